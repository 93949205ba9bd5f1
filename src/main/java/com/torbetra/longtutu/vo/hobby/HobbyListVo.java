/*
 * Serializable list of HobbyVo items; getDataList hands back the same detail list as getDetail,
 * typed as a raw List.
 */
package com.torbetra.longtutu.vo.hobby;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HobbyListVo extends CommonResultList implements Serializable{

    private ArrayList<HobbyVo> detail;

    public ArrayList<HobbyVo> getDetail() {
        return detail;
    }

    @Override
    public List getDataList() {
        return detail;
    }
}
