package com.obnovan.base.widgets.magicviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The transformer that changes nothing, wrapped by default.
 */
public class NonPageTransformer implements ViewPager.PageTransformer {

    public static final ViewPager.PageTransformer INSTANCE = new NonPageTransformer();

    @Override
    public void transformPage(View page, float position) {
    }
}
