/*
 * Builds a paged list screen from three helpers and routes their callbacks back to one
 * CommonPagingListDelegate. The constructors create a LoadDataWrap for network paging, take the
 * list view wrapper from the delegate, and create an error/empty view wrapper. Each helper gets a
 * private inner delegate that forwards requests for URLs, headers, page sizes and row views to the
 * CommonPagingListDelegate. A load starts in LoadDataWrap, which reports back through
 * notifyLoadListStart, notifyLoadListSuccess or notifyLoadListFailure, and notifyLoadListEnd.
 * Those callbacks fill the delegate's list, redraw the adapter, and choose the footer or the
 * full-container view. The isLastLoadFail flag carries the result of one load into the next
 * redraw.
 */
package com.obnovan.base.paging.listwrap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.paging.interfacePaging.CommonPagingListDelegate;
import com.obnovan.base.paging.interfacePaging.ListDataLoadWrapDelegate;
import com.obnovan.base.paging.interfacePaging.LoadDataListen;
import com.obnovan.base.paging.interfacePaging.LoadListDataErrorViewWrapDelegate;
import com.obnovan.base.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.base.paging.listwrap.dataload.LoadDataWrap;
import com.obnovan.base.paging.listwrap.listview.PagingListViewWrapBase;
import com.obnovan.base.paging.listwrap.listview.PagingRefreshingListViewWrap;
import com.obnovan.base.paging.listwrap.loaderrorview.LoadListDataErrorViewWrap;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.torbetra.longtutu.R;

import java.util.HashMap;
import java.util.List;

public class CommonPagingList {
	
	/** 上下文*/
	protected Context context;
	/** 分页加载请求网络的处理类 */
	protected LoadDataWrap listDataLoadWrap;
	
	/**
	 * Optional listener for load events; the three-argument constructor leaves it null, so every
	 * notification checks for null first.
	 */
	private LoadDataListen loadDataListen;
	
	/**
	 * Supplied by the delegate, so its concrete type can vary; reloadFragmentListData and
	 * reFreshingListData cast it to PagingRefreshingListViewWrap and throw ClassCastException for
	 * any other subclass.
	 */
	protected PagingListViewWrapBase pagingListViewWrap;
	/** LayoutInflater*/
	protected LayoutInflater inflater;
	
	protected LoadListDataErrorViewWrap loadListDataErrorViewWrap;
	
    /**
     * A null inflater is only logged, not rejected. The delegate must be assigned before
     * getPagingListViewWrap is called on it, and before any inner delegate runs, because they all
     * read it from the outer instance.
     */
    public CommonPagingList(Context context, LayoutInflater inflater, CommonPagingListDelegate commonPagingListDelegate) {
		this.context = context;
		if (inflater == null) {
			LogApp.e("loadListWrap", "null");
		}
		this.inflater = inflater;
		this.commonPagingListDelegate = commonPagingListDelegate;
		this.listDataLoadWrap = new LoadDataWrap(context, new ListDataLoadWrapDelegateImpl());
		this.pagingListViewWrap = commonPagingListDelegate.getPagingListViewWrap(new PagingListViewWrapDelegateImpl());
		this.loadListDataErrorViewWrap = new LoadListDataErrorViewWrap(new LoadListDataErrorViewWrapDelegateImpl());
	}

	/**
	 * 
	 * @param context
	 * @param inflater
	 * @param commonPagingListDelegate 列表视图、容器与请求参数的提供者
	 * @param loadDataListen 加载网络数据各种情况通知
	 */
	public CommonPagingList(Context context, LayoutInflater inflater, CommonPagingListDelegate commonPagingListDelegate, LoadDataListen loadDataListen) {
		this.context = context;
		this.inflater = inflater;
		this.commonPagingListDelegate = commonPagingListDelegate;
		this.loadDataListen = loadDataListen;
		this.listDataLoadWrap = new LoadDataWrap(context, new ListDataLoadWrapDelegateImpl());
		this.pagingListViewWrap = commonPagingListDelegate.getPagingListViewWrap(new PagingListViewWrapDelegateImpl());
		this.loadListDataErrorViewWrap = new LoadListDataErrorViewWrap(new LoadListDataErrorViewWrapDelegateImpl());
	}
	/**
	 * Passes false as the last-load-failed flag, whereas the load callbacks pass the current
	 * isLastLoadFail.
	 */
	public void updateListView() {
		pagingListViewWrap.updateListView(inflater, false);
	}
	
