/*
 * Tilts ViewPager pages about their top edge by -mMaxRotate * position degrees. The page to the
 * left turns clockwise and the page to the right turns counter-clockwise, up to 15 degrees by
 * default. The pivot slides from the page center toward the edge nearest the centered page. Beyond
 * one page away, the values are held at their limits.
 */
package com.obnovan.base.widgets.magicviewpager.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class RotateUpPageTransformer extends BasePageTransformer {

    private static final float DEFAULT_MAX_ROTATE = 15.f;

    private float mMaxRotate = DEFAULT_MAX_ROTATE;

    public RotateUpPageTransformer() {
    }

    public RotateUpPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this(DEFAULT_MAX_ROTATE, pageTransformer);
    }

    public RotateUpPageTransformer(float maxRotate) {
        this(maxRotate, NonPageTransformer.INSTANCE);
    }

    public RotateUpPageTransformer(float maxRotate, ViewPager.PageTransformer pageTransformer) {
        mMaxRotate = maxRotate;
        mPageTransformer = pageTransformer;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void pageTransform(View view, float position) {
        // These values equal the in-range result at position -1, so a page leaving the range does
        // not jump.
        if (position < -1) {
            view.setRotation(mMaxRotate);
            view.setPivotX(view.getWidth());
            view.setPivotY(0);
        } else if (position <= 1) {
            if (position < 0) {
                // Position -0.5 puts the pivot at 0.75 of the width, and the default rotation is
                // 7.5 degrees.
                view.setPivotX(view.getWidth() * (-position * 0.5f + 0.5f));
                view.setPivotY(0);
                view.setRotation(-mMaxRotate * position);
            } else {
                // Position 0.5 puts the pivot at 0.25 of the width, with -7.5 degrees by default;
                // position 0 centers the pivot with no rotation.
                view.setPivotX(view.getWidth() * 0.5f * (1 - position));
                view.setPivotY(0);
                view.setRotation(-mMaxRotate * position);
            }
        } else {
            // These values match the in-range result at position 1: the pivot is at the left edge
            // and the rotation is -mMaxRotate.
            view.setRotation(-mMaxRotate);
            view.setPivotX(0);
            view.setPivotY(0);
        }
    }


}
