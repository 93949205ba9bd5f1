/*
 * Lets the user pan, zoom and rotate a picture under a crop frame, then writes the cropped result
 * to disk. onCreate reads the source and destination paths from the launching Intent, using
 * LocalStorageUtil paths when they are empty. loadImage then decodes the file at half screen size
 * and posts the bitmap setup to the main-thread Handler. On confirm, ClipView produces the cropped
 * bitmap, which is saved along with an optional smaller copy, and the activity finishes with
 * RESULT_OK. On cancel it finishes without a result; on a load failure it shows a toast and
 * finishes.
 */
package com.obnovan.base.widgets.clip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.obnovan.base.utils.BitmapUtils;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.fresco.ImageLoader;
import com.torbetra.longtutu.LocalStorageUtil;
import com.torbetra.longtutu.R;

public class ClipPictureActivity extends Activity {

    private static final String TAG = "ClipPictureActivity";

    private ClipView mClipView;
    private ImageViewTouch mImageViewTouch;
    private View image_btn_sure;
    private String imgPath;
    /**
     * Screen height without the status bar and screen width, both read in onCreate; each is halved
     * to bound the decode size of the source picture.
     */
    private int userPhotoBgSampleHeight;
    private int userPhotoBgSampleWidth;
    private View userPhotoLoadingBg;

    /**
     * Intent extra keys a caller uses to pass the full-size and small output file paths.
     */
    public static final String IMAGE_SAVE_PATH = "save_image_path";
    public static final String IMAGE_SAVE_SAMELL_PATH = "save_image_samll_path";

    /**
     * Output path for the cropped picture; replaced by the LocalStorageUtil path when
     * StringUtil.isEmpty reports the extra as empty.
     */
    public String save_image_path = "";
    public String save_image_small_path = "";


    /**
     * Last cropped bitmap, kept in a field so onDestroy can recycle it if a click handler left it
     * unrecycled.
     */
    Bitmap fianBitmap;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen sizes are read before loadImage runs, because loadImage halves them for the
        // requested decode size.
        userPhotoBgSampleWidth = DeviceInfoUtil.getScreenWidth(this);
        userPhotoBgSampleHeight = DeviceInfoUtil.getScreenHeightWithoutStatusBar(this);
        setContentView(R.layout.act_clip_main);

