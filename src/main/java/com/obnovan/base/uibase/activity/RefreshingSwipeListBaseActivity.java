/*
 * List base activity that gives the paging helper a PagingRefreshingSwipeListViewWrap around the
 * given delegate instead of the parent's null. Row views, request type, data list and list
 * placement remain for subclasses.
 */
package com.obnovan.base.uibase.activity;

import android.os.Bundle;

import com.obnovan.base.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.base.paging.listwrap.listview.PagingListViewWrapBase;
import com.obnovan.base.paging.listwrap.listview.PagingRefreshingSwipeListViewWrap;

// 下拉刷新swipereflashlistview
public abstract class RefreshingSwipeListBaseActivity extends ListBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public PagingListViewWrapBase getPagingListViewWrap(
			PagingListViewWrapDelegate pagingListViewWrapDelegate) {
		return new PagingRefreshingSwipeListViewWrap(pagingListViewWrapDelegate);
	}

}
