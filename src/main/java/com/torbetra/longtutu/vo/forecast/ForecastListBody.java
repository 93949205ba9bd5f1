/*
 * Wraps a ForecastListVo as both typed body and CommonResultList; since that class is
 * package-private, callers outside this package can only use the body as a CommonResultList.
 */
package com.torbetra.longtutu.vo.forecast;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class ForecastListBody extends CommonResultListBody {
    private ForecastListVo body;

    @Override
    public ForecastListVo getBody() {
        return body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
