/*
 * Wraps an upload reply whose payload is an UpLoadPicListVo. getBody and getCommonResultList
 * return the same object, so list-aware base code sees it as a CommonResultList.
 */
package com.torbetra.longtutu.vo.uploadpic_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

/**
 * 上传Vo
 */
public class UpLoadPicBody extends CommonResultListBody {

    private UpLoadPicListVo body;

    @Override
    public UpLoadPicListVo getBody() {
        return body;
    }

    public void setBody(UpLoadPicListVo body) {

        this.body = body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }

}
