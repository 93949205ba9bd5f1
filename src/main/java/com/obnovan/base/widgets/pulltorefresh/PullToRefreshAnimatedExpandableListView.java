/*
 * Pull-to-refresh around an AnimatedExpandableListView; the end-of-list checks come from the
 * AbsListView base.
 */
package com.obnovan.base.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.obnovan.base.widgets.AnimatedExpandableListView;

/**
 * 下拉刷新的AnimatedExpandableListView.
 */
public class PullToRefreshAnimatedExpandableListView extends PullToRefreshAdapterViewBase<AnimatedExpandableListView> {

	public PullToRefreshAnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected AnimatedExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		// Passing attrs lets the layout's list attributes configure the inner list.
		AnimatedExpandableListView listView = new AnimatedExpandableListView(context, attrs);
		// The layout's id stays on the wrapper, and the inner list gets the platform list id.
		listView.setId(android.R.id.list);
		return listView;
	}
}
