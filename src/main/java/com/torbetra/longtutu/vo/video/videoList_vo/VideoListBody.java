/*
 * Wraps a video-list reply. getBody and getCommonResultList both return the same VideoListVo,
 * typed either as itself or as a CommonResultList.
 */
package com.torbetra.longtutu.vo.video.videoList_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class VideoListBody extends CommonResultListBody {
    private VideoListVo body;

    @Override
    public VideoListVo getBody() {
        return body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
