/*
 * Wraps a user-list reply. getBody and getCommonResultList both return the same UserListVo, typed
 * either as itself or as a CommonResultList.
 */
package com.torbetra.longtutu.vo.user_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

/*对应泛型的body*/
public class UserListBody extends CommonResultListBody {
/*泛型：UserListVo*/
    private UserListVo body;

    @Override
    public UserListVo getBody() {
        return body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
