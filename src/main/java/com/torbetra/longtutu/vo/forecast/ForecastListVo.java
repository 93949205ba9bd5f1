/*
 * Package-private list of ForecastVo items whose getDataList returns the same detail list as
 * getDetail, as a raw List, or null when unset.
 */
package com.torbetra.longtutu.vo.forecast;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

class ForecastListVo extends CommonResultList {
    private ArrayList<ForecastVo> detail;

    public ArrayList<ForecastVo> getDetail() {
        return detail;
    }

    @Override
    public List getDataList() {
        return detail;
    }
}
