/*
 * Wraps a single GoodsVo as the typed body of a CommonResultBody response.
 */
package com.torbetra.longtutu.vo.goods;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class GoodsBody extends CommonResultBody {
    private GoodsVo body;

    @Override
    public GoodsVo getBody() {
        return body;
    }
}
