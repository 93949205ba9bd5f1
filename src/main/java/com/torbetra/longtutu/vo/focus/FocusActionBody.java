/*
 * Wraps a FocusActionVo as the typed body of a CommonResultBody response.
 */
package com.torbetra.longtutu.vo.focus;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class FocusActionBody extends CommonResultBody {
    private FocusActionVo body;

    @Override
    public FocusActionVo getBody() {
        return body;
    }
}
