/*
 * Drags the single child of a FrameLayout up or down and sends horizontal gestures to a
 * DragHorizontalLayout given by setSubDrag; this only happens after setDragAble(true).
 * onDragWayTouch locks a gesture as vertical or horizontal once travel on one axis beats the other
 * by 80 px. In onTouchEvent, MOVE goes to this layout's ViewDragHelper when vertical and to the
 * sub-layout when horizontal, while every other action goes to both. A release beyond 30% of the
 * height settles the child off the top or bottom and notifies DragCallBack; a smaller drag settles
 * back to 0. A lift with no direction sorted is reported to OnSingleTypeCallBack as a tap.
 */
package com.obnovan.base.widgets.Live;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obnovan.base.buildconfig.LogApp;

public class DragVerticalLayout extends FrameLayout {

    private final String TAG = DragVerticalLayout.class.getSimpleName();

    /**
     * Share of the height used for finishAnchor every time the size changes.
     */
    private static final float BACK_FACTOR = 0.3f;
    /* 当前拖动偏移*/
    private int draggingOffset;
    /**
     * Has no edge tracking, so capture only happens through tryCaptureView on touch.
     */
    private final ViewDragHelper mViewDrag;
    boolean isDragAble=false;

    /** 真实拖动的手势 */
    private DragWay mRealDragWay = DragWay.Nothing;

    /** 是否已获得拖动手势 */
    private boolean isGetDragWay = false;
    /**
     * The measured height, which is both the drag range and how far a committed drag travels.
     */
    private int mViewH = 0;
    /**
     * 拖动状态。
     */
    private int draggingState = 0;
    /**
     * 可拖动区到触发区的分界线
     */
    private float finishAnchor = 0;

    private View target;
    /**
     * May be null; it is checked before each notification.
     */
    DragCallBack mDragCallBack;
    /**
     * Gets horizontal gestures; while it is null, horizontal drags do nothing.
     */
    private DragHorizontalLayout mSubDrag;

    public DragVerticalLayout(Context context) {
        super(context);
        mViewDrag = ViewDragHelper.create(this, 0.5f, new ViewDragCallBack());
    }

