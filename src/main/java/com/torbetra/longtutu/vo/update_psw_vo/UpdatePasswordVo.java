/*
 * Read-only holder for the token returned by a password change.
 */
package com.torbetra.longtutu.vo.update_psw_vo;

/*
 修改密码返回数据
* */
public class UpdatePasswordVo {

    private String token;

    public String getToken() {
        return token;
    }
}
