/*
 * Declares the callbacks an expandable-list wrapper uses to trigger and check page loads, place
 * its list and empty footer in the container, and build groups and children. The group and child
 * members carry the same signatures as those in CommonPagingExpandListDelegate, so an
 * implementation can forward each call.
 */
package com.obnovan.base.paging.interfacePaging;

import android.view.View;
import android.view.ViewGroup;

/**
 * Callbacks an expandable list wrapper uses to build groups and children, place the list and load
 * the next page.
 */
public interface PagingExpandableListViewWrapDelegate {
    boolean isListDataLoading();

    void loadListData();

    void addListViewToContainer(View listView);

    /**
     * Its counterparts in CommonPagingExpandListDelegate are getCustomEmptyFooterView and
     * ifShowNoMoreView.
     */
    View getEmptyFooterView();

    boolean ifShowNoMoreView();

    ViewGroup getContainerView();

    int getGroupCount();

    int getChildrenCount(int groupPosition);

    Object getGroup(int groupPosition);

    Object getChild(int groupPosition, int childPosition);

    long getGroupId(int groupPosition);

    long getChildId(int groupPosition, int childPosition);

    boolean hasStableIds();

    /**
     * getGroupView and getChildView create views, while bindGroupView and bindChildView take the
     * same arguments.
     */
    View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

    View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    void bindGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

    void bindChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    boolean isChildSelectable(int groupPosition, int childPosition);

    void onGroupCollapse(int groupPosition);

    void onGroupExpand(int groupPosition);
}
