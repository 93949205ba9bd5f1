/*
 * Response envelope that narrows the inherited getBody to the ApplyDreamVo in its own body field.
 */
package com.torbetra.longtutu.vo.apply_dream;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class ApplyDreamBody extends CommonResultBody{
    private ApplyDreamVo body;

    @Override
    public ApplyDreamVo getBody() {
        return body;
    }
}