	/**
	 * The delegate decides the source: a network page through LoadDataWrap, or a local refresh
	 * that bypasses paging entirely.
	 */
	public void loadListData() {
		if (commonPagingListDelegate.isNeedLoadList()) {
			listDataLoadWrap.loadListData();
		} else {
			commonPagingListDelegate.LoadLocalReflash();
		}
	}

	public ListView getListView() {
		return pagingListViewWrap.getListView();
	}
	
	public void resetPageVo() {
		this.listDataLoadWrap.resetPageVo();
	}
	
	/**
	 * When set, a successful first-page load clears the shown list before adding the new rows,
	 * instead of appending to them.
	 */
	public void setCoverDate(boolean isCoverDate) {
		this.listDataLoadWrap.setCoverDate(isCoverDate);
	}
	
	public BaseAdapter getListAdapter() {
		return pagingListViewWrap.getListAdapter();
	}
	
	public boolean isListViewRefreshing() {
		return pagingListViewWrap.isListViewRefreshing();
	}

	public void setListViewRefreshing() {
		pagingListViewWrap.setListViewRefreshing();
	}

	public String getListHeaderViewTag() {
		return pagingListViewWrap.getListHeaderViewTag();
	}

	public View getListHeaderView() {
		return pagingListViewWrap.getListHeaderView();
	}
	/**
	 * fragment加载
	 */
	public void reloadFragmentListData() {
		// Runs only when nothing is loading or refreshing and the delegate's list exists but is
		// empty. For example, returning to a fragment that already shows 3 rows does nothing, and
		// a null list also does nothing.
		if (listDataLoadWrap.isListDataLoading() || pagingListViewWrap.isListViewRefreshing()
				|| commonPagingListDelegate.getViewListData() == null
				|| commonPagingListDelegate.getViewListData().size() > 0) {
			return;
		}
		((PagingRefreshingListViewWrap) pagingListViewWrap).setListViewRefreshing();
		if (commonPagingListDelegate.isNeedLoadList()) {
			listDataLoadWrap.loadListData();
		} else {
			commonPagingListDelegate.LoadLocalReflash();
		}
	}

	/**
	 * Unlike reloadFragmentListData, this runs even when rows are already shown; only a load in
	 * progress blocks it. The network branch goes through the outer loadListData, which checks
	 * isNeedLoadList again.
	 */
	public void reFreshingListData() {
		if (!listDataLoadWrap.isListDataLoading()) {
			((PagingRefreshingListViewWrap) pagingListViewWrap).setListViewRefreshing();
			if (commonPagingListDelegate.isNeedLoadList()) {
				loadListData();
			} else {
				commonPagingListDelegate.LoadLocalReflash();
			}
		}
	}

	/**
	 * Feeds request parameters from the delegate into LoadDataWrap and turns its results into
	 * list, footer and container changes.
	 */
	private class ListDataLoadWrapDelegateImpl implements ListDataLoadWrapDelegate{

		@Override
		public String getAppRequestServerUrl() {
			return commonPagingListDelegate.getCustomAppRequestServerUrl();
		}

		@Override
		public int getListCount() {
			return commonPagingListDelegate.getCustomListCount();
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
			return pagingListViewWrap.isListViewRefreshing();
		}
		@Override
		public PagerVo getPageVo() {
			return commonPagingListDelegate.getPageVo();
		}
		@Override
		public void notifyLoadListFailure(int curLoadPage, boolean isNetErron) {
			// Set before updateListView so that the redraw below receives true. On a first-page
			// failure with isShowEmpty, the whole container is replaced by the failure view;
			// otherwise the rows stay and the footer shows a tap-to-reload tip.
			isLastLoadFail = true;
			if (loadDataListen != null) {
				loadDataListen.notifyLoadListFailure();
			}
			if (curLoadPage == 1 && commonPagingListDelegate.isShowEmpty()) {
				loadListDataErrorViewWrap.setLoadFirstPageDataFailureView(context, inflater);
			} else {
				pagingListViewWrap.setFooterLoadCurPageView(inflater, context.getResources().getString(R.string.click_reload_tip));
				//加载更多失败也要显示空视图时
				if (commonPagingListDelegate.ifNeedDataWhenListEmpty()) {
					//加载失败时，重新给adpter设置数据，避免数据空时不显示空视图
					pagingListViewWrap.updateListView(inflater, isLastLoadFail);
					pagingListViewWrap.setFooterEmptyView(inflater);
				}
			}
		}

