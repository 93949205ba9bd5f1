package com.obnovan.base.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan centred on the text line instead of sitting on the baseline (emoji in text).
 */
public class VerticalImageSpan extends ImageSpan {

	public VerticalImageSpan(Drawable drawable) {
		super(drawable);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Rect rect = getDrawable().getBounds();
		if (fm != null) {
			// Grows the line to the image's height, split evenly around the text's centre.
			Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
			int fontHeight = pfm.descent - pfm.ascent;
			int half = Math.max(rect.height(), fontHeight) / 2;
			int center = pfm.ascent + fontHeight / 2;
			fm.ascent = fm.top = center - half;
			fm.descent = fm.bottom = center + half;
		}
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		canvas.save();
		int transY = (bottom - top - drawable.getBounds().height()) / 2 + top;
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
