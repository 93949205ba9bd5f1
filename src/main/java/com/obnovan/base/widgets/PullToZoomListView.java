/*
 * ListView whose header stretches when pulled down at the top and springs back on release. The
 * header container holds the image layout and a cover layer for custom views. onTouchEvent turns
 * drag distance into a header height between mHeaderHeight and the screen height. On ACTION_UP,
 * ScalingRunnalable eases the height back to base by reposting itself, and if the pull was long
 * enough it calls ReflashListener.onReflash at the end. onScroll shifts the image by part of the
 * offset once the header starts scrolling away, reports that offset to the listener, and forwards
 * to any client scroll listener.
 */
package com.obnovan.base.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obnovan.base.buildconfig.LogApp;

public class PullToZoomListView extends ListView implements AbsListView.OnScrollListener {

    private static final String TAG = PullToZoomListView.class.getSimpleName();


    private static final int INVALID_VALUE = -1;
    private static final Interpolator sInterpolator;
    ReflashListener refashlistener;

    static {
        // Quintic ease-out, 1 + (t - 1)^5: it gives 0 at t = 0, 1 at t = 1, and changes fastest at
        // the start.
        sInterpolator = new Interpolator() {
            public float getInterpolation(float paramAnonymousFloat) {
                paramAnonymousFloat -= 1.0F;
                return 1.0F + paramAnonymousFloat * (paramAnonymousFloat * paramAnonymousFloat * paramAnonymousFloat * paramAnonymousFloat);
            }
        };

    }

    /**
     * INVALID_VALUE marks "no gesture in progress"; reset() restores it after each release.
     */
    float mLastMotionY = INVALID_VALUE;
    float mFristY = 0;
    float mLastScale = INVALID_VALUE;
    float mMaxScale = INVALID_VALUE;
    float mScreenHeight;
    private float mHeaderHeight;
    private FrameLayout mHeaderContainer;

    /**
     * 头部可缩放的图片
     */
    private RelativeLayout mHeaderImageLayout;
    private AbsListView.OnScrollListener mOnScrollListener;
    /**
     * One animator is reused for every release; touch-down aborts it so a new drag takes over the
     * header height.
     */
    private ScalingRunnalable mScalingRunnalable;
    private RelativeLayout coverView;
    boolean isallowreflash = false;

    public void setRelfashlistener(ReflashListener relfashlistener) {
        this.refashlistener = relfashlistener;
    }


    public PullToZoomListView(Context context) {
        super(context);
        init(context);
    }

    public PullToZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToZoomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void endScraling() {
        if (mHeaderContainer.getBottom() >= mHeaderHeight) {
            LogApp.d("mmm", "endScraling");
        }
        mScalingRunnalable.startAnimation(200L);
    }


    /**
     * 添加头部其他控件
     */
    public void addCustonHeaderView(View view) {
        coverView.removeAllViews();
        coverView.addView(view);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(lp1);
    }

    private void init(Context context) {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        // The context is cast to Activity, so the view must be built with an Activity context. The
        // screen height becomes the top limit for the stretched header.
        mScreenHeight = localDisplayMetrics.heightPixels;
        mHeaderContainer = new FrameLayout(context);
        mHeaderImageLayout = new RelativeLayout(context);
        int scwidth = localDisplayMetrics.widthPixels;
        // Base header height is width / 6.4 * 6; a 1080px-wide screen gives 1012px.
        int scheight = (int) (scwidth / 6.4F * 6);
        setHeaderViewSize(scwidth, scheight);
        coverView = new RelativeLayout(context);
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lps.gravity = Gravity.CENTER;
        coverView.setLayoutParams(lps);
        mHeaderContainer.addView(mHeaderImageLayout);
        mHeaderContainer.addView(coverView);
        addHeaderView(mHeaderContainer, null, false);
        // A non-selectable empty footer.
        addFooterView(new View(context), null, false);
        mScalingRunnalable = new ScalingRunnalable();
        // The list registers itself as its scroll listener; the public setOnScrollListener only
        // stores a client listener, which onScroll and onScrollStateChanged forward to.
        super.setOnScrollListener(this);

    }

    private void reset() {
        mLastMotionY = INVALID_VALUE;
        mMaxScale = INVALID_VALUE;
        mLastScale = INVALID_VALUE;
    }

