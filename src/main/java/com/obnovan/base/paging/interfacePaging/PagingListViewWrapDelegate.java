package com.obnovan.base.paging.interfacePaging;

import android.view.View;
import android.view.ViewGroup;

/**
 * Callbacks a list view wrapper uses to build rows, place the list and load the next page.
 */
public interface PagingListViewWrapDelegate {
    boolean isListDataLoading();

    void loadListData();

    void addListViewToContainer(View listView);

    int getListCount();

    int getListViewItemType(int position);

    int getListViewTypeCount();

    boolean isAdapterItemEnable(int position);

    View getCovertView(int position, View convertView, ViewGroup parent);

    void initCovertView(View convertView, int position);

    View getEmptyFooterView();

    boolean ifShowNoMoreView();

    ViewGroup getContainerView();
}
