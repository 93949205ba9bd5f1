/*
 * Wraps a GoodsListVo response body, returning the same object as both the typed body and the
 * generic CommonResultList.
 */
package com.torbetra.longtutu.vo.goods;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class GoodsListBody extends CommonResultListBody {
    private GoodsListVo body;

    @Override
    public GoodsListVo getBody() {
        return body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
