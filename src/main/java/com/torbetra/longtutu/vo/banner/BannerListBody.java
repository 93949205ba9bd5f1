/*
 * Paged response envelope in which one BannerListVo serves both getBody and getCommonResultList.
 * Because of that, the base class's getList and getPager read from the same object.
 */
package com.torbetra.longtutu.vo.banner;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class BannerListBody extends CommonResultListBody{
    private BannerListVo body;

    @Override
    public BannerListVo getBody() {
        return body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
