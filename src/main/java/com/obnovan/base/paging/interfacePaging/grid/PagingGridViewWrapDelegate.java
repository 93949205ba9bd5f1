/*
 * Declares the callbacks a grid view wrapper uses: where to add its view, whether data is loading
 * or more pages remain, a load trigger, and adapter view types, item views and count.
 */
package com.obnovan.base.paging.interfacePaging.grid;

import android.view.View;
import android.view.ViewGroup;

public interface PagingGridViewWrapDelegate {
    void addListViewToContainer(View view);

    ViewGroup getContainerView();

    boolean isListDataLoading();

    boolean isHasMoreData();

    void loadListData();

    View getCovertView(int position, View convertView, ViewGroup parent);

    int getListViewTypeCount();

    int getListViewItemType(int position);

    boolean isAdapterItemEnable(int position);

    void initCovertView(View convertView, int itemViewType);

    int getListCount();
}
