/*
 * Fades ViewPager pages by their distance from the center. The centered page is fully opaque, and
 * alpha falls linearly to mMinAlpha (0.5 by default) at one page away, staying there further out.
 * The constructors store a second transformer in the inherited mPageTransformer, using
 * NonPageTransformer.INSTANCE when only an alpha is given.
 */
package com.obnovan.base.widgets.magicviewpager.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class AlphaPageTransformer extends BasePageTransformer {

    private static final float DEFAULT_MIN_ALPHA = 0.5f;

    private float mMinAlpha = DEFAULT_MIN_ALPHA;

    public AlphaPageTransformer() {
    }

    public AlphaPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this(DEFAULT_MIN_ALPHA, pageTransformer);
    }

    public AlphaPageTransformer(float minAlpha) {
        this(minAlpha, NonPageTransformer.INSTANCE);
    }

    public AlphaPageTransformer(float minAlpha, ViewPager.PageTransformer pageTransformer) {
        mMinAlpha = minAlpha;
        mPageTransformer = pageTransformer;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void pageTransform(View view, float position) {
        view.setScaleX(0.999f);//hack
        if (position < -1) {
            view.setAlpha(mMinAlpha);
        } else if (position <= 1) {
            if (position < 0) {
                // With mMinAlpha 0.5 and position -0.4, alpha is 0.5 + 0.5 * 0.6 = 0.8.
                float factor = mMinAlpha + (1 - mMinAlpha) * (1 + position);
                view.setAlpha(factor);
            } else {
                // With mMinAlpha 0.5 and position 0.25, alpha is 0.5 + 0.5 * 0.75 = 0.875;
                // position 0 gives full opacity.
                float factor = mMinAlpha + (1 - mMinAlpha) * (1 - position);
                view.setAlpha(factor);
            }
        } else {
            view.setAlpha(mMinAlpha);
        }
    }
}
