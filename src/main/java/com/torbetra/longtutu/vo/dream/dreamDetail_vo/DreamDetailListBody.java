/*
 * Wraps a DreamDetailListVo as a list response body; getBody and getCommonResultList return the
 * same body field under two types.
 */
package com.torbetra.longtutu.vo.dream.dreamDetail_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class DreamDetailListBody extends CommonResultListBody {
    private DreamDetailListVo body;

    @Override
    public DreamDetailListVo getBody() {
        return body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
