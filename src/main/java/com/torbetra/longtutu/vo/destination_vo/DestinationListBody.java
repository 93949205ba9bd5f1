/*
 * Wraps a DestinationListVo as a list response body; getBody and getCommonResultList return the
 * same body field under two types.
 */
package com.torbetra.longtutu.vo.destination_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class DestinationListBody extends CommonResultListBody {

    private DestinationListVo body;
    @Override
    public DestinationListVo getBody() {
        return body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
