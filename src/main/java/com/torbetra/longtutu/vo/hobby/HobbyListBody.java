/*
 * Wraps a HobbyListVo response body, returning the same object as both the typed body and the
 * generic CommonResultList.
 */
package com.torbetra.longtutu.vo.hobby;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class HobbyListBody extends CommonResultListBody {
    private HobbyListVo body;

    @Override
    public HobbyListVo getBody() {
        return body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
