/*
 * Drives an expandable list that pages through server data and supports pull to refresh. The
 * constructors build a LoadDataWrap loader, a list wrapper obtained from the
 * CommonPagingExpandListDelegate, and a LoadListDataErrorViewWrap, handing each an inner-class
 * delegate that forwards to the host delegate or back into this class. Loads start in the loader,
 * or in LoadLocalReflash when isNeedLoadList is false, and the loader reports through the notify
 * callbacks, which change the host's data list, the footer, and the empty or error views.
 * isLastLoadFail is the only state carried from one load to the next.
 */
package com.obnovan.base.paging.listwrap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.paging.interfacePaging.CommonPagingExpandListDelegate;
import com.obnovan.base.paging.interfacePaging.ListDataLoadWrapDelegate;
import com.obnovan.base.paging.interfacePaging.LoadDataListen;
import com.obnovan.base.paging.interfacePaging.LoadListDataErrorViewWrapDelegate;
import com.obnovan.base.paging.interfacePaging.PagingExpandableListViewWrapDelegate;
import com.obnovan.base.paging.listwrap.dataload.LoadDataWrap;
import com.obnovan.base.paging.listwrap.listview.PagingExpandAbleListViewBase;
import com.obnovan.base.paging.listwrap.listview.PagingRefreshingExpandableListViewWrap;
import com.obnovan.base.paging.listwrap.loaderrorview.LoadListDataErrorViewWrap;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.torbetra.longtutu.R;

import java.util.HashMap;
import java.util.List;

/**
 * ================================================
 * 描述：带有下拉刷新，分页加载数据的ListView组件
 * @see PagingRefreshingExpandableListViewWrap
 * @see LoadDataWrap
 * ================================================
 */

public class CommonPagingExpandableList {
    /**
     * Set to true by notifyLoadListFailure and cleared only as the last step of a
     * notifyLoadListSuccess that reaches its end; it is passed to updateListView, so the first
     * success after a failure still redraws with true.
     */
    private boolean isLastLoadFail = false;
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Optional listener, set only by the four-argument constructor; every use below checks it for
     * null first.
     */
    private LoadDataListen loadDataListen;
    protected PagingExpandAbleListViewBase mPagingExpandAbleListViewBase;
    private CommonPagingExpandListDelegate mCommonPagingExpandListDelegate;
    protected LoadDataWrap listDataLoadWrap;
    protected LoadListDataErrorViewWrap loadListDataErrorViewWrap;

    /**
     * listDataLoadWrap is created before the wrapper, so if getPagingListViewWrap calls back into
     * the new wrapper delegate during construction, isListDataLoading finds the loader already
     * set. A null inflater is only logged, not rejected, and is later passed to every
     * view-building call.
     */
    public CommonPagingExpandableList(Context context, LayoutInflater inflater, CommonPagingExpandListDelegate commonPagingListDelegate) {
        this.context = context;
        if (inflater == null) {
            LogApp.e("loadListWrap", "null");
        }
        this.inflater = inflater;
        this.mCommonPagingExpandListDelegate = commonPagingListDelegate;
        this.listDataLoadWrap = new LoadDataWrap(context, new ListDataLoadWrapDelegateImpl());
        this.mPagingExpandAbleListViewBase = commonPagingListDelegate.getPagingListViewWrap(new PagingExpandListViewWrapDelegateImpl());
        this.loadListDataErrorViewWrap = new LoadListDataErrorViewWrap(new LoadListDataErrorViewWrapDelegateImpl());
    }

    /**
     * Same wiring as the three-argument constructor, plus the load listener; this one does not log
     * a null inflater.
     */
    public CommonPagingExpandableList(Context context, LayoutInflater inflater, CommonPagingExpandListDelegate commonPagingListDelegate, LoadDataListen loadDataListen) {
        this.context = context;
        this.inflater = inflater;
        this.mCommonPagingExpandListDelegate = commonPagingListDelegate;
        this.loadDataListen = loadDataListen;
        this.listDataLoadWrap = new LoadDataWrap(context, new ListDataLoadWrapDelegateImpl());
        this.mPagingExpandAbleListViewBase = commonPagingListDelegate.getPagingListViewWrap(new PagingExpandListViewWrapDelegateImpl());
        this.loadListDataErrorViewWrap = new LoadListDataErrorViewWrap(new LoadListDataErrorViewWrapDelegateImpl());
    }

