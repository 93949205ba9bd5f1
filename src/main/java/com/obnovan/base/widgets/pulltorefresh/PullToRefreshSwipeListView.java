/*
 * Pull-to-refresh around a SwipeListView, using the base's first and last row checks.
 */
package com.obnovan.base.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.obnovan.base.widgets.SwipeListView;

/**
 * 下拉刷新的SwipeListView.
 */
public class PullToRefreshSwipeListView extends PullToRefreshAdapterViewBase<SwipeListView> {

	public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SwipeListView createRefreshableView(Context context, AttributeSet attrs) {
		// attrs go to the inner list, so its layout attributes apply.
		SwipeListView listView = new SwipeListView(context, attrs);
		// The platform list id on the inner view leaves the layout's id with the wrapper.
		listView.setId(android.R.id.list);
		return listView;
	}
}
