/*
 * Draws one cover flow item through a saturation filter. setSaturation rebuilds the ColorMatrix
 * filter in a paint; dispatchDraw then renders the children into an offscreen layer with that
 * paint, or directly when saturation is 1, skipping the layer.
 */
package com.obnovan.base.widgets.fancycoverflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.widget.FrameLayout;

/**
 * Holds one cover flow item and draws it with the saturation FancyCoverFlow gives it (1 keeps the
 * colours, 0 is grey).
 */
class FancyCoverFlowItemWrapper extends FrameLayout {

    private final Paint paint = new Paint();
    private final ColorMatrix colorMatrix = new ColorMatrix();
    private float saturation = 1;

    FancyCoverFlowItemWrapper(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    void setSaturation(float saturation) {
        // FancyCoverFlow calls this for each child at every draw, so an unchanged value skips the
        // new filter and the invalidate.
        if (saturation != this.saturation) {
            this.saturation = saturation;
            colorMatrix.setSaturation(saturation);
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (saturation == 1) {
            super.dispatchDraw(canvas);
            return;
        }
        // The layer covers this view's bounds; restoreToCount composites it back through the
        // paint's colour filter.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
