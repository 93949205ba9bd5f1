/*
 * Watches touches on the list. When a downward drag starts while the list is at its top, it
 * resizes the header holder to show part of the loading layout, switches the layout's state by the
 * pulled height, and keeps the list from scrolling meanwhile. On release it either settles at
 * refresh height and calls the listener, or closes. The refreshing flag blocks new pulls until
 * onRefreshComplete, which also re-arms the parent's load-more.
 */
package com.obnovan.base.widgets.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.obnovan.base.widgets.pulltorefresh.internal.LoadingLayout;

/**
 * A WaterFallListView with pull-down refresh: dragging down at the top opens a loading header;
 * released past its size it calls OnRefreshListener and stays open until onRefreshComplete.
 */
public class PullToRefreshWaterFallListView extends WaterFallListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * The header grows by half the finger's travel.
	 */
	private static final float FRICTION = 2.0f;

	private final LoadingLayout header;
	private final HeaderHolder headerHolder;
	private final int headerSize;
	private OnRefreshListener onRefreshListener;
	private boolean refreshing = false;
	private boolean pulling = false;
	private float startY;

	public PullToRefreshWaterFallListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Full header height, 60 dp; a pull reaching this many pixels triggers a refresh.
		headerSize = (int) (60 * getResources().getDisplayMetrics().density);
		header = new LoadingLayout(context, true);
		headerHolder = new HeaderHolder(context);
		// Bottom gravity: as the holder grows, the bottom of the header appears first.
		headerHolder.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerSize, Gravity.BOTTOM));
		headerHolder.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Added as a non-selectable header with no data object.
		addHeaderView(headerHolder, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/** Closes the loading header after a refresh, and lets the end of the list ask for more again. */
	public void onRefreshComplete() {
		refreshing = false;
		setHeaderHeight(0);
		header.reset();
		armLoadMore();
	}

	private void setHeaderHeight(int height) {
		headerHolder.visibleHeight = height;
		headerHolder.requestLayout();
	}

	/** Shows the bottom visibleHeight pixels of the loading header (none at first). */
	private static class HeaderHolder extends FrameLayout {
		int visibleHeight = 0;

		HeaderHolder(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The child is measured at its full height, then the holder reports only
			// visibleHeight, which cuts off the rest.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			setMeasuredDimension(getMeasuredWidth(), visibleHeight);
		}
	}

	private boolean isAtTop() {
		// No children counts as the top; otherwise the first row must be the first item and not
		// scrolled above the padding.
		return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing or without a listener, touches go to the list unchanged.
		if (refreshing || onRefreshListener == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startY = ev.getY();
				pulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float distance = (ev.getY() - startY) / FRICTION;
				if (!pulling && distance > 0 && isAtTop()) {
					pulling = true;
					// Distance is measured from where the pull began, so the header does not jump
					// by the distance already moved.
					startY = ev.getY();
					distance = 0;
				}
				if (pulling) {
					// e.g. with a 180 px header, a 400 px finger move gives 200 px, which is past
					// the trigger; the cap is 360.
					int height = (int) Math.max(0, Math.min(2 * headerSize, distance));
					setHeaderHeight(height);
					if (height >= headerSize) {
						header.releaseToRefresh();
					} else {
						header.pullToRefresh();
					}
					// While the header shows, the event is not passed on, so the list does not
					// scroll.
					if (height > 0) {
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling) {
					pulling = false;
					// Uses the height last set during the moves, not the release position.
					if (headerHolder.visibleHeight >= headerSize) {
						refreshing = true;
						setHeaderHeight(headerSize);
						header.refreshing();
						onRefreshListener.onRefresh();
					} else {
						setHeaderHeight(0);
					}
					// The list gets a cancel instead of the up, so the pull does not also act as a
					// tap or fling on a row.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}
}
