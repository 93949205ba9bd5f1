/*
 * Shows either a single photo or an image split into horizontal strips over a full background.
 * setImageUrl(url, n) rebuilds n strip views and bitmap slots, then LoadImage fetches a 400x400
 * bitmap. The callback keeps a full copy for the background, runs the image through
 * ImageLoader.FuzzyBitmap, cuts the result into n slices and signals mHandler, which puts each
 * slice into its strip. hide(i) makes one strip invisible, and destory() recycles every bitmap.
 * setImageUrl(url) instead shows only user_photo and leaves the strips alone.
 */
package com.obnovan.base.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.fresco.ImageLoader;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;

/**
 * 模糊View
 */

public class FuzzyLayout extends RelativeLayout {
    Context context;
    int mNumber = 1;
    ImageView[] mIMageS;
    Bitmap[] mBitmaps;
    private LinearLayout llFuzzy;
    private ImageView ivBackground;
    Bitmap mBackBitmap;
    private SimpleImageView user_photo;
    /**
     * Bound to the looper of the thread that built the view, so the load callback hands bitmaps
     * here and only this handler touches the ImageViews. It copies min(views, bitmaps) entries, so
     * a short array cannot overflow.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mIMageS != null && mBitmaps != null) {
                for (int i = 0; i < mIMageS.length; i++) {
                    if (i < mBitmaps.length) {
                        mIMageS[i].setImageBitmap(mBitmaps[i]);
                    }
                }
            }
            if (ivBackground != null && mBackBitmap != null) {
                ivBackground.setImageBitmap(mBackBitmap);
            }
        }
    };

    public FuzzyLayout(Context context) {
        super(context);
        init(context);
    }

    public FuzzyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FuzzyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_fuzzy_layou, this, true);
        ivBackground = (ImageView) findViewById(R.id.iv_background);
        user_photo = (SimpleImageView) findViewById(R.id.user_photo);
        llFuzzy = (LinearLayout) findViewById(R.id.ll_fuzzy);
    }


    public void setImageUrl(String url, int Numbers) {
        ivBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        ivBackground.setVisibility(VISIBLE);
        llFuzzy.setVisibility(VISIBLE);
        user_photo.setVisibility(GONE);
        llFuzzy.removeAllViews();
        mNumber = Numbers;
        // A count of zero or less shows a toast and loads nothing, leaving the strip container
        // empty because it was cleared above.
        if (Numbers <= 0) {
            ToastTools.showToast(context, "模糊块数最小一块");
        } else {
            if (mIMageS != null) {
                mIMageS = null;
            }
            if (mBitmaps != null) {
                for (int i = 0; i < mBitmaps.length; i++) {
                    if (mBitmaps[i] != null) {
                        mBitmaps[i].recycle();
                    }
                    mBitmaps[i] = null;
                }
                mBitmaps = null;
            }
            mIMageS = new ImageView[mNumber];
            mBitmaps = new Bitmap[mNumber];
            for (int i = 0; i < mNumber; i++) {
                mIMageS[i] = new ImageView(context);
                mIMageS[i].setScaleType(ImageView.ScaleType.FIT_XY);
                // Every strip gets weight 1, so they share the container equally.
                llFuzzy.addView(mIMageS[i], new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0F));
            }
            LoadImage(url);
        }
    }

    public void setImageUrl(String url) {
        user_photo.setVisibility(VISIBLE);
        user_photo.setImageURI(url);
        ivBackground.setVisibility(GONE);
        llFuzzy.setVisibility(GONE);
    }

    private void LoadImage(String url) {
        ImageLoader.reLoadSizeImageBitmap(context, url, 400, 400, new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // Reads mBitmaps into a local once: if destory() or a newer setImageUrl cleared it
                // first, the result is dropped here instead of writing into a released array.
                final Bitmap[] bitmaps = mBitmaps;
                if (bitmaps == null) {
                    return;
                }
                mBackBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                Bitmap cutSrcBitmp = ImageLoader.FuzzyBitmap(context, bitmap, 2.0F);
                int mBWidth = cutSrcBitmp.getWidth();
                int mBHeight = cutSrcBitmp.getHeight();
                // The last strip takes the rounding remainder. For a height of 400 and 3 strips,
                // singleHeight is 133: strips start at 0, 133 and 266, and the last one is 400 -
                // 266 = 134 tall. With one strip, i is 0, so the else branch takes the full
                // height.
                int singleHeight = mBHeight / mNumber;
                for (int i = 0; i < mNumber; i++) {
                    if (i == (mNumber - 1) && i != 0) {
                        bitmaps[i] = Bitmap.createBitmap(cutSrcBitmp, 0, singleHeight * i, mBWidth, mBHeight - singleHeight * (mNumber - 1));
                    } else {
                        bitmaps[i] = Bitmap.createBitmap(cutSrcBitmp, 0, singleHeight * i, mBWidth, singleHeight);
                    }
                }
                // Sent from the pipeline callback; applying the bitmaps is left to mHandler.
                mHandler.sendEmptyMessage(0);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

            }
        });
    }

    /**
     * Recycles the background and every strip bitmap not already recycled, and nulls the arrays so
     * a late load callback stops at its null check.
     */
    public void destory() {
        if (mIMageS != null) {
            mIMageS = null;
        }
        if (mBackBitmap != null && !mBackBitmap.isRecycled()) {
            mBackBitmap.recycle();
            mBackBitmap = null;
        }
        if (mBitmaps != null) {
            for (int i = 0; i < mBitmaps.length; i++) {
                if (mBitmaps[i] != null && !mBitmaps[i].isRecycled()) {
                    mBitmaps[i].recycle();
                    mBitmaps[i] = null;
                }
            }
            mBitmaps = null;
        }
    }

    /**
     * Indexes past the strip count are ignored.
     */
    public void hide(int i) {
        if (mIMageS != null) {
            if (i < mIMageS.length) {
                if (mIMageS[i] != null) {
                    mIMageS[i].setVisibility(INVISIBLE);
                }
            }
        }
    }
}
