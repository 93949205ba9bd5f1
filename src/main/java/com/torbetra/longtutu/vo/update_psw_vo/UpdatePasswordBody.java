/*
 * Carries the password-change reply as a CommonResultBody, returning its UpdatePasswordVo payload
 * from getBody.
 */
package com.torbetra.longtutu.vo.update_psw_vo;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class UpdatePasswordBody extends CommonResultBody {


    private UpdatePasswordVo body;

    @Override
    public UpdatePasswordVo getBody() {
        return body;
    }

}
