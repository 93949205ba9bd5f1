package com.obnovan.base.paging.interfacePaging;

import android.view.View;

/**
 * Puts the first-page failure, reloading and empty views in place of the list.
 */
public interface LoadListDataErrorViewWrapDelegate {
    void addLoadFirstPageDataFailureView(View failureView);

    /**
     * Shows the reloading view and loads the first page again.
     */
    void addFirstPageReloadingView(View reloadingView);

    void addEmptyView(View emptyView);

    /**
     * Lets the screen attach its own actions to the empty view.
     */
    void initViewEnvent(View emptyView);
}