    public RelativeLayout getHeaderPhotoView() {
        return mHeaderImageLayout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only a fallback, since setHeaderViewSize in init already sets the base height.
        if (mHeaderHeight == 0) {
            mHeaderHeight = mHeaderContainer.getHeight();
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // How far the header's bottom sits above its base. With a base of 1000 and the bottom at
        // 600, this is 400, and the image layout scrolls to -260 (0.65 × 400), moving up more
        // slowly than the list. A stretched header gives a negative value, which resets the
        // scroll.
        float height = mHeaderHeight - mHeaderContainer.getBottom();

        if (null != refashlistener)
            refashlistener.setViewScrollBy(mHeaderHeight, height);
        if (height <= 0 || height >= mHeaderHeight) {
            if (mHeaderImageLayout.getScrollY() != 0) {
                mHeaderImageLayout.scrollTo(0, 0);
            }
        } else {
            double f = 0.65 * height;
            mHeaderImageLayout.scrollTo(0, -(int) f);
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_DOWN:
                if (!mScalingRunnalable.mIsFinished) {
                    mScalingRunnalable.abortAnimation();
                }
                mLastMotionY = event.getY();
                mFristY = mLastMotionY;
                // The maximum scale is the screen height over the base height, and the starting
                // scale comes from the header's current bottom.
                mMaxScale = mScreenHeight / mHeaderHeight;
                mLastScale = mHeaderContainer.getBottom() / mHeaderHeight;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastMotionY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The refresh flag is set only if the last recorded move is more than 400px below
                // the first touch and the header is still stretched.
                if (400f < (mLastMotionY - mFristY) && mHeaderContainer.getBottom() > mHeaderHeight) {
                    isallowreflash = true;
                }
                reset();
                endScraling();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded start, such as one following a reset, starts the gesture
                // here instead of on ACTION_DOWN.
                if (mLastMotionY == INVALID_VALUE) {
                    if (!mScalingRunnalable.mIsFinished) {
                        mScalingRunnalable.abortAnimation();
                    }
                    mLastMotionY = event.getY();
                    mFristY = mLastMotionY;
                    mMaxScale = mScreenHeight / mHeaderHeight;
                    mLastScale = mHeaderContainer.getBottom() / mHeaderHeight;
                }

                if (mHeaderContainer.getBottom() >= mHeaderHeight) {// 头部底边不低于原始高度时才缩放
                    ViewGroup.LayoutParams params = mHeaderContainer.getLayoutParams();
                    // Only half of the finger movement is applied, which gives resistance. With a
                    // base of 1000, a bottom at 1000, a starting scale of 1 and a 100px drag: (1.1
                    // - 1) / 2 + 1 = 1.05, so the height becomes 1050.
                    float scale = ((event.getY() - mLastMotionY + mHeaderContainer.getBottom()) / mHeaderHeight - mLastScale)
                            / 2 + mLastScale;
                    // An upward drag on an unstretched header pins it at base height and lets the
                    // list scroll normally.
                    if (mLastScale <= 1.0 && scale < mLastScale) {
                        params.height = (int) mHeaderHeight;
                        mHeaderContainer.setLayoutParams(params);
                        return super.onTouchEvent(event);
                    }
                    // Clamped to [1, mMaxScale]; a height that reaches the screen height is not
                    // applied.
                    mLastScale = Math.min(Math.max(scale, 1), mMaxScale);
                    params.height = (int) (mHeaderHeight * mLastScale);
                    if (params.height < mScreenHeight) {
                        mHeaderContainer.setLayoutParams(params);
                    }

                    mLastMotionY = event.getY();

                    return super.onTouchEvent(event);
                }

                mLastMotionY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
                mLastMotionY = event.getY();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A header without params gets AbsListView.LayoutParams, as list header children need. The new
     * height becomes the base that all scale factors are measured against.
     */
    public void setHeaderViewSize(int width, int height) {
        Object localObject = mHeaderContainer.getLayoutParams();
        if (localObject == null) {
            localObject = new AbsListView.LayoutParams(width, height);
        }
        ((ViewGroup.LayoutParams) localObject).width = width;
        ((ViewGroup.LayoutParams) localObject).height = height;

        mHeaderContainer.setLayoutParams((ViewGroup.LayoutParams) localObject);
        mHeaderHeight = height;
    }


    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    class ScalingRunnalable implements Runnable {
        long mDuration;
        boolean mIsFinished = true;
        float mScale;
        long mStartTime;

        public void abortAnimation() {
            mIsFinished = true;
        }

        public boolean isFinished() {
            return mIsFinished;
        }

        public void run() {
            if (!mIsFinished && mScale > 1.0) {
                // Elapsed fraction of the duration. Once it passes 1, the interpolation exceeds 1
                // and f2 drops below 1, which ends the animation.
                float f1 = ((float) SystemClock.uptimeMillis() - mStartTime) / mDuration;
                // Eases from mScale down to 1. For mScale 1.5 at 100ms of 200ms: 1.5 - 0.5 ×
                // 0.96875 ≈ 1.016 times the base height.
                float f2 = mScale - (mScale - 1.0F) * PullToZoomListView.sInterpolator.getInterpolation(f1);
                ViewGroup.LayoutParams localLayoutParams = mHeaderContainer.getLayoutParams();
                if (f2 > 1.0F) {
                    LogApp.d("mmm", "f2>1.0");
                    localLayoutParams.height = (int) (mHeaderHeight * f2);
                    mHeaderContainer.setLayoutParams(localLayoutParams);
                    post(this);
                } else {
                    // The refresh fires once, after the header is back to base, and only if a
                    // listener is set; otherwise the flag stays set.
                    if (isallowreflash) {
                        if (null != refashlistener) {
                            isallowreflash = false;
                            refashlistener.onReflash();
                        }
                    }
                    mIsFinished = true;
                }
            }
        }

        public void startAnimation(long paramLong) {
            mStartTime = SystemClock.uptimeMillis();
            mDuration = paramLong;
            // The start scale is the header's current bottom over its base height; at 1 or below,
            // run() does nothing.
            mScale = (mHeaderContainer.getBottom() / mHeaderHeight);
            mIsFinished = false;
            post(this);
        }
    }

    public interface ReflashListener {
        void onReflash();

        //listview滚动的距离
        void setViewScrollBy(float HeaderHeight, float moveHeight);
    }
}