    /**
     * Always redraws with a false failure flag, whatever isLastLoadFail currently holds.
     */
    public void updateListView() {
        this.mPagingExpandAbleListViewBase.updateListView(this.inflater, false);
    }

    /**
     * isNeedLoadList picks between the remote loader and the host's LoadLocalReflash; the same
     * branch recurs in reloadFragmentListData, reFreshingListData, the wrapper delegate and
     * addFirstPageReloadingView.
     */
    public void loadListData() {
        if (this.mCommonPagingExpandListDelegate.isNeedLoadList()) {
            this.listDataLoadWrap.loadListData();
        } else {
            this.mCommonPagingExpandListDelegate.LoadLocalReflash();
        }
    }

    public ListView getListView() {
        return this.mPagingExpandAbleListViewBase.getListView();
    }

    public void resetPageVo() {
        this.listDataLoadWrap.resetPageVo();
    }

    /**
     * notifyLoadListSuccess receives an isCoverDate flag that, on page 1, makes it clear the old
     * data before adding the new page.
     */
    public void setCoverDate(boolean isCoverDate) {
        this.listDataLoadWrap.setCoverDate(isCoverDate);
    }

    public BaseExpandableListAdapter getListAdapter() {
        return this.mPagingExpandAbleListViewBase.getListAdapter();
    }

    public boolean isListViewRefreshing() {
        return this.mPagingExpandAbleListViewBase.isListViewRefreshing();
    }

    public void setListViewRefreshing() {
        this.mPagingExpandAbleListViewBase.setListViewRefreshing();
    }

    public String getListHeaderViewTag() {
        return this.mPagingExpandAbleListViewBase.getListHeaderViewTag();
    }

    public View getListHeaderView() {
        return this.mPagingExpandAbleListViewBase.getListHeaderView();
    }

    /**
     * Acts only when nothing is loading or refreshing and the host's data list exists and is
     * empty; a list that already holds items, or a null list, leaves this a no-op.
     */
    public void reloadFragmentListData() {
        // The wrapper must be a PagingRefreshingExpandableListViewWrap for the cast below; any
        // other PagingExpandAbleListViewBase subtype from getPagingListViewWrap throws
        // ClassCastException.
        if (!this.listDataLoadWrap.isListDataLoading() && !this.mPagingExpandAbleListViewBase.isListViewRefreshing() && this.mCommonPagingExpandListDelegate.getViewListData() != null && this.mCommonPagingExpandListDelegate.getViewListData().size() == 0) {
            ((PagingRefreshingExpandableListViewWrap) this.mPagingExpandAbleListViewBase).setListViewRefreshing();
            if (this.mCommonPagingExpandListDelegate.isNeedLoadList()) {
                this.listDataLoadWrap.loadListData();
            } else {
                this.mCommonPagingExpandListDelegate.LoadLocalReflash();
            }
        }
    }

    /**
     * Unlike reloadFragmentListData, only an in-progress load blocks this, so it also refreshes a
     * list that already holds items; it carries the same cast requirement on the wrapper.
     */
    public void reFreshingListData() {
        if (!this.listDataLoadWrap.isListDataLoading()) {
            ((PagingRefreshingExpandableListViewWrap) this.mPagingExpandAbleListViewBase).setListViewRefreshing();
            if (this.mCommonPagingExpandListDelegate.isNeedLoadList()) {
                // Goes through loadListData, which checks isNeedLoadList again before calling the
                // loader.
                this.loadListData();
            } else {
                this.mCommonPagingExpandListDelegate.LoadLocalReflash();
            }
        }
    }

    /**
     * The delegate LoadDataWrap works through: the getters pass the request configuration from the
     * host delegate, and the notify callbacks apply each load's outcome to the data, footer and
     * error views.
     */
    private class ListDataLoadWrapDelegateImpl implements ListDataLoadWrapDelegate {

        ListDataLoadWrapDelegateImpl() {
        }

        /**
         * The loader is given the number of groups, not the total number of child rows.
         */
        public int getListCount() {
            return CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getGroupCount();
        }

        public String getAppRequestServerUrl() {
            return CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getCustomAppRequestServerUrl();
        }

