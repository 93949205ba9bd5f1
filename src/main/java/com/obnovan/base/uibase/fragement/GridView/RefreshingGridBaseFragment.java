/*
 * Makes every grid built by the base fragment a refreshing grid, leaving layout, item views and
 * request type to subclasses.
 */
package com.obnovan.base.uibase.fragement.GridView;

import android.os.Bundle;

import com.obnovan.base.paging.interfacePaging.grid.PagingGridViewWrapDelegate;
import com.obnovan.base.paging.listwrap.gridview.PagingGridViewWrapBase;
import com.obnovan.base.paging.listwrap.gridview.PagingRefreshingGridViewWrap;

public abstract class RefreshingGridBaseFragment extends GridBaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public PagingGridViewWrapBase getPagingGridViewWrap(PagingGridViewWrapDelegate gridViewWrapBaseDelegate) {
		// Builds a new wrapper on each call around the delegate that the caller passes in.
		return  new PagingRefreshingGridViewWrap(gridViewWrapBaseDelegate);
	}



}
