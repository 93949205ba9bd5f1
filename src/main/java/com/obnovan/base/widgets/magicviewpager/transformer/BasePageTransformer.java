package com.obnovan.base.widgets.magicviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * A page transformer that first runs the transformer it wraps, then its own pageTransform.
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    protected ViewPager.PageTransformer mPageTransformer = NonPageTransformer.INSTANCE;

    @Override
    public void transformPage(View view, float position) {
        if (mPageTransformer != null) {
            mPageTransformer.transformPage(view, position);
        }
        pageTransform(view, position);
    }

    /**
     * position is 0 for the centred page, -1 one page to the left and 1 one page to the right.
     */
    public abstract void pageTransform(View view, float position);
}
