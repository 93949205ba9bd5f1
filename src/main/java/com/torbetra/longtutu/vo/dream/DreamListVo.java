/*
 * Holds a list of DreamVo entries and exposes that same list through getDetail and getDataList.
 */
package com.torbetra.longtutu.vo.dream;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

public class DreamListVo extends CommonResultList {

    private ArrayList<DreamVo> detail;
    public ArrayList<DreamVo> getDetail() {
        return detail;
    }
    @Override
    public List getDataList() {
        return detail;
    }
}
