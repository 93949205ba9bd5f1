/*
 * Response envelope that narrows the inherited getBody to the ActivityVo held in its own body
 * field.
 */
package com.torbetra.longtutu.vo.activity_vo;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class ActivityBody extends CommonResultBody{
    private ActivityVo body;

    @Override
    public ActivityVo getBody() {
        return body;
    }
}
