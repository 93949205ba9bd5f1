/*
 * Expandable-list base activity whose only change is to give the paging helper a
 * PagingRefreshingExpandableListViewWrap built around the given delegate, in place of the parent's
 * null. Subclasses still supply the request type, data list and list placement.
 */
package com.obnovan.base.uibase.activity;

import android.os.Bundle;

import com.obnovan.base.paging.interfacePaging.PagingExpandableListViewWrapDelegate;
import com.obnovan.base.paging.listwrap.listview.PagingExpandAbleListViewBase;
import com.obnovan.base.paging.listwrap.listview.PagingRefreshingExpandableListViewWrap;

// 下拉刷新
public abstract class RefreshingExpandableListBaseActivity extends ExpandableListBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public PagingExpandAbleListViewBase getPagingListViewWrap(
			PagingExpandableListViewWrapDelegate pagingListViewWrapDelegate) {
		return new PagingRefreshingExpandableListViewWrap(pagingListViewWrapDelegate);
	}

}
