/*
 * ImageView that fills its frame while keeping the image's top edge, loading images through the
 * Fresco pipeline. Both setImageURI overloads replace a "0x0" or "0_0" size token in the URL with
 * a concrete size before loadImage fetches it. The fetched bitmap is copied and set on the UI
 * thread. setFrame then rebuilds the image matrix on every layout.
 */
package com.obnovan.base.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obnovan.base.utils.DeviceInfoUtil;

/**
 * 自定义view (头部裁剪图片)
 */
public class ImageViewTopCrop extends ImageView {


    /**
     * Static, so the screen width is measured once and shared by all instances; 0 means not yet
     * measured.
     */
    static int mScreenWidth = 0;

    public ImageViewTopCrop(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTopCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }


    public ImageViewTopCrop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * 根据屏幕宽度加载图片
     */
    public void setImageURI(Activity mActivity, String uri) {

        // Falls back to 640 if the width cannot be read or comes back 0.
        try {
            if (mScreenWidth == 0)
                mScreenWidth = DeviceInfoUtil.getScreenWidth(mActivity);
            if (mScreenWidth == 0) {
                mScreenWidth = 640;
            }
        } catch (Exception e) {
            mScreenWidth = 640;
        }
        // Screens up to 640px wide request 640x640, and wider ones request 800x800; a 1080px
        // screen, for example, gets "800_800". An empty URI loads nothing.
        if (!TextUtils.isEmpty(uri)) {
            if (mScreenWidth <= 640) {
                uri = uri.replace("0x0", "640x640");
                uri = uri.replace("0_0", "640_640");
            } else {
                uri = uri.replace("0_0", "800_800");
                uri = uri.replace("0x0", "800x800");
            }
            loadImage(mActivity, uri);
        }
    }

    /**
     * 按指定尺寸加载图片
     */
    public void setImageURI(Activity mActivity, String uri, int width) {
        if (!TextUtils.isEmpty(uri)) {
            // The caller's width sets both dimensions: width 300 turns "0_0" into "300_300".
            uri = uri.replace("0_0", width + "_" + width);
            uri = uri.replace("0x0", width + "x" + width);
            loadImage(mActivity, uri);
        }

    }

    /**
     * 加载图片
     */
    private void loadImage(final Activity mActivity, String url) {
        ImageRequest mImageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline mImagePipeline = Fresco.getImagePipeline();
        // The activity is passed as the caller context for the request.
        DataSource<CloseableReference<CloseableImage>> mDataSource = mImagePipeline.fetchDecodedImage(mImageRequest, mActivity);
        mDataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(final Bitmap bitmap) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    // The bitmap is copied because the pipeline owns the delivered one and may
                    // release it after this callback returns. Nothing is set once the activity is
                    // finishing.
                    final Bitmap copy = bitmap == null ? null : bitmap.copy(
                            bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                    // The subscriber runs on CallerThreadExecutor, so the result arrives on a
                    // pipeline thread and must be posted to the UI thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(copy);
                        }
                    });
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
    }


    /**
     * Scales the drawable by the larger of the width and height ratios, so it covers the frame
     * with no gaps. For a 1080x600 view and an 800x800 image, the ratios are 1.35 and 0.75, so the
     * factor is 1.35 and the 1080x1080 image is cropped from the bottom only. Without a drawable,
     * the frame is set unchanged.
     */
    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (getDrawable() == null) {
            return super.setFrame(l, t, r, b);
        }
        try {
            Matrix matrix = new Matrix(getImageMatrix());

            int wd = getDrawable().getIntrinsicWidth();
            int wh = getDrawable().getIntrinsicHeight();

            float scaleWidth = (float) (r - l) / wd;
            float scaleHeight = (float) (b - t) / wh;
            float scaleFactor = 1;

            if (scaleWidth > scaleHeight) {
                scaleFactor = scaleWidth;
            } else {
                scaleFactor = scaleHeight;
            }

            matrix.setScale(scaleFactor, scaleFactor, 0, 0);
            // In a 600x1000 view, an 800x800 image scales by 1.25 to 1000 wide, and it shifts left
            // by (1000 - 600) / 2 = 200 to stay centred.
            if (scaleFactor == scaleHeight) { //按高度缩放时水平居中
                float tanslateX = (wd * scaleFactor - (r - l)) / 2;
                matrix.postTranslate(-tanslateX, 0);
            } else {
                matrix.postTranslate(0, 0);
            }

            setImageMatrix(matrix);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.setFrame(l, t, r, b);
    }

}
