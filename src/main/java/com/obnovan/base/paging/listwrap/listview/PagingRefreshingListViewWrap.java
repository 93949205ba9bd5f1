/*
 * Wraps the paging list in a pull-to-refresh view. getConfigedListView builds the
 * PullToRefreshListView and gives its inner ListView to the base class, and getAddToContainerView
 * gives the outer view that goes on screen. A pull asks the delegate to load the list.
 * refreshComplete closes the pull indicator half a second after the base class has done its own
 * part. The wrapper field is set only in getConfigedListView, so that call must come before
 * getAddToContainerView, which returns null until then.
 */
package com.obnovan.base.paging.listwrap.listview;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.obnovan.base.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.base.widgets.pulltorefresh.PullToRefreshBase;
import com.obnovan.base.widgets.pulltorefresh.PullToRefreshListView;

/**
 * 可以下拉刷新的ListView. Screens get the PullToRefreshListView itself in
 * addCustomListViewToContainer and may switch the pull off with setMode.
 */
public class PagingRefreshingListViewWrap extends PagingListViewWrapBase {
    private PullToRefreshListView refreshingListView;

    /**
     * Sets the inherited delegate field that the pull listener later asks whether a load is
     * running and tells to load.
     */
    public PagingRefreshingListViewWrap(PagingListViewWrapDelegate pagingListViewWrapDelegate) {
        super();
        this.pagingListViewWrapDelegate = pagingListViewWrapDelegate;
    }

    @Override
    @SuppressLint("NewApi")
    protected ListView getConfigedListView(LayoutInflater inflater) {
        refreshingListView = new PullToRefreshListView(inflater.getContext());
        ListView listView = refreshingListView.getRefreshableView();
        // A cache color hint of 0 makes the list draw transparent while it scrolls, and a divider
        // height of 0 leaves no gap between rows.
        listView.setCacheColorHint(0);
        listView.setDividerHeight(0);
        try {
            refreshingListView.setVerticalScrollBarEnabled(false);
        } catch (Exception e) {
        }
        refreshingListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull during a refresh or a load starts no second request; it only ends the
                // indicator. The flag is set first, so the load asks for page 1.
                if (!isListViewRefreshing() && !pagingListViewWrapDelegate.isListDataLoading()) {
                    setListViewRefreshing();
                    pagingListViewWrapDelegate.loadListData();
                } else {
                    refreshComplete();
                }
            }
        });
        return listView;
    }

    @Override
    public void refreshComplete() {
        super.refreshComplete();
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (refreshingListView != null) {
                    refreshingListView.onRefreshComplete();
                }
            }
        }, 500);
    }

    @Override
    protected View getAddToContainerView() {
        return refreshingListView;
    }
}