		@Override
		public void notifyLoadListSuccess(ResponseBodyBase resultBody,int curLoadPage, boolean isCoverDate) {
			List voList = resultBody.getList();
			int serverResponseCurPageCount = 0;
			// Counts only this response's rows; a null or empty list counts as 0.
			if (voList != null && voList.size() != 0) {
				serverResponseCurPageCount = voList.size();
			}
			if (resultBody != null && loadDataListen != null) {
				loadDataListen.updateHeadData(resultBody);
			}
			// An empty first page takes one of three paths. With ifNeedDataWhenListEmpty, the body
			// is still added and an empty footer is shown. With isShowEmpty, the container shows
			// the empty view. Otherwise, an empty footer is shown only when a header view exists,
			// and without a header the code falls through to the general path below.
			if (serverResponseCurPageCount == 0 && curLoadPage == 1) { // 没有数据
				if (commonPagingListDelegate.ifNeedDataWhenListEmpty()) {
					if (pagingListViewWrap.isListViewRefreshing() || (curLoadPage == 1 && isCoverDate)) {
						if (commonPagingListDelegate != null && commonPagingListDelegate.getViewListData() != null) {
							commonPagingListDelegate.getViewListData().clear();
						}
					}
					commonPagingListDelegate.addAll(resultBody);
					pagingListViewWrap.updateListView(inflater, isLastLoadFail);
					pagingListViewWrap.setFooterEmptyView(inflater);
					return;
				} else if (commonPagingListDelegate.isShowEmpty()) {
					commonPagingListDelegate.getViewListData().clear();
					pagingListViewWrap.updateListView(inflater, isLastLoadFail);
					loadListDataErrorViewWrap.setLoadDataResponseEmptyView(pagingListViewWrap, inflater);
					return;
				} else {
				    if(getListHeaderView() != null ){
				        pagingListViewWrap.setFooterEmptyView(inflater);
				        return;
				    }
				}
			}
			if ((voList != null) && (voList.size() > 0)) {
				// Rows replace the list during a pull refresh, or on page 1 with cover mode;
				// otherwise they are appended, so page 2 adds to page 1.
				if (pagingListViewWrap.isListViewRefreshing() || (curLoadPage == 1 && isCoverDate)) {
					if (commonPagingListDelegate != null && commonPagingListDelegate.getViewListData() != null) {
						commonPagingListDelegate.getViewListData().clear();
					}
				}
				commonPagingListDelegate.addAll(resultBody);
			} else {
				// An empty response on page 1 or during a refresh clears the shown list; an empty
				// later page leaves it unchanged.
				if (pagingListViewWrap.isListViewRefreshing() || curLoadPage == 1) {
					if (commonPagingListDelegate != null && commonPagingListDelegate.getViewListData() != null) {
						commonPagingListDelegate.getViewListData().clear();
					}
				}
			}
			pagingListViewWrap.updateListView(inflater, isLastLoadFail);
			boolean isShowFooterView = false;
			// The loading footer stays while the server total exceeds the shown rows. For example,
			// a total of 45 with 40 shown keeps it; with 45 of 45 shown, or an empty page, the
			// no-more view appears if ifShowNoMoreView is true, and otherwise the footer is
			// hidden.
			if (serverResponseCurPageCount > 0 && commonPagingListDelegate.getViewListData() != null
					&& listDataLoadWrap.getServerResponseTotalCount() > commonPagingListDelegate.getViewListData().size()) {
				isShowFooterView = true;
			}
			if (!isShowFooterView && commonPagingListDelegate.ifShowNoMoreView()) {
				pagingListViewWrap.setFooterNoMoreView(inflater);
			} else {
				pagingListViewWrap.setFooterLoadingView(isShowFooterView);
			}
			if (loadDataListen != null) {
				loadDataListen.notifyLoadListSuccess();
			}
			// Cleared only after a full success, so a failure followed by an early return on an
			// empty page keeps it true.
			isLastLoadFail = false;
		}

