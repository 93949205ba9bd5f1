/*
 * Carries a single-video reply as a CommonResultBody, returning its VideoVo payload from getBody.
 */
package com.torbetra.longtutu.vo.video.videoList_vo;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class VideoBody extends CommonResultBody {

    // 从服务器返回的实体类对应的父类（通用）
    private VideoVo body;

    @Override
    public VideoVo getBody() {
        return body;
    }

}
