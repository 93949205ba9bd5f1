/*
 * Runs a paged list screen by wiring together three helpers: a LoadDataWrap that fetches pages, a
 * list view wrapper supplied by the CommonPagingListDelegate, and a LoadListDataErrorViewWrap for
 * full-screen failure, empty and reloading views. Each helper gets a private inner-class delegate
 * that forwards its queries back to the outer delegate or to a sibling helper, so the helpers
 * never reference each other directly. Load results come back through
 * ListDataLoadWrapDelegateImpl, which replaces or appends items in the delegate's list, redraws
 * the list, picks a footer and notifies the optional LoadDataListen. The isLastLoadFail flag is
 * shared between the failure and success callbacks and is passed to every redraw.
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

public class CommonPagingSwipeList {
	
	private int emptyImgId;
	
	private String emptyString;//文字展示

	protected Context context;

	protected LayoutInflater inflater;

    private CommonPagingListDelegate commonPagingListDelegate;

	protected LoadDataWrap listDataLoadWrap;

	protected PagingListViewWrapBase pagingListViewWrap;

	protected LoadListDataErrorViewWrap loadListDataErrorViewWrap;

	/**
	 * Set to true by notifyLoadListFailure and reset to false only at the end of the full success
	 * path, so the early-return branches of notifyLoadListSuccess leave it unchanged.
	 */
	private boolean isLastLoadFail = false;

	/**
	 * Set only by the four-argument constructor; otherwise it stays null, and each use checks for
	 * null first.
	 */
	private LoadDataListen loadDataListen;
	


	/**
	 * A null inflater is only logged; it is still stored and later handed to every view-building
	 * call.
	 */
	public CommonPagingSwipeList(Context context, LayoutInflater inflater, CommonPagingListDelegate commonPagingListDelegate) {
		this.context = context;
		if (inflater == null){
			LogApp.e("loadListWrap", "null");
		}
		this.inflater = inflater;

        this.commonPagingListDelegate = commonPagingListDelegate;

		listDataLoadWrap = new LoadDataWrap(context,new ListDataLoadWrapDelegateImpl());
		// The concrete list view wrapper is chosen by the caller's delegate;
		// reloadFragmentListData and reFreshingListData cast it to PagingRefreshingListViewWrap,
		// so those two methods require that type.
		pagingListViewWrap = commonPagingListDelegate.getPagingListViewWrap(new PagingListViewWrapDelegateImpl());
		loadListDataErrorViewWrap = new LoadListDataErrorViewWrap(
				new LoadListDataErrorViewWrapDelegateImpl());

	}
	
	/**
	 * Same wiring as the three-argument constructor, plus the load listener, but without the
	 * null-inflater log.
	 */
	public CommonPagingSwipeList(Context context,LayoutInflater inflater,CommonPagingListDelegate commonPagingListDelegate,LoadDataListen loadDataListen) {
		this.context = context;
		this.inflater = inflater;

        this.commonPagingListDelegate = commonPagingListDelegate;
		this.loadDataListen=loadDataListen;
		listDataLoadWrap = new LoadDataWrap(context,new ListDataLoadWrapDelegateImpl());
		pagingListViewWrap = commonPagingListDelegate.getPagingListViewWrap(new PagingListViewWrapDelegateImpl());
		loadListDataErrorViewWrap = new LoadListDataErrorViewWrap(
				new LoadListDataErrorViewWrapDelegateImpl());

	}
	
	
	public void updateListView() {
		// Always redraws with false as the failure flag, whatever isLastLoadFail currently holds.
		pagingListViewWrap.updateListView(inflater,false);
	}

	public void loadListData() {
		listDataLoadWrap.loadListData();
	}

	
	public ListView getListView(){
		return pagingListViewWrap.getListView();
	}

	public void resetPageVo() {
		listDataLoadWrap.resetPageVo();
	}

	public void setCoverDate(boolean isCoverDate) {
		listDataLoadWrap.setCoverDate(isCoverDate);
	}
	
	public BaseAdapter getListAdapter(){
		return pagingListViewWrap.getListAdapter();
	}
	
	public boolean isListViewRefreshing() {
		return pagingListViewWrap.isListViewRefreshing();
	}
	
	public void setListViewRefreshing(){
		pagingListViewWrap.setListViewRefreshing();
	}
	
	public String getListHeaderViewTag() {
		return pagingListViewWrap.getListHeaderViewTag();
	}
	
	public View getListHeaderView() {
		return pagingListViewWrap.getListHeaderView();
	}
	
	
	/**
	 * Starts a load only when no load is running, no refresh is showing, and the delegate's list
	 * is non-null and empty; a null list or one with items leaves everything unchanged. Turning
	 * the refresh state on first means the success callback clears old items and the end callback
	 * calls refreshComplete.
	 */
	public void reloadFragmentListData() {

		/*
		 * 数据未加载时，并且当前的adpter无数据则出发刷新数据操作
		 */
		if (!listDataLoadWrap.isListDataLoading() && !isListViewRefreshing()) {// 数据已加载完毕的处理操作

				if (commonPagingListDelegate.getViewListData() != null
						&& commonPagingListDelegate.getViewListData().size() == 0) {// 列表无数据
					((PagingRefreshingListViewWrap) pagingListViewWrap)
							.setListViewRefreshing();
					listDataLoadWrap.loadListData();
				}
		}

	}
	
	/**
	 * Unlike reloadFragmentListData, this ignores how many items are held and whether a refresh is
	 * already showing; only a load in progress blocks it.
	 */
	public void reFreshingListData() {
		if (!listDataLoadWrap.isListDataLoading()) {
			((PagingRefreshingListViewWrap) pagingListViewWrap).setListViewRefreshing();
			loadListData();
		}
	}
	
	
	/**
	 * Each add method clears the delegate's container and fills it with the given view at full
	 * width and height, hiding the list.
	 */
	private class LoadListDataErrorViewWrapDelegateImpl implements
			LoadListDataErrorViewWrapDelegate {

		@Override
		public void addLoadFirstPageDataFailureView(View loadFailView) {
			commonPagingListDelegate.getContainerView().removeAllViews();
			commonPagingListDelegate.getContainerView().addView(
					loadFailView,
					new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		@Override
		public void addFirstPageReloadingView(View firstPageReloadingView) {
			commonPagingListDelegate.getContainerView().removeAllViews();
			commonPagingListDelegate.getContainerView().addView(
					firstPageReloadingView,
					new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// The first page is requested right after the reloading view is shown.
			listDataLoadWrap.loadListData();
		}

		@Override
		public void addEmptyView(View emptyView) {
			commonPagingListDelegate.getContainerView().removeAllViews();
			commonPagingListDelegate.getContainerView().addView(
					emptyView,
					new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

	@Override
	public void initViewEnvent(View tv_go_envet) {
		commonPagingListDelegate.initEmtyViewEvent(tv_go_envet);
	}

	}

	/**
	 * Adapter queries go to the delegate's custom methods, while loading state and load requests
	 * go to listDataLoadWrap.
	 */
	private class PagingListViewWrapDelegateImpl implements
			PagingListViewWrapDelegate {

		@Override
		public boolean isListDataLoading() {
			return listDataLoadWrap.isListDataLoading();
		}

		@Override
		public void loadListData() {
			listDataLoadWrap.loadListData();
		}

		@Override
		public void addListViewToContainer(View listViewLayout) {
			commonPagingListDelegate
					.addCustomListViewToContainer(listViewLayout);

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
			return commonPagingListDelegate
					.isCustomAdapterItemEnable(position);
		}

		// ///////BaseAdapter getView fun delegate///////////
		@Override
		public View getCovertView(int position, View convertView,
				ViewGroup parent) {
			return commonPagingListDelegate.getCustomCovertView(position,
					 convertView, parent);
		}

		@Override
		public void initCovertView(View convertView, int position) {
			commonPagingListDelegate
					.initCustomCovertView(convertView, position);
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
	 * Request URL, headers, body, page size, JSON parsing and per-page caching all come from the
	 * delegate; the notify callbacks below turn load outcomes into list and footer changes.
	 */
	private class ListDataLoadWrapDelegateImpl implements
			ListDataLoadWrapDelegate {

		@Override
		public int getListCount() {
			return commonPagingListDelegate.getCustomListCount();
		}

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
			return commonPagingListDelegate
					.getCustomResponseBodyFromJson(responseStr);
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
			// Set before any branch so that redraws in this callback and the next success see the
			// failure.
			isLastLoadFail = true;

			if (loadDataListen!=null) {
				loadDataListen.notifyLoadListFailure();
			}
			/*
			 * 首次加载数据失败显示全局失败页面
			 */
			if (curLoadPage == 1 && commonPagingListDelegate.isShowEmpty()) {
				loadListDataErrorViewWrap
						.setLoadFirstPageDataFailureView(context,inflater);
			} else {// 非首次加载数据失败则显示 按钮重新加载当前页标签
				pagingListViewWrap.setFooterLoadCurPageView(inflater,context.getResources().getString(R.string.click_reload_tip));
						
				if(commonPagingListDelegate.ifNeedDataWhenListEmpty()){
					pagingListViewWrap.updateListView(inflater,isLastLoadFail);
					pagingListViewWrap.setFooterEmptyView( inflater);
				}
			}


		}

		@Override
		public void notifyLoadListSuccess(ResponseBodyBase result,
				int curLoadPage, boolean isCoverDate) {
			
			 // result is dereferenced here, before the null check below, so callers must pass a
			 // non-null result.
			 List listDataFromResult = result.getList();

			 // Stays 0 both for a null list and for an empty one.
			 int serverResponseCurPageCount = 0;

			if (listDataFromResult != null && listDataFromResult.size() != 0) {
				serverResponseCurPageCount = listDataFromResult.size();
			}
			if (null != result && loadDataListen!=null) {
				loadDataListen.updateHeadData(result);
			}
			// 当加载列表成功，且通过后台返回数量为0时，此时需要判断刚刚是不是刷新
			if (serverResponseCurPageCount == 0 && curLoadPage == 1) {
				if (commonPagingListDelegate.ifNeedDataWhenListEmpty()) {

					// 如果当前的列表的刷新模式，此时刷新页码不为1，但一直处于刷新阶段
					if (pagingListViewWrap.isListViewRefreshing()
							|| (curLoadPage == 1 && isCoverDate)) {
						// 清除原数据
						if (commonPagingListDelegate != null &&  commonPagingListDelegate.getViewListData() != null){
							commonPagingListDelegate.getViewListData().clear();
						}
					}
					// The result is still added even though its list was empty, so the delegate
					// may take data from parts of the result other than the list.
					commonPagingListDelegate.addAll(result);

					pagingListViewWrap.updateListView(inflater,
							isLastLoadFail);
					pagingListViewWrap.setFooterEmptyView( inflater);
					return;
				} else if (commonPagingListDelegate.isShowEmpty()) {
                    //移除就数据
                    commonPagingListDelegate.getViewListData().clear();
                    pagingListViewWrap.updateListView(inflater,
                            isLastLoadFail);
                    // 此时显示空列表状态
                    pagingListViewWrap.setFooterEmptyView(inflater);
                    // Besides the in-list empty footer, the error wrapper also shows its
                    // empty-response view.
                    loadListDataErrorViewWrap
                            .setLoadDataResponseEmptyView(pagingListViewWrap,inflater);
                    return;
                } else if (getListHeaderView() != null) {// 处于刷新模式操作
                    pagingListViewWrap.setFooterEmptyView(inflater);
					return;
				}

			}

			// Items replace the list when a refresh is showing or page 1 arrives with isCoverDate;
			// otherwise they are appended, e.g. page 2 with 20 items while not refreshing adds
			// those 20 after the existing ones.
			if (listDataFromResult != null && listDataFromResult.size() > 0) {

				// 如果当前的列表的刷新模式，此时刷新页码不为1，但一直处于刷新阶段
				if (pagingListViewWrap.isListViewRefreshing()
						|| (curLoadPage == 1 && isCoverDate)) {
					// 清除原数据

					if (commonPagingListDelegate != null &&  commonPagingListDelegate.getViewListData() != null){
						commonPagingListDelegate.getViewListData().clear();
					}
				}
				commonPagingListDelegate.addAll(result);

			} else {
				// 非首次更新，为空时也清除原有数据
				if (pagingListViewWrap.isListViewRefreshing() || curLoadPage == 1) {
					// 清除原数据

					if (commonPagingListDelegate != null &&  commonPagingListDelegate.getViewListData() != null){
						commonPagingListDelegate.getViewListData().clear();
					}
				}
			}

			pagingListViewWrap.updateListView(inflater, isLastLoadFail);
			// Example: server total 45 with 40 items held after this page, so 45 > 40 shows the
			// loading footer; once 45 are held the totals match, and the no-more footer is shown
			// if the delegate wants it, otherwise the loading footer is turned off.
			boolean isShowFooterView = false;
			// A page that returned no items never shows the loading footer, even if the server
			// total is higher.
			if (serverResponseCurPageCount > 0 && commonPagingListDelegate.getViewListData()!=null
					&& listDataLoadWrap.getServerResponseTotalCount() > commonPagingListDelegate.getViewListData().size()) {
				isShowFooterView = true;
			}
            if (!isShowFooterView && commonPagingListDelegate.ifShowNoMoreView()){
				pagingListViewWrap.setFooterNoMoreView(inflater);
			}else{
				pagingListViewWrap.setFooterLoadingView(isShowFooterView);
			}
			
			if (loadDataListen!=null) {
				loadDataListen.notifyLoadListSuccess();
			}
			// Reached only through the full success path; the early returns above skip both this
			// reset and the success listener.
			isLastLoadFail = false;
		}

		@Override
		public void notifyLoadListEnd() {
            // The listener is told first, then the pull-to-refresh indicator is stopped only if it
            // is showing, which ends the refresh state that the success callback checks.
            if (loadDataListen!=null) loadDataListen.notifyLoadListEnd();
            /*下拉刷新View操作*/
            if(pagingListViewWrap.isListViewRefreshing()){
                pagingListViewWrap.refreshComplete();
            }
		}

		@Override
		public String getResponseCacheData(int curPage) {
			// The delegate decides how a page's cached response string is stored and looked up by
			// page number.
			return commonPagingListDelegate.getCustomResponseCacheData(curPage);

		}

		@Override
		public void cacheServerResponseData(String dataString, int curPage) {
			commonPagingListDelegate.cacheCustomServerResponseData(dataString,
					curPage);
		}

        /**
         * Only forwards the start event; no view changes happen here.
         */
        @Override
        public void notifyLoadListStart() {
        	if(loadDataListen!=null)
            loadDataListen.notifyLoadListStart();
        }
    }
}
