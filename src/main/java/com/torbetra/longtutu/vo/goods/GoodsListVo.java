/*
 * Serializable list of GoodsVo items; getDataList hands back the same detail list as getDetail,
 * typed as a raw List.
 */
package com.torbetra.longtutu.vo.goods;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsListVo extends CommonResultList implements Serializable{

    private ArrayList<GoodsVo> detail;

    public ArrayList<GoodsVo> getDetail() {
        return detail;
    }

    @Override
    public List getDataList() {
        return detail;
    }
}
