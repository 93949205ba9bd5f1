/*
 * Base for a paging grid. Subclasses create the configured GridView and the view that goes into
 * the delegate's container, and this class attaches an adapter that takes counts, view types and
 * cell views from the delegate. Binding the last cell starts the next page load. A refreshing flag
 * is set by subclasses and cleared half a second after refreshComplete.
 */
package com.obnovan.base.paging.listwrap.gridview;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.obnovan.base.paging.interfacePaging.grid.PagingGridViewWrapDelegate;

public abstract class PagingGridViewWrapBase {

	private BaseAdapter listAdapter;
	protected GridView mGridView;
	/**一些接口实现层*/
	protected PagingGridViewWrapDelegate pagingGridViewWrapDelegate;
	private boolean isRefreshing = false;
	/**初始化listview*/
	@SuppressLint("NewApi")
	private void initListView(LayoutInflater inflater){
		// Must run first: the subclass creates its views here, and getAddToContainerView returns
		// one of them on the next line.
		mGridView = getConfigedListView(inflater);
		pagingGridViewWrapDelegate.addListViewToContainer(getAddToContainerView());
		listAdapter = new ListBaseAdapter();
		mGridView.setAdapter(listAdapter);
		try {
			mGridView.setVerticalScrollBarEnabled(false);
		} catch (Exception e) {
		}
	}
	
	public boolean isListViewRefreshing(){
		return isRefreshing;
	}
	
	public void setListViewRefreshing(){
		isRefreshing = true;
	}
	
	public void refreshComplete(){
		// The Handler binds to the calling thread's Looper, so this must be called on a thread
		// that has one; the flag stays true for 500 ms.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				isRefreshing = false;
			}
		}, 500);
	}
	
	/**刷新*/
	public void updateListView(LayoutInflater inflater,boolean isLastLoadFail) {
		// After a failed load the container is emptied and a new grid and adapter are built;
		// otherwise the existing adapter is just notified. The first call always builds.
		if(mGridView != null && isLastLoadFail){
			pagingGridViewWrapDelegate.getContainerView().removeAllViews();
			initListView(inflater);
		}else if(mGridView != null && !isLastLoadFail){
			listAdapter.notifyDataSetChanged();
		}else{
			initListView(inflater);
		}
	}
	
	public BaseAdapter getListAdapter() {
		return listAdapter;
	}	
	
	public GridView getGridView(){
		return mGridView;
	}
	
	//***********************附属方法*************************//
	/**获取配置好的ListView*/
	protected abstract GridView getConfigedListView(LayoutInflater inflater);
	
	/**获取需要Add到Containner的View或者ViewGroup*/
	protected abstract View getAddToContainerView();
	
	//*********************** ListAdapter  ******************************//
	private class ListBaseAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return pagingGridViewWrapDelegate.getListCount();
		}
		

		@Override
		public Object getItem(int position) {
			// Items live in the delegate; this adapter only passes positions to it.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public int getItemViewType(int position) {
			return pagingGridViewWrapDelegate.getListViewItemType(position);
		}
		
		@Override
		public int getViewTypeCount() {
			return pagingGridViewWrapDelegate.getListViewTypeCount();
		}
		

		@Override
		public boolean isEnabled(int position) {
			return pagingGridViewWrapDelegate.isAdapterItemEnable(position);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused as is; new or old, it is always re-bound below.
			if(convertView == null){
				convertView = pagingGridViewWrapDelegate.getCovertView(position, convertView,parent);
			}
			pagingGridViewWrapDelegate.initCovertView(convertView, position);
			// Binding the last cell starts the next page, but only when no load is running and the
			// total count exceeds the items held.
			if(position == getCount() -1 && !pagingGridViewWrapDelegate.isListDataLoading() && pagingGridViewWrapDelegate.isHasMoreData()){
				pagingGridViewWrapDelegate.loadListData();
			}
			return convertView;
		}
	}
}
