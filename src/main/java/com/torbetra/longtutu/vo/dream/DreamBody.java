/*
 * Wraps a single DreamVo as the response body returned by getBody.
 */
package com.torbetra.longtutu.vo.dream;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class DreamBody extends CommonResultBody {

    private DreamVo body;
    @Override
    public DreamVo getBody() {
        return body;
    }
}
