/*
 * List of GiftVo items plus an account string; getDetail and getDataList both return the same
 * detail list reference, or null if unset.
 */
package com.torbetra.longtutu.vo.gift_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.util.ArrayList;

public class GiftListVo extends CommonResultList {
    private String account;
    private ArrayList<GiftVo> detail;

    public String getAccount() {
        return account;
    }

    public ArrayList<GiftVo> getDetail() {
        return detail;
    }
    @Override
    public ArrayList<GiftVo> getDataList() {
        return detail;
    }
}
