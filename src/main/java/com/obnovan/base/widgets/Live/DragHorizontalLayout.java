/*
 * Lets the single child of a FrameLayout be swiped to the right and dismissed, using a
 * ViewDragHelper. The drag logic runs only after setDragAble(true) is called. onTouchEventSub
 * first sorts the gesture with onDragWayTouch, which locks it as horizontal once sideways travel
 * beats vertical travel by 40 px. MOVE events reach the helper only for a horizontal gesture,
 * while every other action always reaches it. On release, a child past finishAnchor (70% of the
 * width by default) settles at the full width and the layout is hidden 500 ms later; otherwise the
 * child slides back to 0, with computeScroll driving each settle. DragVerticalLayout forwards
 * horizontal gestures here through the public ...Sub methods.
 */
package com.obnovan.base.widgets.Live;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obnovan.base.buildconfig.LogApp;

public class DragHorizontalLayout extends FrameLayout {

    private final String TAG = DragHorizontalLayout.class.getSimpleName();

    /**
     * Built the same way in every constructor, and does all capture, clamping and settling of
     * target.
     */
    private final ViewDragHelper mViewDrag;

    /**
     * Stays false until setDragAble(true), so by default both touch hooks behave like a plain
     * FrameLayout.
     */
    boolean isDragAble=false;

    /**
     * 当前拖动偏移
     */
    private int draggingOffset;

    /**
     * 回退时位置因子
     */
    private static final float BACK_FACTOR = 0.7f;

    /** 真实拖动的手势 */
    private DragWay mRealDragWay = DragWay.Nothing;

    /** 是否已获得拖动手势 */
    private boolean isGetDragWay = false;

    /**
     * 可拖动范围宽度。
     */
    private int mViewW = 0;

    /**
     * 拖动状态。
     */
    private int draggingState = 0;
    /**
     * 可拖动区到触发区的分界线
     */
    private float finishAnchor = 0;

    /**
     * Set only by a positive setFinishAnchor value, so that onSizeChanged keeps that anchor
     * instead of replacing it with 70% of the width.
     */
    private boolean isFinishAnchorSet = false;

    /**
     * The only view the helper may capture; onFinishInflate fills it from child 0.
     */
    private View target;

    boolean isViewShow = true;

    public DragHorizontalLayout(Context context) {
        super(context);
        // A sensitivity of 0.5 makes the helper's touch slop twice the system default before a
        // drag counts.
        mViewDrag = ViewDragHelper.create(this, 0.5f, new ViewDragCallBack());
        // Right-edge tracking makes onEdgeDragStarted fire for drags that start at the right edge.
        mViewDrag.setEdgeTrackingEnabled(ViewDragHelper.EDGE_RIGHT);
    }

