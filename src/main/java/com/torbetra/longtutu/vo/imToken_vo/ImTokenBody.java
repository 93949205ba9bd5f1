/*
 * Wraps an ImTokenVo response body and, unlike the other body wrappers here, lets callers replace
 * it through setBody.
 */
package com.torbetra.longtutu.vo.imToken_vo;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class ImTokenBody extends CommonResultBody {
    private ImTokenVo body;

    @Override
    public ImTokenVo getBody() {
        return body;
    }

    public void setBody(ImTokenVo body) {
        this.body = body;
    }
}
