package com.obnovan.base.widgets.timeSelect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Subclasses draw extra decoration on a wheel, given the drawn area and the centre area.
 */
public abstract class AbstractWheelDecor {
    /**
     * 绘制事项装饰项
     * @param canvas
     * @param rectDrawn
     * @param rectCenter
     * @param paint
     */
    public abstract void drawDecor(Canvas canvas, Rect rectDrawn, Rect rectCenter, Paint paint);
}
