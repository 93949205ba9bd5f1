/*
 * Wraps a GiftListVo response body, returning the same object as both the typed body and the
 * generic CommonResultList.
 */
package com.torbetra.longtutu.vo.gift_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class GiftListBody extends CommonResultListBody {
    private GiftListVo body;

    @Override
    public GiftListVo getBody() {
        return body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
