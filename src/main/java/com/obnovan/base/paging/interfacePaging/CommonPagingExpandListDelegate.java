/*
 * Declares everything a screen supplies for a paging expandable list. It supplies the container,
 * the list data and the page state, and builds the request from a type, a server URL, header and
 * body maps and a page size. It parses responses into a ResponseBodyBase and caches the raw
 * response text per page number. The group and child methods have the same signatures as the
 * expandable-list adapter methods, so they can back one directly.
 */
package com.obnovan.base.paging.interfacePaging;

import android.view.View;
import android.view.ViewGroup;

import com.obnovan.base.paging.listwrap.listview.PagingExpandAbleListViewBase;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResponseBodyBase;

import java.util.HashMap;
import java.util.List;

/**
 * Supplies what a paging expandable list needs: container and list data, the request, response
 * parsing, per-page caching, and the groups and children with their views.
 */
public interface CommonPagingExpandListDelegate {
    /**
     * The delegate passed in is what the returned wrapper calls back for loading state, placement
     * and group and child views.
     */
    PagingExpandAbleListViewBase getPagingListViewWrap(PagingExpandableListViewWrapDelegate delegate);

    boolean isNeedLoadList();

    void LoadLocalMore();

    void LoadLocalReflash();

    void initEmtyViewEvent(View view);

    ViewGroup getContainerView();

    List getViewListData();

    PagerVo getPageVo();

    boolean isShowEmpty();

    String getCustomRequestType();

    String getCustomAppRequestServerUrl();

    HashMap<String, String> getCustomRequestHeaderMap();

    HashMap<String, String> getCustomRequestBodyMap();

    int getCustomRequestPageSize();

    ResponseBodyBase getCustomResponseBodyFromJson(String responseStr);

    /**
     * Lookups and stores are keyed by page number, so each page's response is held separately.
     */
    String getCustomResponseCacheData(int curPage);

    void cacheCustomServerResponseData(String responseString, int curPage);

    /**
     * Receives each parsed page to merge into the screen's list data.
     */
    void addAll(ResponseBodyBase responseBody);

    boolean ifNeedDataWhenListEmpty();

    boolean ifShowNoMoreView();

    View getCustomEmptyFooterView();

    void addCustomListViewToContainer(View view);

    /**
     * The methods from here down to isChildSelectable match the signatures of the expandable-list
     * adapter methods.
     */
    int getGroupCount();

    int getChildrenCount(int groupPosition);

    Object getGroup(int groupPosition);

    Object getChild(int groupPosition, int childPosition);

    long getGroupId(int groupPosition);

    long getChildId(int groupPosition, int childPosition);

    boolean hasStableIds();

    View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

    View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    /**
     * Take the same arguments as getGroupView and getChildView, for filling a view that has
     * already been created.
     */
    void bindGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

    void bindChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    boolean isChildSelectable(int groupPosition, int childPosition);

    /**
     * Receive the position of a group that collapsed or expanded.
     */
    void onGroupCollapse(int groupPosition);

    void onGroupExpand(int groupPosition);
}
