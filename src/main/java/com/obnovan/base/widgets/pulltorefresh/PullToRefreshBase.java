package com.obnovan.base.widgets.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.obnovan.base.widgets.pulltorefresh.internal.LoadingLayout;

/**
 * Holds a refreshable view between two loading layouts that sit just outside its bounds. A drag
 * past the start (top, or left for horizontal views) or past the end, when the view is scrolled
 * to that end, pulls a loading layout in; releasing it past its size starts a refresh, which
 * stays shown until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/** 不能拉动 */
		DISABLED,
		/** 只能下拉刷新（默认） */
		PULL_FROM_START,
		/** 下拉刷新和上拉加载更多 */
		BOTH;

		boolean canPullStart() {
			return this != DISABLED;
		}

		boolean canPullEnd() {
			return this == BOTH;
		}
	}

	/** One callback for a refresh from either end. */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Separate callbacks for a pull from the start and a pull from the end (load more). */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float FRICTION = 2.0f;
	private static final int STATE_RESET = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	private final T mRefreshableView;
	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private final int mLoadingSize;
	private final int mTouchSlop;
	private final boolean mVertical;

	private Mode mMode = Mode.PULL_FROM_START;
	/** The end being pulled or refreshed: true for the start, false for the end. */
	private boolean mPullingStart = true;
	private int mState = STATE_RESET;
	private boolean mIsBeingDragged = false;
	private float mInitialMotion, mLastMotion, mLastMotionOpposite;
	private ValueAnimator mScrollAnimator;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mVertical = isVerticalPull();
		setOrientation(mVertical ? VERTICAL : HORIZONTAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLoadingSize = (int) (60 * getResources().getDisplayMetrics().density);

		mRefreshableView = createRefreshableView(context, attrs);
		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		addView(mHeaderLayout, loadingParams());
		LayoutParams contentParams = mVertical ? new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
				: new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
		addView(mRefreshableView, contentParams);
		addView(mFooterLayout, loadingParams());
		// Negative padding puts both loading layouts just outside the visible area.
		if (mVertical) {
			setPadding(0, -mLoadingSize, 0, -mLoadingSize);
		} else {
			setPadding(-mLoadingSize, 0, -mLoadingSize, 0);
		}
	}

	private LayoutParams loadingParams() {
		return mVertical ? new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize)
				: new LayoutParams(mLoadingSize, LayoutParams.MATCH_PARENT);
	}

	//*********************** 子类实现 ************************//
	/** Builds the view that is refreshed; attrs are the ones this view was inflated with. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its first content, so a pull from the start may begin. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the refreshable view shows its last content, so a pull from the end may begin. */
	protected abstract boolean isReadyForPullEnd();

	/** Vertical unless a subclass pulls sideways (for example a ViewPager). */
	protected boolean isVerticalPull() {
		return true;
	}

	//*********************** 对外方法 ************************//
	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	private boolean isRefreshing() {
		return mState == STATE_REFRESHING;
	}

	/** Hides the loading layout again after a refresh. */
	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(STATE_RESET);
		}
	}

	//*********************** 触摸处理 ************************//
	private float primary(MotionEvent event) {
		return mVertical ? event.getY() : event.getX();
	}

	private float opposite(MotionEvent event) {
		return mVertical ? event.getX() : event.getY();
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || isRefreshing()) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			onDownEvent(event);
		} else if (action == MotionEvent.ACTION_MOVE) {
			checkStartDrag(event);
		}
		return mIsBeingDragged;
	}

	private void onDownEvent(MotionEvent event) {
		mInitialMotion = mLastMotion = primary(event);
		mLastMotionOpposite = opposite(event);
		mIsBeingDragged = false;
	}

	/** A drag starts once the finger moves past the touch slop along the pull axis, away from an end the view shows. */
	private void checkStartDrag(MotionEvent event) {
		float diff = primary(event) - mLastMotion;
		float oppositeDiff = opposite(event) - mLastMotionOpposite;
		if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(oppositeDiff)) {
			if (diff > 0 && mMode.canPullStart() && isReadyForPullStart()) {
				mPullingStart = true;
				mIsBeingDragged = true;
			} else if (diff < 0 && mMode.canPullEnd() && isReadyForPullEnd()) {
				mPullingStart = false;
				mIsBeingDragged = true;
			}
			if (mIsBeingDragged) {
				mInitialMotion = mLastMotion = primary(event);
			}
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || isRefreshing()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Touches the refreshable view leaves unhandled still reach here; keep the stream.
				onDownEvent(event);
				return (mMode.canPullStart() && isReadyForPullStart()) || (mMode.canPullEnd() && isReadyForPullEnd());
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged) {
					checkStartDrag(event);
				}
				if (mIsBeingDragged) {
					mLastMotion = primary(event);
					pullEvent();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					if (mState == STATE_RELEASE_TO_REFRESH && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
						setState(STATE_REFRESHING);
					} else {
						setState(STATE_RESET);
					}
					return true;
				}
				break;
		}
		return false;
	}

	/** Moves the loading layout with the finger, at half the finger's distance. */
	private void pullEvent() {
		int scroll = mPullingStart ? Math.round(Math.min(mInitialMotion - mLastMotion, 0) / FRICTION)
				: Math.round(Math.max(mInitialMotion - mLastMotion, 0) / FRICTION);
		setPullScroll(Math.max(-2 * mLoadingSize, Math.min(2 * mLoadingSize, scroll)));
		if (scroll != 0 || mState == STATE_RELEASE_TO_REFRESH) {
			LoadingLayout layout = mPullingStart ? mHeaderLayout : mFooterLayout;
			if (Math.abs(scroll) < mLoadingSize && mState != STATE_PULL_TO_REFRESH) {
				mState = STATE_PULL_TO_REFRESH;
				layout.pullToRefresh();
			} else if (Math.abs(scroll) >= mLoadingSize && mState != STATE_RELEASE_TO_REFRESH) {
				mState = STATE_RELEASE_TO_REFRESH;
				layout.releaseToRefresh();
			}
		}
	}

	private void setPullScroll(int value) {
		if (mVertical) {
			scrollTo(0, value);
		} else {
			scrollTo(value, 0);
		}
	}

	private void smoothScrollTo(int target) {
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
		}
		mScrollAnimator = ValueAnimator.ofInt(mVertical ? getScrollY() : getScrollX(), target);
		mScrollAnimator.setDuration(200);
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setPullScroll((Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}

	private void setState(int state) {
		mState = state;
		if (state == STATE_REFRESHING) {
			LoadingLayout layout = mPullingStart ? mHeaderLayout : mFooterLayout;
			layout.refreshing();
			smoothScrollTo(mPullingStart ? -mLoadingSize : mLoadingSize);
			callRefreshListener();
		} else {
			mHeaderLayout.reset();
			mFooterLayout.reset();
			smoothScrollTo(0);
		}
	}

	private void callRefreshListener() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mPullingStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
