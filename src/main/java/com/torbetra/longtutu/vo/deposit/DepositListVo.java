/*
 * Holds a list of DepositVo records and a cash string; getDataList returns the same detail list
 * that getDetail returns.
 */
package com.torbetra.longtutu.vo.deposit;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

public class DepositListVo extends CommonResultList {

    private ArrayList<DepositVo> detail;

    private String cash;

    public ArrayList<DepositVo> getDetail() {
        return detail;
    }

    public String getCash() {
        return cash;
    }
    @Override
    public List getDataList() {
        return detail;
    }
}
