/*
 * Draws the Fresco image through the controller's matrix and feeds the controller every touch. A
 * tap detector turns single taps into clicks, the controller handles pinches and drags, and each
 * transform change invalidates the view so it redraws. Before each touch and after layout, the
 * view and image rectangles are refreshed in the controller, so its limits follow the current size
 * and image.
 */
package com.obnovan.fresco.zoom.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.GenericDraweeView;

/**
 * A Fresco image view that can be pinched and dragged through a ZoomableController. A single tap
 * is a click. While zoomed in, the parent (a ViewPager) does not take the drags.
 */
public class ZoomableDraweeView extends GenericDraweeView {

  private final RectF mImageBounds = new RectF();
  private final RectF mViewBounds = new RectF();
  private final ZoomableController mZoomableController;
  private final GestureDetector mTapDetector;

  public ZoomableDraweeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mZoomableController = new DefaultZoomableController(context);
    mZoomableController.setListener(new ZoomableController.Listener() {
      @Override
      public void onTransformChanged(Matrix transform) {
        invalidate();
      }
    });
    mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
        return performClick();
      }
    });
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int saveCount = canvas.save();
    // Applying the matrix to the canvas around the normal draw zooms and pans whatever the
    // hierarchy draws; restoring afterwards keeps it out of later drawing.
    canvas.concat(mZoomableController.getTransform());
    super.onDraw(canvas);
    canvas.restoreToCount(saveCount);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    mTapDetector.onTouchEvent(event);
    // Refreshed on every event because the image bounds change once the image finishes loading.
    updateZoomableControllerBounds();
    mZoomableController.onTouchEvent(event);
    if (getParent() != null) {
      // The parent is kept out of the gesture only while zoomed past 1x, so at 1x it can still
      // take horizontal swipes.
      getParent().requestDisallowInterceptTouchEvent(mZoomableController.getScaleFactor() > 1f);
    }
    // Always consumes the event so the rest of the gesture keeps arriving here.
    return true;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    updateZoomableControllerBounds();
  }

  /** The view's bounds, and the drawn image's bounds once the image is set. */
  private void updateZoomableControllerBounds() {
    getHierarchy().getActualImageBounds(mImageBounds);
    mViewBounds.set(0, 0, getWidth(), getHeight());
    // Before an image is shown the hierarchy reports empty bounds; the view rectangle is then used
    // instead, so the limit step has real bounds to work with.
    if (mImageBounds.isEmpty()) {
      mImageBounds.set(mViewBounds);
    }
    mZoomableController.setImageBounds(mImageBounds);
    mZoomableController.setViewBounds(mViewBounds);
  }
}