        mImageViewTouch = (ImageViewTouch) findViewById(R.id.imageviewTouch);
        mImageViewTouch.setBackgroundColor(Color.BLACK);
        mClipView = (ClipView) findViewById(R.id.clipview);
        findViewById(R.id.image_rotaion).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (mImageViewTouch != null) {
                    // Each tap turns the image a further 90 degrees.
                    mImageViewTouch.rotationImage(90);
                }
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            imgPath = intent.getStringExtra("img_path");
            save_image_path = intent.getStringExtra(IMAGE_SAVE_PATH);
            save_image_small_path = intent.getStringExtra(IMAGE_SAVE_SAMELL_PATH);
        }
        if (StringUtil.isEmpty(save_image_path)) {
            save_image_path = LocalStorageUtil.getInstance(this).getUploadUserPhotoHandledFilePath();
        }
        // Without an img_path extra, the picture is taken from the shared temporary upload path.
        if (StringUtil.isEmpty(imgPath)) {
            imgPath = LocalStorageUtil.getInstance(this).getUploadUserPhotoTempFilePath();
        }
        userPhotoLoadingBg = findViewById(R.id.user_photo_loading_bg);
        image_btn_sure = findViewById(R.id.image_btn_sure);
        image_btn_sure.setOnClickListener(mOnClickLimitListener);
        findViewById(R.id.image_btn_cancel).setOnClickListener(mOnClickLimitListener);
        // Must run after the views and paths above are set, since its callback uses imgPath,
        // mImageViewTouch, mClipView and userPhotoLoadingBg.
        loadImage();
    }

    private void loadImage() {

        ImageLoader.reLoadSizeImageBitmap(this, "file://" + imgPath, userPhotoBgSampleWidth / 2, userPhotoBgSampleHeight / 2, new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(@Nullable final Bitmap bitmap) {
                // View work is posted to the Handler, which was created during activity
                // construction, so it runs on the main thread whatever thread delivers the result.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The null checks cover views already cleared by onDestroy and a bitmap
                        // that was recycled before this runnable ran.
                        if (mImageViewTouch != null && mClipView != null && bitmap != null && !bitmap.isRecycled()) {
                            mImageViewTouch.setmClipView(mClipView);
                            mImageViewTouch.setImageBitmapResetBase(bitmap, true);
                            mImageViewTouch.setFocusableInTouchMode(true);
                            mImageViewTouch.setupOnTouchListeners();
                            // The loading panel is hidden only when an image was actually
                            // installed; the other branch closes the screen.
                            userPhotoLoadingBg.setVisibility(View.GONE);
                        } else {
                            ToastTools.showToast(ClipPictureActivity.this, "图片处理失败");
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                ToastTools.showToast(ClipPictureActivity.this, "图片处理失败");
                finish();
            }
        });
    }

    /**
     * Decodes imgPath on its own thread with BitmapUtils at the same half-screen bound, then posts
     * the same view setup that loadImage uses.
     */
    private class saveToLocalThread extends Thread {

        @Override
        public void run() {
            final Bitmap modelMap = BitmapUtils.decodeSampledBitmapFromFile(imgPath, userPhotoBgSampleWidth / 2, userPhotoBgSampleHeight / 2);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mImageViewTouch != null && mClipView != null && modelMap != null && !modelMap.isRecycled()) {
                        mImageViewTouch.setmClipView(mClipView);
                        mImageViewTouch.setImageBitmapResetBase(modelMap, true);
                        mImageViewTouch.setFocusableInTouchMode(true);
                        mImageViewTouch.setupOnTouchListeners();
                        userPhotoLoadingBg.setVisibility(View.GONE);
                    } else {
                        ToastTools.showToast(ClipPictureActivity.this, "图片处理失败");
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Shared by the confirm and cancel buttons and dispatched on the clicked view's id.
     */
    OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {

        @Override
        public void onClickLimit(View v) {
            switch (v.getId()) {
                // Cancel recycles any bitmap it obtained and finishes without setResult, so the
                // caller receives RESULT_CANCELED.
                case R.id.image_btn_cancel:
                    try {
                        fianBitmap = mClipView.getBitmap(ClipPictureActivity.this);
                    } catch (Exception e) {
                        ToastTools.showToast(ClipPictureActivity.this, "处理图片失败，请重试");
                    }
                    if (fianBitmap != null && !fianBitmap.isRecycled()) {
                        fianBitmap.recycle();
                        fianBitmap = null;
                    }
                    finish();
                    break;
                // If cropping or saving throws, the toast is shown and break leaves the activity
                // open for a retry; only a completed save reaches setResult.
                case R.id.image_btn_sure:
                    try {
                        fianBitmap = mClipView.getBitmap(ClipPictureActivity.this);
                        generateUploadUserPhotoToLocal(fianBitmap);
                    } catch (Exception e) {
                        ToastTools.showToast(ClipPictureActivity.this, "处理图片失败，请重试");
                        break;
                    }
                    // The result Intent carries no data; the caller reads the files at the paths
                    // it supplied.
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Writes the main file, then a resized copy only when a small path was given. Both bitmaps are
     * recycled here, so finalBitmap must not be used after this call. The fianBitmap field then
     * points at a recycled bitmap, which the isRecycled checks in onDestroy skip.
     */
    private void generateUploadUserPhotoToLocal(Bitmap finalBitmap) {
        BitmapUtils.saveBitmapToLocalFile(save_image_path, finalBitmap, 50, false);
        if (!TextUtils.isEmpty(save_image_small_path)) {
            Bitmap smallBitmap = BitmapUtils.resizeImage(finalBitmap, 200, 200);
            BitmapUtils.saveBitmapToLocalFile(save_image_small_path, smallBitmap, 50, false);
            if (smallBitmap != null && !smallBitmap.isRecycled()) {
                smallBitmap.recycle();
            }
        }
        if (finalBitmap != null && !finalBitmap.isRecycled()) {
            finalBitmap.recycle();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the cropped bitmap if neither click path already recycled it.
        if (fianBitmap != null && !fianBitmap.isRecycled()) {
            fianBitmap.recycle();
            fianBitmap = null;
        }

        if (mClipView != null) {
            mClipView = null;
        }
        if (mImageViewTouch != null) {
            mImageViewTouch.destroyDrawingCache();
            mImageViewTouch = null;
        }

    }

    /**
     * Created in a field initializer during activity construction, so it posts to the main
     * thread's looper.
     */
    private Handler handler = new Handler();
}
