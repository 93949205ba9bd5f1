/*
 * Drives a paged grid by joining a data loader (LoadDataWrap) with a grid view wrapper obtained
 * from the supplied PagingGridDelegate. Three inner adapter classes route callbacks: the loader
 * asks the outer delegate for the request URL, headers, body, page size, JSON parsing and cached
 * pages, while the view wrapper asks it for item counts, types and views. When a page arrives,
 * notifyLoadListSuccess decides whether to clear the backing list before appending, then redraws
 * the grid. The isLastLoadFail flag is shared between the failure and success callbacks. The
 * loader is built before the view wrapper is requested, so listDataLoadWrap is already set if the
 * wrapper calls back during its creation.
 */
package com.obnovan.base.paging.listwrap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.paging.interfacePaging.ListDataLoadWrapDelegate;
import com.obnovan.base.paging.interfacePaging.LoadDataListen;
import com.obnovan.base.paging.interfacePaging.LoadListDataErrorViewWrapDelegate;
import com.obnovan.base.paging.interfacePaging.grid.PagingGridDelegate;
import com.obnovan.base.paging.interfacePaging.grid.PagingGridViewWrapDelegate;
import com.obnovan.base.paging.listwrap.dataload.LoadDataWrap;
import com.obnovan.base.paging.listwrap.gridview.PagingGridViewWrapBase;
import com.obnovan.base.paging.listwrap.gridview.PagingRefreshingGridViewWrap;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResponseBodyBase;

import java.util.HashMap;
import java.util.List;

public class CommonPagingGrid {
	/**
	 * Set to true by the failure callback and reset to false only after a successful load reaches
	 * its end. It is passed to updateListView as the second argument.
	 */
	private boolean isLastLoadFail = false;
	protected Context context;
	protected LayoutInflater inflater;
	private PagingGridDelegate commonPagingListDelegate;
	protected PagingGridViewWrapBase pagingGridViewWrap;
	protected LoadDataWrap listDataLoadWrap;
	private LoadDataListen loadDataListen;

	/**
	 * Logs a null inflater but keeps going. loadDataListen stays null here, so every listener
	 * notification below is skipped.
	 */
	public CommonPagingGrid(Context context, LayoutInflater inflater, PagingGridDelegate commonPagingListDelegate) {
		this.context = context;
		if (inflater == null)
			LogApp.e("loadListWrap", "null"); 
		this.inflater = inflater;
		this.commonPagingListDelegate = commonPagingListDelegate;
		listDataLoadWrap = new LoadDataWrap(context, new ListDataLoadWrapDelegateImpl());
		pagingGridViewWrap = commonPagingListDelegate.getPagingGridViewWrap(new PagingGridViewWrapDelegateImpl());
	}

	/**
	 * Same wiring as the first constructor, plus a listener for load start, end, success, failure
	 * and header data. This variant does not check the inflater.
	 */
	public CommonPagingGrid(Context context, LayoutInflater inflater, PagingGridDelegate commonPagingListDelegate,
                            LoadDataListen loadDataListen) {
		this.context = context;
		this.inflater = inflater;
		this.commonPagingListDelegate = commonPagingListDelegate;
		this.loadDataListen = loadDataListen;
		listDataLoadWrap = new LoadDataWrap(context, new ListDataLoadWrapDelegateImpl());
		pagingGridViewWrap = commonPagingListDelegate.getPagingGridViewWrap(new PagingGridViewWrapDelegateImpl());
	}

	/**
	 * Always redraws with the failure flag false, whatever isLastLoadFail holds.
	 */
	public void updateListView() {
		pagingGridViewWrap.updateListView(inflater, false);
	}

	public void loadListData() {
		listDataLoadWrap.loadListData();
	}

	public GridView getGridView() {
		return pagingGridViewWrap.getGridView();
	}
	
	public void resetPageVo(){
		listDataLoadWrap.resetPageVo();
	}
	
	public void setCoverDate(boolean isCoverDate){
		listDataLoadWrap.setCoverDate(isCoverDate);
	}

	public BaseAdapter getListAdapter() {
		return pagingGridViewWrap.getListAdapter();
	}

	public boolean isListViewRefreshing() {
		return pagingGridViewWrap.isListViewRefreshing();
	}

	public void setListViewRefreshing() {
		pagingGridViewWrap.setListViewRefreshing();
	}

