/*
 * Wraps a DynamicListVo response body, returning the same object both as the typed body and as the
 * generic CommonResultList.
 */
package com.torbetra.longtutu.vo.dynamic_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class DynamicListBody extends CommonResultListBody {

    private DynamicListVo body;

    @Override
    public DynamicListVo getBody() {
        return body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
