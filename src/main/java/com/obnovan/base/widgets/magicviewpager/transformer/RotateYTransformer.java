/*
 * Turns ViewPager pages around their vertical axis by mMaxRotate * position degrees. By default a
 * page one slot left is at -35 degrees and a page one slot right is at +35, and these values are
 * held beyond one page. The vertical pivot is the page's middle. For the horizontal pivot, the
 * last setPivotX in each branch is what takes effect: the right edge for pages left of center and
 * the left edge otherwise.
 */
package com.obnovan.base.widgets.magicviewpager.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class RotateYTransformer extends BasePageTransformer {

    private static final float DEFAULT_MAX_ROTATE = 35.f;

    private float mMaxRotate = DEFAULT_MAX_ROTATE;

    public RotateYTransformer() {
    }

    public RotateYTransformer(ViewPager.PageTransformer pageTransformer) {
        this(DEFAULT_MAX_ROTATE, pageTransformer);
    }

    public RotateYTransformer(float maxRotate) {
        this(maxRotate, NonPageTransformer.INSTANCE);
    }

    public RotateYTransformer(float maxRotate, ViewPager.PageTransformer pageTransformer) {
        mMaxRotate = maxRotate;
        mPageTransformer = pageTransformer;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void pageTransform(View view, float position) {
        // Integer division, so a 101-pixel-tall page pivots at 50.
        view.setPivotY(view.getHeight() / 2);
        if (position < -1) {
            view.setRotationY(mMaxRotate * -1);
            view.setPivotX(view.getWidth());
        } else if (position <= 1) {
            // Position 0.5 gives 17.5 degrees with the default maximum; position 0 leaves the page
            // flat.
            view.setRotationY(mMaxRotate * position);
            if (position < 0) {
                view.setPivotX(view.getWidth() * (-position * 0.5f + 0.5f));
                view.setPivotX(view.getWidth());
            } else {
                view.setPivotX(view.getWidth() * 0.5f * (1 - position));
                view.setPivotX(0);
            }
        } else {
            // Matches the in-range value at position 1, so pages further right stay at the full
            // turn.
            view.setRotationY(mMaxRotate * 1);
            view.setPivotX(0);
        }
    }
}
