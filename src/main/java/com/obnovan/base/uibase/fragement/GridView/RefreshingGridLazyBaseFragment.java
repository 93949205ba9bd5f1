/*
 * Defers grid loading until the fragment is both attached and visible. setUserVisibleHint and
 * onAttach each record their flag and call loadData, so whichever comes last triggers the first
 * load. Setting the manual flag forces a reload even when data is present.
 */
package com.obnovan.base.uibase.fragement.GridView;

import android.app.Activity;
import android.os.Handler;

public abstract class RefreshingGridLazyBaseFragment extends RefreshingGridBaseFragment{
    protected boolean isVisibleToUser = false;// 该fragment是否对用户可见
    protected boolean isOnAttach = false;
    private boolean isManule = false;// 是否手动调用刷新数据
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        loadData();
    }

    public void loadData()
    {
        // Loads only if the fragment is visible and attached, the subclass wants a list, and a
        // manual refresh is pending or the list is null or empty. For example, becoming visible
        // with 5 items and no manual flag does nothing.
        if (isVisibleToUser && isOnAttach && isNeedLoadList()&& (isManule() || (getViewListData() == null || getViewListData().size() <= 0))) {
	        if(isManule()){
	        	moveToTop();
	    		setManule(false);
	    	}
            // After 200 ms on the calling thread's looper, the runnable resets paging, shows the
            // refreshing state, then requests the first page.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetPageVo();
                    setListViewRefreshing();
                    loadListData();
                }
            }, 200);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        isOnAttach = true;
        loadData();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Marks the fragment attached again but does not call loadData, so a load skipped while
        // paused waits for the next visibility change.
        isOnAttach = true;
    }
    @Override
    public void onPause() {
        super.onPause();
        isOnAttach = false;
    }
    public boolean isManule() {
		return isManule;
	}

	public void setManule(boolean isManule) {
		this.isManule = isManule;
	}
}
