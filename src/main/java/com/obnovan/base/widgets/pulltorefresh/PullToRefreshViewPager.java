/*
 * Pulls a ViewPager sideways, so a pull may start only on the first or last page, judged by the
 * current item.
 */
package com.obnovan.base.widgets.pulltorefresh;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager pulled sideways: past the first page to refresh, past the last page to load more.
 */
public class PullToRefreshViewPager extends PullToRefreshBase<ViewPager> {

	public PullToRefreshViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean isVerticalPull() {
		// False makes the base lay the loading layouts left and right and read X as the pull axis.
		return false;
	}

	@Override
	protected ViewPager createRefreshableView(Context context, AttributeSet attrs) {
		ViewPager viewPager = new ViewPager(context, attrs);
		viewPager.setId(android.R.id.list);
		return viewPager;
	}

	@Override
	protected boolean isReadyForPullStart() {
		PagerAdapter adapter = getRefreshableView().getAdapter();
		// With no adapter both ends count as ready.
		return adapter == null || getRefreshableView().getCurrentItem() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		PagerAdapter adapter = getRefreshableView().getAdapter();
		// With 5 pages the end is ready at item 4; an adapter with 0 pages gives -1, so item 0
		// does not match.
		return adapter == null || getRefreshableView().getCurrentItem() == adapter.getCount() - 1;
	}
}
