/*
 * Keeps one Matrix that maps the image into the view and changes it from touch events. Pinches
 * scale it about the fingers' focus, and single-finger moves translate it once zoomed past 1x.
 * After each change, limitAndNotify shifts the matrix back so the mapped image bounds fit the view
 * bounds, then tells the listener. The owner must supply view and image bounds through the setters
 * before touches arrive, because the limit step reads them.
 */
package com.obnovan.fresco.zoom.zoomable;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Pinch to zoom (1x to 3x) and drag for a ZoomableDraweeView. The image never leaves a gap at an
 * edge it can cover, and stays centred along an axis where it is smaller than the view.
 */
public class DefaultZoomableController implements ZoomableController {

  /**
   * Upper clamp of the zoom level; the lower clamp of 1x is applied in onScale.
   */
  private static final float MAX_SCALE = 3f;

  private final ScaleGestureDetector mScaleDetector;
  private final RectF mViewBounds = new RectF();
  private final RectF mImageBounds = new RectF();
  private final Matrix mTransform = new Matrix();
  /**
   * Scratch array reused by getScaleFactor, so reading the matrix allocates nothing.
   */
  private final float[] mValues = new float[9];
  private Listener mListener;
  private boolean mEnabled = true;
  /**
   * True when the last limit step had to shift the image, meaning the drag or pinch ran into an
   * edge.
   */
  private boolean mWasTransformCorrected = false;
  /**
   * Position of the tracked pointer at the last event; the next drag step is measured from it.
   */
  private float mLastX, mLastY;

  public DefaultZoomableController(Context context) {
    mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScaleFactor();
        // Clamps the step so the resulting scale stays within 1x to MAX_SCALE. At 2.5x a detector
        // factor of 1.5 becomes min(3/2.5, 1.5) = 1.2, giving 3x; at 1x a factor of 0.8 becomes
        // max(1, 0.8) = 1.
        float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
        mTransform.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        limitAndNotify();
        return true;
      }
    });
  }

  @Override
  public void setListener(Listener listener) {
    mListener = listener;
  }

  @Override
  public void setEnabled(boolean enabled) {
    mEnabled = enabled;
    if (!enabled) {
      // Disabling drops any zoom and pan back to identity and redraws through the listener.
      mTransform.reset();
      notifyListener();
    }
  }

  @Override
  public boolean isEnabled() {
    return mEnabled;
  }

  @Override
  public float getScaleFactor() {
    // Only uniform scales and translations are ever applied, so the X scale entry equals the zoom
    // level.
    mTransform.getValues(mValues);
    return mValues[Matrix.MSCALE_X];
  }

  @Override
  public boolean isIdentity() {
    return mTransform.isIdentity();
  }

  @Override
  public Matrix getTransform() {
    // The live matrix is returned, not a copy; the view concatenates it when drawing.
    return mTransform;
  }

  @Override
  public void setViewBounds(RectF viewBounds) {
    mViewBounds.set(viewBounds);
  }

  @Override
  public void setImageBounds(RectF imageBounds) {
    mImageBounds.set(imageBounds);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!mEnabled) {
      return false;
    }
    // The scale detector sees every event first, so isInProgress below is current for this event.
    mScaleDetector.onTouchEvent(event);
    int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN
        || action == MotionEvent.ACTION_POINTER_UP) {
      // When the finger at index 0 lifts, index 1 is the finger that stays down, so its position
      // becomes the drag origin and the next move does not jump.
      int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
      mLastX = event.getX(index);
      mLastY = event.getY(index);
    } else if (action == MotionEvent.ACTION_MOVE && !mScaleDetector.isInProgress() && getScaleFactor() > 1f) {
      mTransform.postTranslate(event.getX(0) - mLastX, event.getY(0) - mLastY);
      mLastX = event.getX(0);
      mLastY = event.getY(0);
      limitAndNotify();
    }
    return true;
  }

  @Override
  public boolean wasTransformCorrected() {
    return mWasTransformCorrected;
  }

  private void limitAndNotify() {
    // Maps a copy of the image bounds through the transform to get where the image sits on screen
    // now.
    RectF image = new RectF(mImageBounds);
    mTransform.mapRect(image);
    float dx = offset(image.left, image.right, mViewBounds.left, mViewBounds.right);
    float dy = offset(image.top, image.bottom, mViewBounds.top, mViewBounds.bottom);
    mWasTransformCorrected = dx != 0 || dy != 0;
    mTransform.postTranslate(dx, dy);
    notifyListener();
  }

  /** The move that centres a smaller image, or closes a gap at an edge of a larger one. */
  private static float offset(float imageStart, float imageEnd, float viewStart, float viewEnd) {
    // Example: with a view of 0..1000, an image at 200..600 is narrower and moves +100 to centre,
    // while an image at 100..2100 is wider and its left gap gives -100.
    if (imageEnd - imageStart < viewEnd - viewStart) {
      return (viewStart + viewEnd) / 2 - (imageStart + imageEnd) / 2;
    }
    if (imageStart > viewStart) {
      return viewStart - imageStart;
    }
    if (imageEnd < viewEnd) {
      return viewEnd - imageEnd;
    }
    return 0;
  }

  private void notifyListener() {
    if (mListener != null) {
      mListener.onTransformChanged(mTransform);
    }
  }
}
