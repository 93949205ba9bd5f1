/*
 * Declares what a host supplies to a paging grid: the request URL, headers, body, request type and
 * page size, parsing of a JSON response into a ResponseBodyBase, per-page response caching, and
 * the view types, item views and container used to show items. getPagingGridViewWrap receives a
 * PagingGridViewWrapDelegate and returns a PagingGridViewWrapBase, the same pattern
 * CommonPagingExpandableList uses to obtain its list wrapper from its own delegate.
 */
package com.obnovan.base.paging.interfacePaging.grid;

import android.view.View;
import android.view.ViewGroup;

import com.obnovan.base.paging.listwrap.gridview.PagingGridViewWrapBase;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResponseBodyBase;

import java.util.HashMap;
import java.util.List;

public interface PagingGridDelegate {
    int getloadErroImgId();

    int getNetErroImgId();

    void initEmtyViewEvent(View view);

    ViewGroup getContainerView();

    List getViewListData();

    boolean isShowEmpty();

    PagerVo getPageVo();

    String getCustomRequestType();

    int getCustomListCount();

    HashMap<String, String> getCustomRequestHeaderMap();

    HashMap<String, String> getCustomRequestBodyMap();

    int getCustomRequestPageSize();

    ResponseBodyBase getCustomResponseBodyFromJson(String responseStr);

    String getCustomResponseCacheData(int curPage);

    String getCustomAppRequestServerUrl();

    void cacheCustomServerResponseData(String responseString, int curPage);

    void addAll(ResponseBodyBase responseBody);

    boolean ifNeedDataWhenListEmpty();

    int getCustomListViewTypeCount();

    int getCustomListViewItemType(int position);

    boolean isCustomAdapterItemEnable(int position);

    void initCustomCovertView(View convertView, int position);

    View getCustomCovertView(int position, View convertView, ViewGroup parent);

    PagingGridViewWrapBase getPagingGridViewWrap(PagingGridViewWrapDelegate delegate);

    void addCustomListViewToContainer(View view);
}
