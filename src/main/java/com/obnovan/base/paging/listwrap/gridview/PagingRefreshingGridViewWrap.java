/*
 * Pull-to-refresh version of the paging grid. It inflates a PullToRefreshGridView, gives the base
 * its inner GridView for the adapter and the wrapper for the container, and turns a pull gesture
 * into a data load. The pull indicator is closed 500 ms after refreshComplete.
 */
package com.obnovan.base.paging.listwrap.gridview;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.obnovan.base.paging.interfacePaging.grid.PagingGridViewWrapDelegate;
import com.obnovan.base.widgets.pulltorefresh.PullToRefreshBase;
import com.obnovan.base.widgets.pulltorefresh.PullToRefreshGridView;
import com.torbetra.longtutu.R;

public class PagingRefreshingGridViewWrap extends PagingGridViewWrapBase{

	/**可刷新的listview*/
	private PullToRefreshGridView refreshingGridView;
	public PagingRefreshingGridViewWrap(PagingGridViewWrapDelegate pagingGridViewWrapDelegate){
		this.pagingGridViewWrapDelegate = pagingGridViewWrapDelegate;
	}
	 
	//*********************** PagingGridViewWrapBase ************************//
	
	@SuppressLint("NewApi")
	@Override
	protected GridView getConfigedListView(LayoutInflater inflater) {
		// Inflated without a parent; the field keeps the wrapper so getAddToContainerView and
		// refreshComplete can reach it later.
		refreshingGridView = (PullToRefreshGridView) inflater.inflate(R.layout.pulltorefresh_grid_view, null);
		GridView refreshView = refreshingGridView.getRefreshableView();
		refreshView.setCacheColorHint(0);
		try {
			refreshingGridView.setVerticalScrollBarEnabled(false);
		} catch (Exception e) {
		}  
		refreshingGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>(){

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// A pull during a refresh or load only ends the gesture, so no second request is
				// sent.
				if(isListViewRefreshing() || pagingGridViewWrapDelegate.isListDataLoading()){
					refreshComplete();
				}else{
					// The flag is already true when loadListData runs.
					setListViewRefreshing();
					pagingGridViewWrapDelegate.loadListData();
				}
			}
			
		});
		return  refreshingGridView.getRefreshableView();
	}

	/**刷新*/
	@Override
	public void refreshComplete() {
		// The flag reset and the indicator close are separate posts, both delayed 500 ms.
		super.refreshComplete();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Guards against a call before getConfigedListView has inflated the view.
				if(refreshingGridView != null){
					refreshingGridView.onRefreshComplete();
				}
			}
		},500);
	}
	
	@Override
	protected View getAddToContainerView() {
		return refreshingGridView;
	}
}
