/*
 * Wraps a single DreamDetailVo as the response body returned by getBody.
 */
package com.torbetra.longtutu.vo.dream.dreamDetail_vo;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class DreamDetailBody extends CommonResultBody {

    private DreamDetailVo body;

    @Override
    public DreamDetailVo getBody() {
        return body;
    }
}
