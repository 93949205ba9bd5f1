package com.obnovan.base.widgets.clip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The crop frame laid over the picture: a centred square with the rest of the screen dimmed.
 * getBitmap cuts what the screen shows inside the square.
 */
public class ClipView extends View {

	private final Paint maskPaint = new Paint();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect clipRect = new Rect();
	private boolean capturing = false;

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setColor(0xAA000000);
		borderPaint.setColor(0xFFFFFFFF);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	/** The square, in this view's coordinates: as wide as the view less a margin, or the height if less. */
	Rect getClipRect() {
		int margin = (int) (20 * getResources().getDisplayMetrics().density);
		int side = Math.max(1, Math.min(getWidth(), getHeight()) - 2 * margin);
		int left = (getWidth() - side) / 2;
		int top = (getHeight() - side) / 2;
		clipRect.set(left, top, left + side, top + side);
		return clipRect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (capturing) {
			return;
		}
		Rect frame = getClipRect();
		int w = getWidth();
		int h = getHeight();
		canvas.drawRect(0, 0, w, frame.top, maskPaint);
		canvas.drawRect(0, frame.bottom, w, h, maskPaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
		canvas.drawRect(frame.right, frame.top, w, frame.bottom, maskPaint);
		canvas.drawRect(frame, borderPaint);
	}

	/**
	 * Draws the activity's window without this frame into a bitmap of the square's size.
	 */
	public Bitmap getBitmap(Activity activity) {
		Rect frame = getClipRect();
		View root = activity.getWindow().getDecorView();
		int[] location = new int[2];
		getLocationInWindow(location);
		Bitmap bitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(-(location[0] + frame.left), -(location[1] + frame.top));
		capturing = true;
		try {
			root.draw(canvas);
		} finally {
			capturing = false;
		}
		return bitmap;
	}
}
