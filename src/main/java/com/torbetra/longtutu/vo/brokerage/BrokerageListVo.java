/*
 * Holds a list of BrokerageVo entries and a banner string, exposing the list through both
 * getDetail and getDataList.
 */
package com.torbetra.longtutu.vo.brokerage;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrokerageListVo extends CommonResultList implements Serializable {

    private ArrayList<BrokerageVo> detail;
    private String banner;

    public ArrayList<BrokerageVo> getDetail() {
        return detail;
    }

    /**
     * Returns the same list object as getDetail, not a copy, so changes through either reference
     * show in both.
     */
    @Override
    public List getDataList() {
        return detail;
    }


    public String getBanner() {
        return banner;
    }
}
