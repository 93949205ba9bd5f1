/*
 * Stand-in for KSYun's filter manager (handed out by KSYStreamer.getImgTexFilterMgt): keeps the
 * filter that is set. A type of 0 means no filter.
 */
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

import java.util.ArrayList;
import java.util.List;

public class ImgTexFilterMgt {

    private final List<ImgFilterBase> filters = new ArrayList<ImgFilterBase>();

    public void setFilter(GLRender render, int type) {
        filters.clear();
        if (type != 0) {
            filters.add(new ImgFilterBase(type));
        }
    }

    public void setFilter(ImgFilterBase filter) {
        filters.clear();
        if (filter != null) {
            filters.add(filter);
        }
    }

    public List<ImgFilterBase> getFilter() {
        return new ArrayList<ImgFilterBase>(filters);
    }
}
