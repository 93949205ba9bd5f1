/*
 * Wraps an animated expandable list in a pull-to-refresh container and links the pull gesture to
 * the paging delegate. getConfigedListView must run first, because it inflates the wrapper,
 * configures the inner list and registers the listener, and getAddToContainerView returns null
 * until then. A refresh that starts and a refresh that is refused both end in refreshComplete,
 * which hides the indicator 500 ms later.
 */
package com.obnovan.base.paging.listwrap.listview;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.obnovan.base.paging.interfacePaging.PagingExpandableListViewWrapDelegate;
import com.obnovan.base.widgets.AnimatedExpandableListView;
import com.obnovan.base.widgets.pulltorefresh.PullToRefreshAnimatedExpandableListView;
import com.obnovan.base.widgets.pulltorefresh.PullToRefreshBase;
import com.torbetra.longtutu.R;

public class PagingRefreshingExpandableListViewWrap extends PagingExpandAbleListViewBase{
    private PullToRefreshAnimatedExpandableListView refreshingListView;
    
    public PagingRefreshingExpandableListViewWrap(PagingExpandableListViewWrapDelegate mPagingExpandableListViewWrapDelegate) {
        super();
        this.mPagingExpandableListViewWrapDelegate = mPagingExpandableListViewWrapDelegate;
    }
    
    @Override
    @SuppressLint("NewApi")
    protected AnimatedExpandableListView getConfigedListView(LayoutInflater inflater) {
        refreshingListView = (PullToRefreshAnimatedExpandableListView)inflater.inflate(R.layout.pulltorefresh_expandable_list_view, null);
        ListView listView = refreshingListView.getRefreshableView();
        // Zero makes the cache color hint transparent and removes the gap between rows.
        listView.setCacheColorHint(0);
        listView.setDividerHeight(0);
        try {
            refreshingListView.setVerticalScrollBarEnabled(false);
        } catch (Exception e) {
        }
        refreshingListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<AnimatedExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<AnimatedExpandableListView> refreshView) {
                // A load starts only when both checks are clear, so a second pull never fires a
                // duplicate load; a refused pull still calls refreshComplete so the indicator is
                // dismissed.
                if (!isListViewRefreshing() && !mPagingExpandableListViewWrapDelegate.isListDataLoading()) {
                    setListViewRefreshing();
                    mPagingExpandableListViewWrapDelegate.loadListData();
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
        // new Handler() uses the calling thread's Looper, so this must be called on a thread that
        // has one, such as the main thread; the null check covers a call before
        // getConfigedListView has run.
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
