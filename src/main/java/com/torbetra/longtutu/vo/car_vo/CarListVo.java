/*
 * Holds a list of CarVo entries and exposes it through both getDetail and getDataList.
 */
package com.torbetra.longtutu.vo.car_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarListVo extends CommonResultList implements Serializable {

    private ArrayList<CarVo> detail;

    public ArrayList<CarVo> getDetail() {
        return detail;
    }

    /**
     * Returns the detail reference itself, so a null detail reaches the base type's callers as
     * null.
     */
    @Override
    public List getDataList() {
        return detail;
    }

}
