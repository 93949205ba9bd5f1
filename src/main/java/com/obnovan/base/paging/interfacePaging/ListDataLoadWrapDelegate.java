package com.obnovan.base.paging.interfacePaging;

import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResponseBodyBase;

import java.util.HashMap;

/**
 * What LoadDataWrap asks of its owner: the request, the parser, the cache, and where to report
 * each page's outcome.
 */
public interface ListDataLoadWrapDelegate {
    String getAppRequestServerUrl();

    int getListCount();

    HashMap<String, String> getRequestHeaderMap();

    HashMap<String, String> getRequestBodyMap();

    int getRequestPageSize();

    ResponseBodyBase getResponseBodyFromJson(String responseStr);

    /**
     * While true the next load asks for page 1.
     */
    boolean isListViewRefreshing();

    PagerVo getPageVo();

    void notifyLoadListFailure(int curLoadPage, boolean isNetErron);

    void notifyLoadListSuccess(ResponseBodyBase resultBody, int curLoadPage, boolean isCoverDate);

    void notifyLoadListEnd();

    void notifyLoadListStart();

    String getResponseCacheData(int pageNum);

    void cacheServerResponseData(String responseJsonStr, int curPage);
}
