package com.obnovan.base.uibase.activity;

import android.os.Bundle;

import com.obnovan.base.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.base.paging.listwrap.listview.PagingListViewWrapBase;
import com.obnovan.base.paging.listwrap.listview.PagingRefreshingListViewWrap;

// 下拉刷新
public abstract class RefreshingListBaseActivity extends ListBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Supplies the pull-to-refresh list wrapper that the base class leaves null. It is built
	 * around the given delegate.
	 */
	@Override
	public PagingListViewWrapBase getPagingListViewWrap(
			PagingListViewWrapDelegate pagingListViewWrapDelegate) {
		return new PagingRefreshingListViewWrap(pagingListViewWrapDelegate);
	}

}
