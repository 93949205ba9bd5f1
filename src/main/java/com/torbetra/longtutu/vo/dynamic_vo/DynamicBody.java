/*
 * Wraps a single DynamicVo as the typed body of a CommonResultBody response.
 */
package com.torbetra.longtutu.vo.dynamic_vo;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class DynamicBody extends CommonResultBody {
    private DynamicVo body;

    @Override
    public DynamicVo getBody() {
        return body;
    }
}
