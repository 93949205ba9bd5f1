package com.obnovan.base.uibase.fragement;

import android.os.Bundle;

import com.obnovan.base.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.base.paging.listwrap.listview.PagingListViewWrapBase;
import com.obnovan.base.paging.listwrap.listview.PagingRefreshingListViewWrap;

/**
 * List base that always uses PagingRefreshingListViewWrap. Subclasses still supply the layout,
 * item views and request type.
 */
public abstract class RefreshingListBaseFragment extends ListBaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public PagingListViewWrapBase getPagingListViewWrap(PagingListViewWrapDelegate pagingListViewWrapDelegate) {
		// A new wrap is built on each call.
		return new PagingRefreshingListViewWrap(pagingListViewWrapDelegate);
	}

}
