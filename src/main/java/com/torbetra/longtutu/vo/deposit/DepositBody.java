/*
 * Wraps a DepositListVo; getBody returns it typed as Object, so callers cast it to reach getDetail
 * or getCash.
 */
package com.torbetra.longtutu.vo.deposit;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class DepositBody extends CommonResultListBody {

    private DepositListVo body;
    @Override
    public Object getBody() {
        return body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
