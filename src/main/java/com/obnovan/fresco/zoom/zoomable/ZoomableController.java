package com.obnovan.fresco.zoom.zoomable;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Interface for the zoomable controller. This controller allows pinch-to-zoom and translation
 * (drag) gesture in a given view.
 */
public interface ZoomableController {

  /**
   * Receives the controller's transform each time it changes, so the owning view can redraw its
   * content with the new matrix. Register it through setListener; the interface does not say
   * whether a null listener is accepted.
   */
  public static interface Listener {

    /** Called whenever the transform is changed. */
    void onTransformChanged(Matrix transform);
  }

  /** Sets the listener. */
  void setListener(Listener listener);

  /** Sets whether the controller is enabled or not. */
  void setEnabled(boolean enabled);

  /** Gets whether the controller is enabled or not. */
  boolean isEnabled();

  /** Gets the current scale factor. */
  float getScaleFactor();

  /** Returns whether the transform is currently identity matrix. */
  public boolean isIdentity();

  /** Returns the current transform. */
  public Matrix getTransform();

  /** Sets the view bounds. */
  void setViewBounds(RectF viewBounds);

  /** Sets the image/content bounds. */
  void setImageBounds(RectF imageBounds);

  /** Lets the controller handle a touch event; returns whether it was consumed. */
  boolean onTouchEvent(MotionEvent event);

  /** Returns whether the transform was corrected. */
  boolean wasTransformCorrected();
}