    public DragHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewDrag = ViewDragHelper.create(this, 0.5f, new ViewDragCallBack());
        mViewDrag.setEdgeTrackingEnabled(ViewDragHelper.EDGE_RIGHT);
    }

    public DragHorizontalLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mViewDrag = ViewDragHelper.create(this, 0.5f, new ViewDragCallBack());
        mViewDrag.setEdgeTrackingEnabled(ViewDragHelper.EDGE_RIGHT);
    }

    public void setDragAble(boolean isDragAble){
        this.isDragAble = isDragAble;
    }
    /**
     * A value of 0 or less clears the flag, so the next onSizeChanged goes back to 70% of the
     * width; e.g. setFinishAnchor(200) keeps 200 across resizes.
     */
    public void setFinishAnchor(float offset){
        finishAnchor = offset;
        isFinishAnchorSet = offset > 0;
    }
    private class ViewDragCallBack extends ViewDragHelper.Callback {


        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == target;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // The measured width serves as both the helper's drag range and the distance a dismiss
            // travels.
            return mViewW;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps left between paddingLeft and paddingLeft + mViewW, so the child can only move
            // right; with width 1080 and no padding, -30 becomes 0 and 1200 becomes 1080.
            if (left < getPaddingLeft()) {
                left = getPaddingLeft();
            } else if (left > getPaddingLeft() + mViewW) {
                left = getPaddingLeft() + mViewW;
            }
            return left;
        }

        @Override
        public void onViewDragStateChanged(int state) {

            if (state == draggingState) { // no change
                return;
            }
            if ((draggingState == ViewDragHelper.STATE_DRAGGING || draggingState == ViewDragHelper.STATE_SETTLING) &&
                    state == ViewDragHelper.STATE_IDLE) {

                if (draggingOffset == getDragRange()) {


                }
            }
            // Stores the state so the next call can compare against it.
            draggingState = state;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Only the left edge is tracked, and onViewReleased decides the outcome from it.
            draggingOffset = left;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {

            // Captures target with the pointer that began the edge drag, even if that touch was
            // not on the child.
            mViewDrag.captureChildView(target, pointerId);
        }

        @Override
        public void onViewReleased(final View releasedChild, float xvel, float yvel) {
            // A child resting exactly at either end needs no settle, and the early return also
            // leaves the gesture lock untouched.
            if (draggingOffset == 0 || draggingOffset == getDragRange()) {
                return;
            }
            if (mRealDragWay == DragWay.Horizontal) {
                // With width 1080 the default anchor is 756: a release at 800 slides to 1080 and
                // hides the layout, and a release at 500 slides back to 0.
                if (draggingOffset > finishAnchor) {
                    smoothScrollToX(mViewW);
                    // The Handler posts on the current thread; the layout becomes GONE 500 ms
                    // after the slide starts, whether or not the settle has finished.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            setVisibility(View.GONE);
                        }
                    }, 500);
                } else {

                    smoothScrollToX(0);

                }
                // 回退时需要重置 dragWay
            }
            // Clears the direction lock so that the next gesture is sorted afresh.
            isGetDragWay = false;
            mRealDragWay = DragWay.Nothing;

            LogApp.i(TAG, "draggingOffset:" + draggingOffset+"_finishAnchor:"+finishAnchor);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A second child makes measuring throw.
        if (getChildCount() > 1) {
            throw new IllegalStateException("SwipeBackLayout must contains only one direct child.");
        }
        if (getChildCount() > 0) {
            // The child is measured EXACTLY to this layout's size minus padding, so it always
            // fills the layout.
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
            getChildAt(0).measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewW = w;
        // With width 1000 and no explicit anchor, this gives 700.
        finishAnchor = isFinishAnchorSet?finishAnchor:mViewW * BACK_FACTOR;
    }

    private int getDragRange() {

        return mViewW;
    }

    /**
     * Gives the helper each event so it can track touch-down and edge state. The interception
     * result itself comes from FrameLayout's default.
     */
    public boolean onInterceptTouchEventSub(MotionEvent ev){
        mViewDrag.shouldInterceptTouchEvent(ev);

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(isDragAble){
           return onInterceptTouchEventSub(ev);
        }else {
            return super.onInterceptTouchEvent(ev);
        }

    }

    public boolean onTouchEvent(MotionEvent event) {

        if(isDragAble){
            return onTouchEventSub(event);
        }else {
            return super.onTouchEvent(event);
        }
    }
    /**
     * Returns true for every event so this layout keeps getting the rest of the gesture.
     */
    public boolean onTouchEventSub(MotionEvent event) {


        // Sorting runs before the switch, so the MOVE branch sees the direction as updated by this
        // same event.
        onDragWayTouch(event);

        LogApp.i(TAG, "onTouchEvent:mRealDragWay:" + mRealDragWay);
        switch (event.getAction()) {

            case MotionEvent.ACTION_MOVE:
                // 只有水平拖动时才交给 ViewDragHelper 处理
                if (mRealDragWay == DragWay.Horizontal) {
                    mViewDrag.processTouchEvent(event);
                }
                break;
            default:
                // DOWN, UP, CANCEL and other actions always reach the helper so it can begin a
                // capture and call onViewReleased.
                mViewDrag.processTouchEvent(event);
                break;
        }

        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (target == null) {
            target = getChildAt(0);
        }
    }
    @Override
    public void computeScroll() {
        // Moves the settle forward one frame, and keeps asking for frames while it is still
        // running.
        if (mViewDrag.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
    private void smoothScrollToX(int finalLeft) {

        // Works only on a captured view; true means an animation has started, so a frame is
        // requested.
        if (mViewDrag.settleCapturedViewAt(finalLeft, 0)) {
            ViewCompat.postInvalidateOnAnimation(DragHorizontalLayout.this);
        }
    }

    /**
     * Logs whether a scroll is more horizontal than vertical, and always reports it as consumed.
     */
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean isHorizontal = Math.abs(distanceY) < Math.abs(distanceX);
            LogApp.i(TAG, "onScroll" + isHorizontal);
            return true;
        }
    }
    /** 手势Down事件响应位置 */
    float mDownX = 0;
    /**
     * mDownX and mDownY hold the DOWN position, which the MOVE and release branches measure
     * against.
     */
    float mDownY = 0;

    /**
     * 单点手势监听，在 {@link #onTouchEventSub(MotionEvent)} 中调用
     *
     * @param ev 手势结构体
     */
    public void onDragWayTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                isGetDragWay = false;

                break;
            case MotionEvent.ACTION_MOVE:
                float scrollX = mDownX - ev.getX();
                float scrollY = mDownY - ev.getY();
                scrollX = Math.abs(scrollX);
                scrollY = Math.abs(scrollY);
                if (!isGetDragWay) {
                    // Horizontal needs |dx| > 40 + |dy|: dx 60 with dy 15 qualifies (60 > 55),
                    // while dx 50 with dy 15 does not. Once horizontal, the lock holds; until then
                    // each MOVE checks again.
                    boolean isDragHor = scrollX > 40.0f + scrollY;

                    if (isDragHor) { // 水平
                        isGetDragWay = true;
                        mRealDragWay = DragWay.Horizontal;

                    } else {
                        mRealDragWay = DragWay.Nothing;
                    }
                    LogApp.i(TAG, "scrollX:" + scrollX + " scrollY:" + scrollY + "  isDragHor:" + isDragHor);
                    LogApp.i(TAG, "onScroll mRealDragWay:" + mRealDragWay);
                }

                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release to the left of the down point during a horizontal drag slides the
                // child back to 0. With no break, the case then falls through to the reset below.
                if(mDownX > ev.getX() && mRealDragWay == DragWay.Horizontal){
                    MoveBack();
                }

            default:
                // Reached by every release action and any action not matched above; it unlocks the
                // direction.
                isGetDragWay = false;

                break;
        }
    }
    public void MoveBack(){

        if(mViewDrag!=null){
            // Undoes the GONE set after a dismiss, then captures target with pointer 0 and slides
            // it to (0,0).
            setVisibility(View.VISIBLE);
            mViewDrag.captureChildView(target,0);
            if (mViewDrag.smoothSlideViewTo(target, 0, 0)) {

                ViewCompat.postInvalidateOnAnimation(target);
            }

            this.postInvalidate();
            LogApp.e(TAG,"MoveBack");
        }
    }
}
