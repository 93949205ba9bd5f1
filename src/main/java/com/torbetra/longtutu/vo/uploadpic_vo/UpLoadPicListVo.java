/*
 * List payload of the upload reply, holding UpLoadPicVo entries in detail. It passes that same
 * list to CommonResultList callers through getDataList.
 */
package com.torbetra.longtutu.vo.uploadpic_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传Vo
 */
public class UpLoadPicListVo extends CommonResultList {

    private ArrayList<UpLoadPicVo> detail;

    public ArrayList<UpLoadPicVo> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<UpLoadPicVo> detail) {
        this.detail = detail;
    }

    /**
     * Returns detail itself as a raw List, null until it is set.
     */
    @Override
    public List getDataList() {

        return detail;
    }
}
