/*
 * Wraps a DreamListVo as a list response body; getBody and getCommonResultList return the same
 * body field under two types.
 */
package com.torbetra.longtutu.vo.dream;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class DreamListBody extends CommonResultListBody {

    private DreamListVo body;
    @Override
    public DreamListVo getBody() {
        return body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