        public HashMap<String, String> getRequestHeaderMap() {
            return CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getCustomRequestHeaderMap();
        }

        public HashMap<String, String> getRequestBodyMap() {
            return CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getCustomRequestBodyMap();
        }

        public int getRequestPageSize() {
            return CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getCustomRequestPageSize();
        }

        public ResponseBodyBase getResponseBodyFromJson(String responseStr) {
            return CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getCustomResponseBodyFromJson(responseStr);
        }

        public boolean isListViewRefreshing() {
            return CommonPagingExpandableList.this.mPagingExpandAbleListViewBase.isListViewRefreshing();
        }


        public PagerVo getPageVo() {
            return CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getPageVo();
        }

        /**
         * Example: a failure on page 3 shows the tap-to-reload footer and leaves the list in
         * place; on page 1 with isShowEmpty true the whole container is replaced by the failure
         * view; on page 1 with isShowEmpty false the footer path runs.
         */
        public void notifyLoadListFailure(int curLoadPage, boolean isNetErron) {
            // Set before any view work so the updateListView call below already sees the failure.
            CommonPagingExpandableList.this.isLastLoadFail = true;
            if (CommonPagingExpandableList.this.loadDataListen != null) {
                CommonPagingExpandableList.this.loadDataListen.notifyLoadListFailure();
            }

            if (curLoadPage == 1 && CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.isShowEmpty()) {
                CommonPagingExpandableList.this.loadListDataErrorViewWrap.setLoadFirstPageDataFailureView(CommonPagingExpandableList.this.context, CommonPagingExpandableList.this.inflater);
            } else {
                CommonPagingExpandableList.this.mPagingExpandAbleListViewBase.setFooterLoadCurPageView(CommonPagingExpandableList.this.inflater, CommonPagingExpandableList.this.context.getResources().getString(R.string.click_reload_tip));
                // With ifNeedDataWhenListEmpty the list is redrawn in its failed state and an
                // empty footer is added under the reload tip.
                if (CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.ifNeedDataWhenListEmpty()) {
                    CommonPagingExpandableList.this.mPagingExpandAbleListViewBase.updateListView(CommonPagingExpandableList.this.inflater, CommonPagingExpandableList.this.isLastLoadFail);
                    CommonPagingExpandableList.this.mPagingExpandAbleListViewBase.setFooterEmptyView(CommonPagingExpandableList.this.inflater);
                }
            }

        }

