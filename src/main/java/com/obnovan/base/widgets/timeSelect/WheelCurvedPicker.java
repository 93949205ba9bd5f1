/*
 * Draws the AbstractWheelPicker's items on an imagined cylinder: each item's distance from
 * scrollOffset becomes an angle, which gives its screen y, its vertical squash and its fade. Only
 * items near the current offset are drawn, and then the centre band is marked by the decor or by
 * two lines.
 */
package com.obnovan.base.widgets.timeSelect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * A wheel drawn as a turning cylinder: items shrink and fade toward the top and bottom. The
 * centre item uses the current text colour, between two thin lines (or the wheel decor if set).
 */
public class WheelCurvedPicker extends AbstractWheelPicker {

    private final Rect rectDrawn = new Rect();
    private final Rect rectCenter = new Rect();

    public WheelCurvedPicker(Context context) {
        super(context);
    }

    public WheelCurvedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty() || unitHeight <= 0) {
            return;
        }
        rectDrawn.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        int centerX = rectDrawn.centerX();
        int centerY = rectDrawn.centerY();
        // Band one row tall around the centre, used for the lines or the decor.
        rectCenter.set(rectDrawn.left, centerY - unitHeight / 2, rectDrawn.right, centerY + unitHeight / 2);
        // Half the wheel's height is a quarter turn of a cylinder of this radius.
        float radius = rectDrawn.height() / 2f;
        // Shift that centres the text's glyph box on y rather than putting the baseline there.
        float textOffset = -(paint.descent() + paint.ascent()) / 2;

        // Rows around the offset plus one spare on each side; the angle test below drops any that
        // fall past the edge.
        int first = (int) Math.floor(scrollOffset / unitHeight) - itemCount / 2 - 1;
        int last = (int) Math.ceil(scrollOffset / unitHeight) + itemCount / 2 + 1;
        for (int i = Math.max(0, first); i <= Math.min(data.size() - 1, last); i++) {
            float distance = i * unitHeight - scrollOffset;
            // e.g. radius 87.5 and distance 35 give 0.4 rad: y moves about 34 px, and scale and
            // alpha factor are cos 0.4 = 0.92, so alpha is 234.
            double angle = distance / radius;
            if (Math.abs(angle) >= Math.PI / 2) {
                continue;
            }
            float y = centerY + (float) (radius * Math.sin(angle));
            float scale = (float) Math.cos(angle);
            // The item within half a row of the offset gets currentTextColor.
            boolean isCenter = Math.abs(distance) < unitHeight / 2f;
            paint.setColor(isCenter ? currentTextColor : textColor);
            // setColor above also set alpha from the colour, so this must come after it.
            paint.setAlpha((int) (255 * scale));
            canvas.save();
            canvas.scale(1f, scale, centerX, y);
            canvas.drawText(data.get(i), centerX, y + textOffset, paint);
            canvas.restore();
        }
        // Later drawing with this paint must not keep the last item's fade.
        paint.setAlpha(255);
        if (wheelDecorEnable && wheelDecor != null) {
            wheelDecor.drawDecor(canvas, rectDrawn, rectCenter, paint);
        } else {
            paint.setColor(0xFFDDDDDD);
            canvas.drawLine(rectCenter.left, rectCenter.top, rectCenter.right, rectCenter.top, paint);
            canvas.drawLine(rectCenter.left, rectCenter.bottom, rectCenter.right, rectCenter.bottom, paint);
        }
    }
}
