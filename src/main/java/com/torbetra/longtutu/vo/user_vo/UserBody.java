/*
 * Carries a single-user reply as a CommonResultBody, returning its UserVo payload from getBody.
 */
package com.torbetra.longtutu.vo.user_vo;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class UserBody extends CommonResultBody {
    /**
     * 从服务器返回的实体类对应的父类（通用）
     */
    private UserVo body;
    @Override
    public UserVo getBody() {
        return body;
    }

}
