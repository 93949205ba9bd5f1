package com.obnovan.base.widgets.magicviewpager.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * Shrinks pages as they move off center, down to mMinScale at one full page away or more. Pages
 * left of center shrink toward their right edge and pages right of center toward their left edge.
 */
public class ScaleInTransformer extends BasePageTransformer {

    private static final float DEFAULT_MIN_SCALE = 0.85f;

    private float mMinScale = DEFAULT_MIN_SCALE;

    public ScaleInTransformer() {
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void pageTransform(View view, float position) {
        view.setPivotY(view.getHeight() / 2);
        float scale;
        if (position < -1 || position > 1) {
            scale = mMinScale;
        } else {
            // With the default 0.85, position -0.5 gives 0.85 + 0.15 * 0.5 = 0.925.
            scale = mMinScale + (1 - mMinScale) * (1 - Math.abs(position));
        }
        view.setPivotX(position < 0 ? view.getWidth() : 0);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
