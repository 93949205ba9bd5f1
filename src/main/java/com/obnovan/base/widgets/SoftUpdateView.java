/*
 * Draws a rounded grey track with a gold fill for progress out of max, and the percentage centred
 * on it. setMax and setProgress store values as given and redraw; onDraw clamps the fraction to 0
 * through 1.
 */
package com.obnovan.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The download bar of a software update: a rounded bar filled by progress / max, with the
 * percentage written on it.
 */
public class SoftUpdateView extends View {

	private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int max = 100;
	private int progress = 0;

	public SoftUpdateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		backPaint.setColor(0xFFE5E5E5);
		barPaint.setColor(0xFFD4BE68);
		textPaint.setColor(0xFF333333);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 16 dp of height and takes the width the parent offers.
		int height = (int) (16 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getHeight() / 2f;
		// A max of 0 or less gives 0. Example: progress 37 of 50 gives 0.74, a fill 74% of the
		// width and the text "74%".
		float fraction = max <= 0 ? 0 : Math.min(1f, Math.max(0f, progress / (float) max));
		rect.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(rect, radius, radius, backPaint);
		rect.right = getWidth() * fraction;
		canvas.drawRoundRect(rect, radius, radius, barPaint);
		// Offsetting the baseline by half of ascent plus descent centres the glyphs vertically.
		float textY = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
		// The cast truncates, so 0.999 shows "99%".
		canvas.drawText((int) (fraction * 100) + "%", getWidth() / 2f, textY, textPaint);
	}
}
