/*
 * Puts a SwipeListView inside a pull-to-refresh wrapper and routes the pull gesture to the paging
 * delegate's loadListData. getConfigedListView inflates the wrapper, keeps it in
 * refreshingListView and returns the inner list, while getAddToContainerView gives back the
 * wrapper itself, so it is null until inflation. A pull that is refused because a refresh or load
 * is already running goes straight to refreshComplete.
 */
package com.obnovan.base.paging.listwrap.listview;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.obnovan.base.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.base.widgets.SwipeListView;
import com.obnovan.base.widgets.pulltorefresh.PullToRefreshBase;
import com.obnovan.base.widgets.pulltorefresh.PullToRefreshSwipeListView;
import com.torbetra.longtutu.R;

/**
 * 可以下拉刷新的SwipeListView
 */
public class PagingRefreshingSwipeListViewWrap extends PagingListViewWrapBase{
    private PullToRefreshSwipeListView refreshingListView;
    
    public PagingRefreshingSwipeListViewWrap(PagingListViewWrapDelegate pagingListViewWrapDelegate) {
        super();
        // The delegate is stored in the inherited field that the refresh listener reads on every
        // pull.
        this.pagingListViewWrapDelegate = pagingListViewWrapDelegate;
    }
    
    @Override
    @SuppressLint("NewApi")
    protected ListView getConfigedListView(LayoutInflater inflater) {
        refreshingListView = (PullToRefreshSwipeListView)inflater.inflate(R.layout.pulltorefresh_swipelist_view, null);
        ListView listView = refreshingListView.getRefreshableView();
        listView.setCacheColorHint(0);
        listView.setDividerHeight(0);
        // Any exception from disabling the scrollbar is swallowed, so the refresh listener below
        // is still registered.
        try {
            refreshingListView.setVerticalScrollBarEnabled(false);
        } catch (Exception e) {
        }
        refreshingListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<SwipeListView> refreshView) {
                if (!isListViewRefreshing() && !pagingListViewWrapDelegate.isListDataLoading()) {
                    setListViewRefreshing();
                    pagingListViewWrapDelegate.loadListData();
                }else{
                    refreshComplete();
                }
            }
        });
        return refreshingListView.getRefreshableView();
    }

    @Override
    public void refreshComplete() {
        super.refreshComplete();
        // super.refreshComplete runs at once, but the wrapper's own onRefreshComplete waits 500 ms
        // on a Handler tied to the calling thread's Looper; the null guard covers a call made
        // before getConfigedListView.
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                if(refreshingListView != null){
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
