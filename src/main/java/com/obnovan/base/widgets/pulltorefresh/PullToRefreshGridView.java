/*
 * Pull-to-refresh around a GridView, with the first and last row checks from the AbsListView base.
 */
package com.obnovan.base.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 下拉刷新的GridView. The layout's GridView attributes (numColumns, spacing) reach the inner grid.
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context, attrs);
		// The inner grid takes the platform list id, so lookups by the layout's id return the
		// wrapper.
		gridView.setId(android.R.id.list);
		return gridView;
	}
}