        /**
         * A null or empty page list counts as 0 items; otherwise the count is its size, which
         * decides both the empty-first-page handling and whether a loading footer is shown.
         */
        public void notifyLoadListSuccess(ResponseBodyBase resultBody, int curLoadPage, boolean isCoverDate) {
            List voList = resultBody.getList();
            int serverResponseCurPageCount;
            if (voList != null && voList.size() != 0) {
                serverResponseCurPageCount = voList.size();
            } else {
                serverResponseCurPageCount = 0;
            }
            // The listener's header data is updated from every body, including empty pages, before
            // the data list changes.
            if (resultBody != null && CommonPagingExpandableList.this.loadDataListen != null) {
                CommonPagingExpandableList.this.loadDataListen.updateHeadData(resultBody);
            }
            // An empty first page tries three exits in order: ifNeedDataWhenListEmpty,
            // isShowEmpty, then a present header view. These returns skip the listener's success
            // call and leave isLastLoadFail unchanged; when none applies, the general path below
            // clears the list because curLoadPage is 1.
            if (serverResponseCurPageCount == 0 && curLoadPage == 1) {
                if (CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.ifNeedDataWhenListEmpty()) {
                    // && binds tighter than ||, so this reads refreshing or (page 1 and covering);
                    // with curLoadPage already 1 it reduces to refreshing or isCoverDate.
                    if ((CommonPagingExpandableList.this.mPagingExpandAbleListViewBase.isListViewRefreshing() || curLoadPage == 1 && isCoverDate) && CommonPagingExpandableList.this.mCommonPagingExpandListDelegate != null && CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getViewListData() != null) {
                        CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getViewListData().clear();
                    }

                    // addAll is still called with the empty body, so the host decides what an
                    // empty response adds.
                    CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.addAll(resultBody);
                    CommonPagingExpandableList.this.mPagingExpandAbleListViewBase.updateListView(CommonPagingExpandableList.this.inflater, CommonPagingExpandableList.this.isLastLoadFail);
                    CommonPagingExpandableList.this.mPagingExpandAbleListViewBase.setFooterEmptyView(CommonPagingExpandableList.this.inflater);
                    return;
                }

                // The data is cleared unconditionally, and the error wrapper receives the list
                // wrapper to show its empty-response view.
                if (CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.isShowEmpty()) {
                    CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getViewListData().clear();
                    CommonPagingExpandableList.this.mPagingExpandAbleListViewBase.updateListView(CommonPagingExpandableList.this.inflater, CommonPagingExpandableList.this.isLastLoadFail);
                    CommonPagingExpandableList.this.loadListDataErrorViewWrap.setLoadDataResponseEmptyView(CommonPagingExpandableList.this.mPagingExpandAbleListViewBase, CommonPagingExpandableList.this.inflater);
                    return;
                }

                // With a header view the data and list are left as they were and only an empty
                // footer is added, so the header stays visible.
                if (CommonPagingExpandableList.this.getListHeaderView() != null) {
                    CommonPagingExpandableList.this.mPagingExpandAbleListViewBase.setFooterEmptyView(CommonPagingExpandableList.this.inflater);
                    return;
                }
            }

            // A non-empty page replaces the data only while refreshing or on page 1 with
            // isCoverDate; otherwise it is appended. Example: page 2 with 20 items outside a
            // refresh grows a 20-item list to 40.
            if (voList != null && voList.size() > 0) {
                if ((CommonPagingExpandableList.this.mPagingExpandAbleListViewBase.isListViewRefreshing() || curLoadPage == 1 && isCoverDate) && CommonPagingExpandableList.this.mCommonPagingExpandListDelegate != null && CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getViewListData() != null) {
                    CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getViewListData().clear();
                }
                CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.addAll(resultBody);
            } else if ((CommonPagingExpandableList.this.mPagingExpandAbleListViewBase.isListViewRefreshing() || curLoadPage == 1) && CommonPagingExpandableList.this.mCommonPagingExpandListDelegate != null && CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getViewListData() != null) {
                CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getViewListData().clear();
            }

            // Still passes the failure flag from the previous attempt; it is reset only at the end
            // of this method.
            CommonPagingExpandableList.this.mPagingExpandAbleListViewBase.updateListView(CommonPagingExpandableList.this.inflater, CommonPagingExpandableList.this.isLastLoadFail);
            boolean isShowFooterView = false;
            // More pages are assumed while this page had items and the server total exceeds the
            // local list size. Example: total 45 and 40 items held after page 2 gives true; once
            // 45 are held it gives false. The comparison uses the data list size, not
            // getListCount's group count.
            if (serverResponseCurPageCount > 0 && CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getViewListData() != null && CommonPagingExpandableList.this.listDataLoadWrap.getServerResponseTotalCount() > CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getViewListData().size()) {
                isShowFooterView = true;
            }

            // With no more pages and ifShowNoMoreView true, a no-more footer is shown; every other
            // case hands the flag to setFooterLoadingView, which gets false when nothing remains
            // and the no-more view is disabled.
            if (!isShowFooterView && CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.ifShowNoMoreView()) {
                CommonPagingExpandableList.this.mPagingExpandAbleListViewBase.setFooterNoMoreView(CommonPagingExpandableList.this.inflater);
            } else {
                CommonPagingExpandableList.this.mPagingExpandAbleListViewBase.setFooterLoadingView(isShowFooterView);
            }

            // The listener hears of success only after the list and footer are updated.
            if (CommonPagingExpandableList.this.loadDataListen != null) {
                CommonPagingExpandableList.this.loadDataListen.notifyLoadListSuccess();
            }

            CommonPagingExpandableList.this.isLastLoadFail = false;
        }

        /**
         * The listener is told first, then the pull-to-refresh indicator is ended, but only when
         * it is showing.
         */
        public void notifyLoadListEnd() {
            if (CommonPagingExpandableList.this.loadDataListen != null) {
                CommonPagingExpandableList.this.loadDataListen.notifyLoadListEnd();
            }

            if (CommonPagingExpandableList.this.mPagingExpandAbleListViewBase.isListViewRefreshing()) {
                CommonPagingExpandableList.this.mPagingExpandAbleListViewBase.refreshComplete();
            }
        }

