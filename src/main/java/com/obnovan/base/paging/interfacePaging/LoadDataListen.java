package com.obnovan.base.paging.interfacePaging;

import com.obnovan.base.paging.vo.ResponseBodyBase;

/**
 * Tells a paging screen how each page load went, and hands it every successful reply so it can
 * read the fields beside the list.
 */
public interface LoadDataListen {
    void notifyLoadListSuccess();

    void notifyLoadListFailure();

    void notifyLoadListEnd();

    void notifyLoadListStart();

    void updateHeadData(ResponseBodyBase responseBody);
}
