/*
 * Wraps a BrokerageListVo as a list response body; getBody and getCommonResultList both return the
 * same body field, typed differently.
 */
package com.torbetra.longtutu.vo.brokerage;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class BrokerageListBody extends CommonResultListBody {

    private BrokerageListVo body;
    @Override
    public BrokerageListVo getBody() {
        return body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
