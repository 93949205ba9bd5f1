/*
 * Draws a white disc inside a translucent ring, plus a gold arc that sweeps clockwise from the top
 * by progress degrees. setProgress either sets the value and redraws, or runs a 200 ms
 * ValueAnimator from the value currently drawn and redraws on each step. onDraw fits everything
 * into the largest square inside the padding.
 */
package com.obnovan.base.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round button with a ring that fills clockwise from the top as progress grows from 0 to 360
 * (degrees), as on the record button.
 */
public class ProgressWheel extends View {

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ringBounds = new RectF();
	private final float barWidth;
	private int progress = 0;
	/**
	 * The running animation, if any; kept so a new setProgress can cancel it.
	 */
	private ValueAnimator animator;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		barWidth = 5 * getResources().getDisplayMetrics().density;
		circlePaint.setColor(0xFFFFFFFF);
		rimPaint.setColor(0x66FFFFFF);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(barWidth);
		barPaint.setColor(0xFFD4BE68);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
		setClickable(true);
	}

	/**
	 * progress in degrees, 0 to 360; with animate the ring runs there instead of jumping.
	 */
	public void setProgress(int progress, boolean animate) {
		if (animator != null) {
			// Cancelling first stops an older animation from overwriting the new value.
			animator.cancel();
		}
		if (!animate) {
			this.progress = progress;
			invalidate();
			return;
		}
		// Starts from the value currently drawn, which may be midway through a cancelled run.
		animator = ValueAnimator.ofInt(this.progress, progress);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				ProgressWheel.this.progress = (Integer) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// A stroke is centred on its path, so the radius is pulled in by half a bar width to keep
		// the ring inside the square. Example: a 100 px square with barWidth 10 gives radius 45, a
		// ring from 40 to 50, and a disc of radius 35.
		float radius = size / 2 - barWidth / 2;
		ringBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawCircle(cx, cy, radius - barWidth, circlePaint);
		canvas.drawArc(ringBounds, 0, 360, false, rimPaint);
		// Angle 0 is at three o'clock, so -90 starts at the top; progress 90 fills a quarter of
		// the ring.
		canvas.drawArc(ringBounds, -90, progress, false, barPaint);
	}
}