	/**
	 * Starts a load only when no load is running, no refresh is running, and the delegate's list
	 * exists and is empty. For example, returning to a screen whose list already holds 20 items
	 * does nothing. The cast requires the wrapper to be a PagingRefreshingGridViewWrap, otherwise
	 * a ClassCastException is thrown.
	 */
	public void reloadFragmentListData() {
		if (!listDataLoadWrap.isListDataLoading() && !pagingGridViewWrap.isListViewRefreshing()
				&& commonPagingListDelegate.getViewListData() != null
				&& commonPagingListDelegate.getViewListData().size() == 0) {
			((PagingRefreshingGridViewWrap) pagingGridViewWrap).setListViewRefreshing();
			listDataLoadWrap.loadListData();
		}
	}
	
	/**
	 * Only a running load blocks this call. The refreshing state is set before loading so that the
	 * success callback sees isListViewRefreshing() as true and replaces the old items instead of
	 * appending.
	 */
	public void reFreshingListData() {
		if (!listDataLoadWrap.isListDataLoading()) {
			((PagingRefreshingGridViewWrap) pagingGridViewWrap).setListViewRefreshing();
			loadListData();
		}
	}

	/**
	 * Each placement method clears the delegate's container and fills it with a single view sized
	 * MATCH_PARENT in both directions.
	 */
	private class loadDataErrorViewWrapDelegateImpl implements LoadListDataErrorViewWrapDelegate {

