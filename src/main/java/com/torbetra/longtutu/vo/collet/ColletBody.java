/*
 * Wraps a single ColletVo as the response body returned by getBody.
 */
package com.torbetra.longtutu.vo.collet;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class ColletBody extends CommonResultBody {

    private ColletVo body;

    @Override
    public ColletVo getBody() {
        return body;
    }
}