		@Override
		public void notifyLoadListEnd() {
			if (loadDataListen != null) {
				loadDataListen.notifyLoadListEnd();
			}
			if (pagingListViewWrap.isListViewRefreshing()) {
				pagingListViewWrap.refreshComplete();
			}
		}

		@Override
		public String getResponseCacheData(int pageNum) {
			return commonPagingListDelegate.getCustomResponseCacheData(pageNum);
		}

		@Override
		public void cacheServerResponseData(String responseJsonStr, int curPage) {
			commonPagingListDelegate.cacheCustomServerResponseData(responseJsonStr, curPage);
		}

		@Override
		public void notifyLoadListStart() {
			if (loadDataListen != null) {
				loadDataListen.notifyLoadListStart();
			}
		}
		
	}
	
	/**
	 * Shared by both callback paths: failure sets it, the end of a success clears it, and each
	 * updateListView receives it.
	 */
	private boolean isLastLoadFail = false;
	
	/**
	 * Gives the list view wrapper its adapter behaviour (counts, item types, row views) and a way
	 * to request the next page, for example when the footer is reached. Loading goes through the
	 * same isNeedLoadList choice as the outer class.
	 */
	private class PagingListViewWrapDelegateImpl implements PagingListViewWrapDelegate {

		@Override
		public boolean isListDataLoading() {
			return listDataLoadWrap.isListDataLoading();
		}

		@Override
		public void loadListData() {
			if (commonPagingListDelegate.isNeedLoadList()) {
				listDataLoadWrap.loadListData();
			} else {
				commonPagingListDelegate.LoadLocalReflash();
			}	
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
		public View getCovertView(int position, View convView, ViewGroup parent) {
			return commonPagingListDelegate.getCustomCovertView(position, convView, parent);
		}

		@Override
		public void initCovertView(View convertView, int position) {
			commonPagingListDelegate.initCustomCovertView(convertView, position);
		}

		@Override
		public View getEmptyFooterView() {
			return commonPagingListDelegate.getCustomEmptyFooterView();
		}

		@Override
		public boolean ifShowNoMoreView() {
			return commonPagingListDelegate.ifShowNoMoreView();
		}

		@Override
		public ViewGroup getContainerView() {
			return commonPagingListDelegate.getContainerView();
		}
		
	}
	
	/**
	 * Each add method empties the delegate's container and fills it with the supplied view at
	 * MATCH_PARENT in both directions, so the list view is removed from the container while that
	 * view is shown.
	 */
	private class LoadListDataErrorViewWrapDelegateImpl implements LoadListDataErrorViewWrapDelegate {

		@Override
		public void addLoadFirstPageDataFailureView(View linearLayout) {
			commonPagingListDelegate.getContainerView().removeAllViews();
			commonPagingListDelegate.getContainerView().addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}

		@Override
		public void addFirstPageReloadingView(View linearLayout) {
			// The reloading view replaces the failure view before the load starts, so the next
			// success or failure callback decides what replaces it.
			commonPagingListDelegate.getContainerView().removeAllViews();
			commonPagingListDelegate.getContainerView().addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			//加载;reload数据
			if (commonPagingListDelegate.isNeedLoadList()) {
				listDataLoadWrap.loadListData();
			} else {
				commonPagingListDelegate.LoadLocalReflash();
			}
		}

		@Override
		public void addEmptyView(View linearLayout) {
			commonPagingListDelegate.getContainerView().removeAllViews();
			commonPagingListDelegate.getContainerView().addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}

		@Override
		public void initViewEnvent(View emptyView) {
			// Lets the delegate attach its own listeners to the empty view that the wrapper
			// builds.
			commonPagingListDelegate.initEmtyViewEvent(emptyView);
		}
		
	}

	/**
	 * Declared last, but assigned in both constructors before any helper is created, because the
	 * helpers and inner delegates call it from then on.
	 */
	private CommonPagingListDelegate commonPagingListDelegate;
	
}
