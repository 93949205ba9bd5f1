/*
 * Read-only activity details: title, begin and end times, join, content and a list of URL strings.
 * Each value is kept as text and exposed only through getters, with no setters or defaults, so
 * unset fields come back null.
 */
package com.torbetra.longtutu.vo.activity_vo;

import java.util.List;

public class ActivityVo {
    private String title;
    private String begintime;
    private String endtime;
    private String join;
    private String content;
    private List<String> url;

    public List<String> getUrl() {
        return url;
    }

    public String getJoin() {
        return join;
    }

    public String getContent() {
        return content;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getBegintime() {
        return begintime;
    }

    public String getTitle() {
        return title;
    }
}