    public DragVerticalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewDrag = ViewDragHelper.create(this, 0.5f, new ViewDragCallBack());
    }

    public DragVerticalLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mViewDrag = ViewDragHelper.create(this, 0.5f, new ViewDragCallBack());
    }
    OnSingleTypeCallBack mOnSingleTypeCallBack;

    public void setOnSingleTypeCallBack(OnSingleTypeCallBack mOnSingleTypeCallBack) {
        this.mOnSingleTypeCallBack = mOnSingleTypeCallBack;
    }

    public void setDragCallBack(DragCallBack mDragCallBack) {
        this.mDragCallBack = mDragCallBack;
    }

    public void setDragAble(boolean isDragAble){
        this.isDragAble = isDragAble;
    }

    public void setSubDrag(DragHorizontalLayout mSubDrag){
        this.mSubDrag = mSubDrag;
    }

    /**
     * The next onSizeChanged overwrites this with 30% of the height, so it only lasts when set
     * after layout.
     */
    public void setFinishAnchor(float offset){
        finishAnchor = offset;
    }
    private class ViewDragCallBack extends ViewDragHelper.Callback {


        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == target;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return mViewH;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {

            // Returns top unchanged, so the child can move any distance up or down.
            return top;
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
            draggingState = state;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Negative when the child is above its rest position and positive when below.
            draggingOffset = top;
        }

        @Override
        public void onViewReleased(final View releasedChild, float xvel, float yvel) {
            // Unlocks the direction before either return path.
            isGetDragWay = false;
            if (draggingOffset == 0 || draggingOffset == getDragRange()) {
                mRealDragWay = DragWay.Nothing;
                return;
            }
            if (mRealDragWay == DragWay.Vertical) {
                // With height 1000 and anchor 300: release at -350 settles at -1000 and calls
                // DragToTopEnd; at 320 it settles at 1000 and calls DragToBottonEnd; at ±200 it
                // returns to 0. Callbacks fire as the settle starts, not when it ends.
                if (draggingOffset < -finishAnchor) {
                    smoothScrollToY(- mViewH);

                    if (mDragCallBack != null) {
                        mDragCallBack.DragToTopEnd();
                    }

                } else if(draggingOffset > finishAnchor){
                    smoothScrollToY(mViewH);

                    if (mDragCallBack != null) {
                        mDragCallBack.DragToBottonEnd();
                    }

                }else {
                    smoothScrollToY(0);
                }
                // 回退时需要重置 dragWay
            }
            // Clears the direction so the next gesture starts out unsorted.
            mRealDragWay = DragWay.Nothing;

        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A second child makes measuring throw, and the only child is sized EXACTLY to the padded
        // area.
        if (getChildCount() > 1) {
            throw new IllegalStateException("SwipeBackLayout must contains only one direct child.");
        }
        if (getChildCount() > 0) {
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
            getChildAt(0).measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewH = h;
        // Height 1920 gives an anchor of 576, which replaces any value from setFinishAnchor.
        finishAnchor = mViewH * BACK_FACTOR;
    }

    private int getDragRange() {

        return mViewH;
    }

@Override
public boolean onInterceptTouchEvent(MotionEvent ev) {
    LogApp.w(TAG,"onInterceptTouchEvent");
    if (isDragAble) {

        // The helper sees every intercepted event, but interception itself stays FrameLayout's
        // default.
        mViewDrag.shouldInterceptTouchEvent(ev);
        // Once a horizontal gesture is locked, the sub-layout's helper also gets intercept events.
        if (mRealDragWay == DragWay.Horizontal && mSubDrag != null) {
            mSubDrag.onInterceptTouchEventSub(ev);
        }
        return super.onInterceptTouchEvent(ev);


    } else {
        return super.onInterceptTouchEvent(ev);

    }

}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isDragAble){
            // The direction is sorted before dispatch, so this event's own movement counts.
            onDragWayTouch(event);
            LogApp.i(TAG, "onTouchEvent:mRealDragWay:" + mRealDragWay);
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // 竖直拖动交给自身处理，水平拖动交给子布局处理
                    if (mRealDragWay == DragWay.Vertical) {
                        mViewDrag.processTouchEvent(event);
                    } else if (mRealDragWay == DragWay.Horizontal && mSubDrag != null) {
                        mSubDrag.onTouchEventSub(event);
                    }
                    break;
               case MotionEvent.ACTION_UP:
               case MotionEvent.ACTION_POINTER_UP:
                   // A lift with no direction is a tap. With no break, the UP then falls into the
                   // default branch and still reaches both helpers.
                   if(mRealDragWay ==  DragWay.Nothing){
                       if(mOnSingleTypeCallBack != null){
                           mOnSingleTypeCallBack.onSingleTap();
                       }
                   }
               default:
                    // The sub-layout gets every non-MOVE event whatever the direction, so its
                    // helper sees the DOWN before any horizontal MOVEs.
                    mViewDrag.processTouchEvent(event);
                    if (mSubDrag != null) {
                        mSubDrag.onTouchEventSub(event);
                    }
                    break;

            }

            // Consumes every event while dragging is enabled.
            return true;
        }else {

            return super.onTouchEvent(event);
        }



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
        if (mViewDrag.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Captures target with pointer 0 and slides it to (0,0); unlike the horizontal version, it
     * leaves visibility alone.
     */
    public void MoveBack(){

        if(mViewDrag!=null){
            mViewDrag.captureChildView(target,0);
            if (mViewDrag.smoothSlideViewTo(target, 0, 0)) {

                ViewCompat.postInvalidateOnAnimation(target);
            }

            this.postInvalidate();
            LogApp.e(TAG,"MoveBack");
        }
    }

    /**
     * Only requests a redraw and a log; the child's position is not changed.
     */
    public void resetPostion(){
        this.postInvalidate();
        LogApp.e(TAG,"resetPostion");
    }

    private void smoothScrollToY(int finalTop) {

        // x stays 0, so a settle only ever moves the child vertically.
        if (mViewDrag.settleCapturedViewAt(0, finalTop)) {
            ViewCompat.postInvalidateOnAnimation(DragVerticalLayout.this);
        }
    }

    float mDownFocusX = 0;
    float mDownFocusY = 0;
    /** 手势Down事件响应位置 */
    float mLastFocusX = 0;
    /**
     * mLastFocusX and mLastFocusY hold the DOWN position; only DOWN updates them, so each MOVE
     * measures total travel from it.
     */
    float mLastFocusY = 0;
    /**
     * 单点手势监听，在 {@link DragVerticalLayout#onTouchEvent(MotionEvent)} 中调用
     *
     * @param ev 手势结构体
     */
    public void onDragWayTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // DOWN does not clear isGetDragWay here; onViewReleased clears it.
                mLastFocusX = ev.getX();
                mLastFocusY = ev.getY();

                break;
            case MotionEvent.ACTION_MOVE:
                float focusX = ev.getX();
                float focusY = ev.getY();
                float scrollY = focusY - mLastFocusY;
                float scrollX = Math.abs(focusX - mLastFocusX);
                scrollY = Math.abs(scrollY);
                if (!isGetDragWay) {
                    // With a margin of 80 px: dy 200 and dx 50 is vertical (200 > 130), dx 150 and
                    // dy 60 is horizontal (150 > 140), and dx 100 and dy 60 stays Nothing.
                    boolean isDragVer = scrollY > (scrollX +80.0f);
                    boolean isDragHor = scrollX > (scrollY +80.0f);
                    if (isDragVer) { // 竖直方向
                        isGetDragWay = true;
                        mRealDragWay = DragWay.Vertical;
                    }else if(isDragHor){
                        isGetDragWay = true;
                        mRealDragWay = DragWay.Horizontal;
                    } else {
                        mRealDragWay = DragWay.Nothing;
                    }
                    LogApp.i(TAG, "scrollX:" + scrollX + " scrollY:" + scrollY + "  isDragHor:" + isDragHor);
                    LogApp.i(TAG, "onScroll mRealDragWay:" + mRealDragWay);
                }

                break;

            // Release actions leave the direction as it is, so onTouchEvent can still read it for
            // tap detection.
            default:

                break;
        }
    }
}
