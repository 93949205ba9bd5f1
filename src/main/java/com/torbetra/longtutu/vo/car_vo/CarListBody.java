/*
 * Wraps a CarListVo as a list response body; getBody and getCommonResultList return the same body
 * field under two types.
 */
package com.torbetra.longtutu.vo.car_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class CarListBody extends CommonResultListBody {

    private CarListVo body;
    @Override
    public CarListVo getBody() {
        return body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
