/*
 * Response envelope that narrows the inherited getBody to the AppStartAppVo in its own body field.
 */
package com.torbetra.longtutu.vo.app_start_pic;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class AppStartPicBody extends CommonResultBody{
    private AppStartAppVo body;

    @Override
    public AppStartAppVo getBody() {
        return body;
    }
}
