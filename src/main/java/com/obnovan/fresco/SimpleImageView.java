/*
 * A Fresco SimpleDraweeView that loads images from string URLs, ignoring null or empty ones, and
 * first rewrites the size placeholders "0_0" and "0x0" into a concrete size before parsing them
 * into a Uri. That size is either passed in by the caller or taken from the screen width, which is
 * read once and kept in a static field. Other methods load drawable resources by id and replace
 * the hierarchy's rounding with corner radii or a bordered circle.
 */
package com.obnovan.fresco;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class SimpleImageView extends SimpleDraweeView {
    /**
     * Screen width cached for all instances; 0 means it has not been read yet, so the first
     * context-based load fills it.
     */
    static int mScreenWidth = 0;


    RoundingParams roundingParams = RoundingParams.fromCornersRadius(7f);

    public void setCornersradius(float r) {
        // A new params object built from r replaces any rounding on the hierarchy, with a
        // transparent zero-width border.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(r);
        // 设置圆角
        roundingParams.setBorder(android.graphics.Color.TRANSPARENT, 0f);
        // 设置rounding
        getHierarchy().setRoundingParams(roundingParams);
    }

    public SimpleImageView(Context context) {
        super(context);
    }

    public SimpleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageURI(String url) {
        // A null or empty URL leaves the current image unchanged.
        if (TextUtils.isEmpty(url))
            return;
        super.setImageURI(Uri.parse(url));


    }

    public void setImageURI(String url, int mDImensionPixelSize) {
        if (TextUtils.isEmpty(url))
            return;
        // Every occurrence is replaced, so "a/0_0.jpg" with size 200 becomes "a/200_200.jpg".
        url = url.replace("0_0", mDImensionPixelSize + "_" + mDImensionPixelSize);
        url = url.replace("0x0", mDImensionPixelSize + "x" + mDImensionPixelSize);
        super.setImageURI(Uri.parse(url));


    }

    public void setImageURI(String url, Context mcontext) {
        try{
            // The width is looked up only while the cache is 0; a zero result or any exception,
            // such as from a null context, falls back to 640.
            if (mScreenWidth ==0){
                mScreenWidth =mcontext.getResources().getDisplayMetrics().widthPixels;
            }
            if (mScreenWidth ==0){
                mScreenWidth =640;
            }
        }catch (Exception e){
            mScreenWidth =640;
        }
        if (!TextUtils.isEmpty(url)) {
            // A 480-pixel-wide screen requests 640x640, while a 720-pixel-wide screen requests
            // 800x800.
            if (mScreenWidth <= 640) {
                url = url.replace("0x0", "640x640");
                url = url.replace("0_0", "640_640");
            } else {
                url = url.replace("0_0", "800_800");
                url = url.replace("0x0", "800x800");
            }
            super.setImageURI(Uri.parse(url));
        }


    }

    public void setImageURI(int resId) {
        super.setImageURI(Uri.parse("res://" + getContext().getPackageName()+ "/" + resId));
    }

    public void setRoundingParams(int color, float width) {
        GenericDraweeHierarchy mHierarchy = super.getHierarchy();
        if (mHierarchy != null) {

            // A fresh params object makes the image a circle with the given border; nothing
            // happens if the hierarchy is null.
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setBorder(color, width);
            roundingParams.setRoundAsCircle(true);
            mHierarchy.setRoundingParams(roundingParams);
        }
    }

}