		@Override
		public void addLoadFirstPageDataFailureView(View errorView) {
			commonPagingListDelegate.getContainerView().removeAllViews();
			commonPagingListDelegate.getContainerView().addView(errorView,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}

		@Override
		public void addFirstPageReloadingView(View loadingView) {
			commonPagingListDelegate.getContainerView().removeAllViews();
			commonPagingListDelegate.getContainerView().addView(loadingView,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// The reloading view is shown first, then the first-page request is started again.
			listDataLoadWrap.loadListData();
		}

		@Override
		public void addEmptyView(View emptyView) {
			commonPagingListDelegate.getContainerView().removeAllViews();
			commonPagingListDelegate.getContainerView().addView(emptyView,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}

		@Override
		public void initViewEnvent(View tv_go_envet) {
			commonPagingListDelegate.initEmtyViewEvent(tv_go_envet);
		}

	}

	/**
	 * Answers the grid wrapper's questions. Loading state and whether more data exists come from
	 * the loader; counts, item types, enablement and item views come from the outer delegate.
	 */
	private class PagingGridViewWrapDelegateImpl implements PagingGridViewWrapDelegate {

		@Override
		public boolean isListDataLoading() {
			return listDataLoadWrap.isListDataLoading();
		}

		@Override
		public void loadListData() {
			listDataLoadWrap.loadListData();
		}

		@Override
		public void addListViewToContainer(View listView) {
			commonPagingListDelegate.addCustomListViewToContainer(listView);
		}

		@Override
		public int getListCount() {
			return commonPagingListDelegate.getCustomListCount();
		}

		@Override
		public int getListViewItemType(int position) {
			return commonPagingListDelegate.getCustomListViewItemType(position);
		}

		@Override
		public int getListViewTypeCount() {
			return commonPagingListDelegate.getCustomListViewTypeCount();
		}

		@Override
		public boolean isAdapterItemEnable(int position) {
			return commonPagingListDelegate.isCustomAdapterItemEnable(position);
		}

		@Override
		public View getCovertView(int position, View convertView, ViewGroup parent) {
			return commonPagingListDelegate.getCustomCovertView(position, convertView, parent);
		}

		@Override
		public void initCovertView(View convertView, int position) {
			commonPagingListDelegate.initCustomCovertView(convertView, position);
		}

		@Override
		public ViewGroup getContainerView() {
			return commonPagingListDelegate.getContainerView();
		}

		@Override
		public boolean isHasMoreData() {
			return listDataLoadWrap.isHasMoreData();
		}

	}

	/**
	 * Supplies request parameters to the loader and receives its lifecycle callbacks: start,
	 * success or failure, then end.
	 */
	private class ListDataLoadWrapDelegateImpl implements ListDataLoadWrapDelegate {

		@Override
		public String getAppRequestServerUrl() {
			return commonPagingListDelegate.getCustomAppRequestServerUrl();
		}

		@Override
		public HashMap<String, String> getRequestHeaderMap() {
			return commonPagingListDelegate.getCustomRequestHeaderMap();
		}

		@Override
		public HashMap<String, String> getRequestBodyMap() {
			return commonPagingListDelegate.getCustomRequestBodyMap();
		}

		@Override
		public int getRequestPageSize() {
			return commonPagingListDelegate.getCustomRequestPageSize();
		}

		@Override
		public ResponseBodyBase getResponseBodyFromJson(String responseStr) {
			return commonPagingListDelegate.getCustomResponseBodyFromJson(responseStr);
		}

		@Override
		public boolean isListViewRefreshing() {
			return pagingGridViewWrap.isListViewRefreshing();
		}

		@Override
		public PagerVo getPageVo() {
			return commonPagingListDelegate.getPageVo();
		}

		@Override
		public void notifyLoadListFailure(int curLoadPage, boolean isNetErron) {
			// The flag is set before the redraw so that updateListView receives true. The redraw
			// happens only when the delegate wants the view shown while the list is empty.
			isLastLoadFail = true;
			if(loadDataListen != null){
				loadDataListen.notifyLoadListFailure();
			}
			if (commonPagingListDelegate.ifNeedDataWhenListEmpty()) {
				pagingGridViewWrap.updateListView(inflater, isLastLoadFail);
			}
		}

		@Override
		public void notifyLoadListSuccess(ResponseBodyBase resultBody, int curLoadPage, boolean isCoverDate) {
			// A null or empty list leaves the count at 0. A list of 15 items gives 15.
			List voList = resultBody.getList();
			int serverResponseCurPageCount = 0;
			if (voList != null && voList.size() != 0) {
				serverResponseCurPageCount = voList.size();
			}
			if (resultBody != null && loadDataListen!=null) loadDataListen.updateHeadData(resultBody);
			// 当获取到的数组长度是0，且页数是第一页的时候，执行以下代码
			if (serverResponseCurPageCount == 0 && curLoadPage == 1) {
				// For an empty first page, this branch may clear the list, adds the body anyway,
				// redraws and returns early. On that path the listener's success notice is skipped
				// and isLastLoadFail is not reset. The isShowEmpty branch clears and redraws the
				// same way. If neither branch applies, control falls through.
				if (commonPagingListDelegate.ifNeedDataWhenListEmpty()) {
					if (pagingGridViewWrap.isListViewRefreshing() || (curLoadPage == 1 && isCoverDate)) {
						if (commonPagingListDelegate != null && commonPagingListDelegate.getViewListData() != null) {
							commonPagingListDelegate.getViewListData().clear();
						}
					}
					commonPagingListDelegate.addAll(resultBody);
					pagingGridViewWrap.updateListView(inflater, isLastLoadFail);
					return;
				} else if (commonPagingListDelegate.isShowEmpty()) {
					commonPagingListDelegate.getViewListData().clear();
					pagingGridViewWrap.updateListView(inflater, isLastLoadFail);
					return;
				}
			}

			// The list is replaced when refreshing, or when page 1 arrives with the cover flag
			// set; otherwise items are appended. For example, 10 items for page 2 with no refresh
			// running are added after the existing ones.
			if (voList != null && voList.size() > 0) {
				if (pagingGridViewWrap.isListViewRefreshing() || (curLoadPage == 1 && isCoverDate)) {
					if (commonPagingListDelegate != null && commonPagingListDelegate.getViewListData() != null) {
						commonPagingListDelegate.getViewListData().clear();
					}
				}
				commonPagingListDelegate.addAll(resultBody);
			} else if (pagingGridViewWrap.isListViewRefreshing() || curLoadPage == 1) {
				if (commonPagingListDelegate != null && commonPagingListDelegate.getViewListData() != null) {
					commonPagingListDelegate.getViewListData().clear();
				}
			}
			// The redraw still receives the previous failure flag, which may be true. It is reset
			// only afterwards.
			pagingGridViewWrap.updateListView(inflater, isLastLoadFail);
			if (loadDataListen != null) loadDataListen.notifyLoadListSuccess();
			isLastLoadFail = false;
		}

		@Override
		public void notifyLoadListEnd() {
			// refreshComplete is called only if a refresh is running, so plain page loads never
			// touch the refresh state.
			if (loadDataListen != null) loadDataListen.notifyLoadListEnd();
			if (pagingGridViewWrap.isListViewRefreshing())
				pagingGridViewWrap.refreshComplete();
		}

		@Override
		public String getResponseCacheData(int curPage) {
			return commonPagingListDelegate.getCustomResponseCacheData(curPage);
		}

		@Override
		public void cacheServerResponseData(String responseString, int curPage) {
			commonPagingListDelegate.cacheCustomServerResponseData(responseString, curPage);
		}

		@Override
		public void notifyLoadListStart() {
			if (loadDataListen != null) loadDataListen.notifyLoadListStart();
		}

		@Override
		public int getListCount() {
			return commonPagingListDelegate.getCustomListCount();
		}

	}

}
