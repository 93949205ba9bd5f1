package com.obnovan.base.paging.interfacePaging;

import android.view.View;
import android.view.ViewGroup;

import com.obnovan.base.paging.listwrap.listview.PagingListViewWrapBase;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResponseBodyBase;

import java.util.HashMap;
import java.util.List;

/**
 * Supplies what a paging list needs: container and list data, request URL, headers, body and page
 * size, response parsing, per-page caching and row views.
 */
public interface CommonPagingListDelegate {
    /**
     * The wrap delegate passed in lets the returned list wrapper call back for loading state and
     * row views.
     */
    PagingListViewWrapBase getPagingListViewWrap(PagingListViewWrapDelegate delegate);

    /**
     * False means the list is filled from local data: LoadLocalReflash runs instead of a request.
     */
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
     * Cache lookups and stores are keyed by page number, so each page's response is held
     * separately.
     */
    String getCustomResponseCacheData(int curPage);

    void cacheCustomServerResponseData(String responseString, int curPage);

    void addAll(ResponseBodyBase responseBody);

    boolean ifNeedDataWhenListEmpty();

    boolean ifShowNoMoreView();

    int getCustomListCount();

    int getCustomListViewTypeCount();

    int getCustomListViewItemType(int position);

    boolean isCustomAdapterItemEnable(int position);

    View getCustomCovertView(int position, View convertView, ViewGroup parent);

    void initCustomCovertView(View convertView, int position);

    View getCustomEmptyFooterView();

    void addCustomListViewToContainer(View view);
}
