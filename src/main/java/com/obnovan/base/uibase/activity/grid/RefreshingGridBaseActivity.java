package com.obnovan.base.uibase.activity.grid;

import android.os.Bundle;

import com.obnovan.base.paging.interfacePaging.grid.PagingGridViewWrapDelegate;
import com.obnovan.base.paging.listwrap.gridview.PagingGridViewWrapBase;
import com.obnovan.base.paging.listwrap.gridview.PagingRefreshingGridViewWrap;

// 下拉刷新
public abstract class RefreshingGridBaseActivity extends GridBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Supplies the pull-to-refresh grid wrapper that the base class leaves null. It is built
	 * around the given delegate.
	 */
	@Override
	public PagingGridViewWrapBase getPagingGridViewWrap(PagingGridViewWrapDelegate pagingGridViewWrapDelegate) {
		return new PagingRefreshingGridViewWrap(pagingGridViewWrapDelegate);
	}

}