        /**
         * Cached responses are read and written through the host delegate, keyed by page number.
         */
        public String getResponseCacheData(int curPage) {
            return CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getCustomResponseCacheData(curPage);
        }

        public void cacheServerResponseData(String responseString, int curPage) {
            CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.cacheCustomServerResponseData(responseString, curPage);
        }

        public void notifyLoadListStart() {
            if (CommonPagingExpandableList.this.loadDataListen != null) {
                CommonPagingExpandableList.this.loadDataListen.notifyLoadListStart();
            }
        }
    }

    /**
     * The delegate the list wrapper calls: loading state and the load trigger go to the loader or
     * LoadLocalReflash, and every adapter query, view and group expand or collapse call passes
     * straight to the host delegate.
     */
    private class PagingExpandListViewWrapDelegateImpl implements PagingExpandableListViewWrapDelegate {

        PagingExpandListViewWrapDelegateImpl() {
        }

        public boolean isListDataLoading() {
            return CommonPagingExpandableList.this.listDataLoadWrap.isListDataLoading();
        }

        /**
         * Uses the same isNeedLoadList branch as the outer loadListData.
         */
        public void loadListData() {
            if (CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.isNeedLoadList()) {
                CommonPagingExpandableList.this.listDataLoadWrap.loadListData();
            } else {
                CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.LoadLocalReflash();
            }
        }

        public void addListViewToContainer(View view) {
            CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.addCustomListViewToContainer(view);
        }

        public View getEmptyFooterView() {
            return CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getCustomEmptyFooterView();
        }

        /**
         * Read by the wrapper; notifyLoadListSuccess reads the same host setting directly to
         * choose the no-more footer.
         */
        public boolean ifShowNoMoreView() {
            return CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.ifShowNoMoreView();
        }

        public ViewGroup getContainerView() {
            return CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getContainerView();
        }

        /**
         * From here on, each adapter method returns the host delegate's answer for the same
         * positions unchanged, so group and child data live entirely in the host.
         */
        @Override
        public int getGroupCount() {
            return CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getGroupCount();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getChildrenCount(groupPosition);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getGroup(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getChild(groupPosition, childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getGroupId(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getChildId(groupPosition, childPosition);
        }

        @Override
        public boolean hasStableIds() {
            return CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.hasStableIds();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            return CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getGroupView(groupPosition, isExpanded, convertView, parent);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public void bindGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.bindGroupView(groupPosition, isExpanded, convertView, parent);
        }

        @Override
        public void bindChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.bindChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.isChildSelectable(groupPosition, childPosition);
        }

        @Override
        public void onGroupCollapse(int groupPosition) {
            CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.onGroupCollapse(groupPosition);
        }

        @Override
        public void onGroupExpand(int groupPosition) {
            CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.onGroupExpand(groupPosition);
        }

    }

    /**
     * The delegate the error-view wrapper calls to show failure, reloading and empty views; each
     * is added at full width and height with LinearLayout parameters, whatever kind of ViewGroup
     * the container is.
     */
    private class LoadListDataErrorViewWrapDelegateImpl implements LoadListDataErrorViewWrapDelegate {

        LoadListDataErrorViewWrapDelegateImpl() {
        }

        /**
         * Every view swap below clears the container first, so the list view is removed.
         */
        public void addLoadFirstPageDataFailureView(View view) {
            CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getContainerView().removeAllViews();
            CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getContainerView().addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        /**
         * The reloading view is put in place before the load starts, so it is on screen while the
         * retry of the first page runs.
         */
        public void addFirstPageReloadingView(View view) {
            CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getContainerView().removeAllViews();
            CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getContainerView().addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            if (CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.isNeedLoadList()) {
                CommonPagingExpandableList.this.listDataLoadWrap.loadListData();
            } else {
                CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.LoadLocalReflash();
            }
        }

        public void addEmptyView(View view) {
            CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getContainerView().removeAllViews();
            CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.getContainerView().addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        /**
         * Passes the empty view's action view to the host delegate's initEmtyViewEvent, where the
         * host attaches its own handling.
         */
        public void initViewEnvent(View tv_go_envet) {
            CommonPagingExpandableList.this.mCommonPagingExpandListDelegate.initEmtyViewEvent(tv_go_envet);
        }
    }
}
