/*
 * Wraps a single DreamNoticeVo as the response body returned by getBody.
 */
package com.torbetra.longtutu.vo.dream;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class DreamNoticeBody extends CommonResultBody {

    private DreamNoticeVo body;

    @Override
    public DreamNoticeVo getBody() {
        return body;
    }
}
