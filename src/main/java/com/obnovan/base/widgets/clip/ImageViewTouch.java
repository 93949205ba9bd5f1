package com.obnovan.base.widgets.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * The picture under a ClipView: it can be dragged, pinched and turned, and always covers the
 * clip square (at most four times the smallest covering size).
 */
public class ImageViewTouch extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private ClipView mClipView;
	private Bitmap mBitmap;
	private final Matrix mMatrix = new Matrix();
	private float mMinScale = 1f;
	private float mLastX, mLastY;
	private ScaleGestureDetector mScaleDetector;

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setmClipView(ClipView clipView) {
		mClipView = clipView;
	}

	/**
	 * Shows the bitmap; with reset it is centred on the clip square, just covering it, otherwise
	 * the user's zoom and drag stay.
	 */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean reset) {
		mBitmap = bitmap;
		setImageBitmap(bitmap);
		if (reset) {
			resetMatrix();
		} else {
			applyMatrix();
		}
	}

	public void setupOnTouchListeners() {
		mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = Math.max(mMinScale / scale, Math.min(mMinScale * MAX_ZOOM / scale, detector.getScaleFactor()));
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mScaleDetector.onTouchEvent(event);
				int action = event.getActionMasked();
				if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN
						|| action == MotionEvent.ACTION_POINTER_UP) {
					// The drag follows the first finger; a second finger only pinches.
					int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
					mLastX = event.getX(index);
					mLastY = event.getY(index);
				} else if (action == MotionEvent.ACTION_MOVE && !mScaleDetector.isInProgress()) {
					mMatrix.postTranslate(event.getX(0) - mLastX, event.getY(0) - mLastY);
					mLastX = event.getX(0);
					mLastY = event.getY(0);
					applyMatrix();
				}
				return true;
			}
		});
	}

	/** Turns the picture by degrees (clockwise) and fits it to the square again. */
	public void rotationImage(int degrees) {
		if (mBitmap == null) {
			return;
		}
		Matrix rotate = new Matrix();
		rotate.postRotate(degrees);
		setImageBitmapResetBase(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), rotate, true), true);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed && mBitmap != null) {
			resetMatrix();
		}
	}

	/** The clip square in this view's coordinates, or the whole view without a ClipView. */
	private RectF clipBounds() {
		if (mClipView == null) {
			return new RectF(0, 0, getWidth(), getHeight());
		}
		Rect clip = mClipView.getClipRect();
		RectF bounds = new RectF(clip);
		bounds.offset(mClipView.getLeft() - getLeft(), mClipView.getTop() - getTop());
		return bounds;
	}

	private float getScale() {
		float[] values = new float[9];
		mMatrix.getValues(values);
		return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
	}

	private void resetMatrix() {
		if (mBitmap == null || getWidth() == 0) {
			return;
		}
		RectF clip = clipBounds();
		mMinScale = Math.max(clip.width() / mBitmap.getWidth(), clip.height() / mBitmap.getHeight());
		mMatrix.reset();
		mMatrix.postScale(mMinScale, mMinScale);
		mMatrix.postTranslate(clip.centerX() - mBitmap.getWidth() * mMinScale / 2, clip.centerY() - mBitmap.getHeight() * mMinScale / 2);
		setImageMatrix(mMatrix);
	}

	/** Moves the picture back over any uncovered part of the square, then shows the matrix. */
	private void applyMatrix() {
		RectF clip = clipBounds();
		RectF image = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
		mMatrix.mapRect(image);
		float dx = 0, dy = 0;
		if (image.left > clip.left) {
			dx = clip.left - image.left;
		} else if (image.right < clip.right) {
			dx = clip.right - image.right;
		}
		if (image.top > clip.top) {
			dy = clip.top - image.top;
		} else if (image.bottom < clip.bottom) {
			dy = clip.bottom - image.bottom;
		}
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}
}
