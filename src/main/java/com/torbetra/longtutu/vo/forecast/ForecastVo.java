/*
 * One forecast entry with text, author and participation fields; nums and join are the only fields
 * with setters, and compareTo treats every pair of entries as equal.
 */
package com.torbetra.longtutu.vo.forecast;

import java.io.Serializable;

public class ForecastVo implements Serializable, Comparable<ForecastVo> {

    private static final long serialVersionUID = 3218789222130108498L;

    private String content;
    private String id;
    private String showid;
    private String title;
    private String userid;
    /**
     * Starts as "0" rather than null, so reading it before any assignment still yields a count
     * string.
     */
    private String nums = "0";
    private String join; // 已参加token id
    private String url;
    private String begintime;
    private String nickname;
    private String photo;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getShowid() {
        return showid;
    }

    public String getTitle() {
        return title;
    }

    public String getUserid() {
        return userid;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getJoin() {
        return join;
    }

    public void setJoin(String join) {
        this.join = join;
    }

    public String getUrl() {
        return url;
    }

    public String getBegintime() {
        return begintime;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Returning 0 for every pair makes all entries equal, so a stable sort such as
     * Collections.sort leaves the list in its existing order.
     */
    @Override
    public int compareTo(ForecastVo another) {
        return  0;
    }
}
