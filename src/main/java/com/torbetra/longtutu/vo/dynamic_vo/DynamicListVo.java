/*
 * Holds one list response of dynamic posts: post and author header fields, a detail list of
 * DynamicVo items and a picture list of NinePicVo entries. getDetail and getDataList both reach
 * the same detail list, and support is the only field with a setter.
 */
package com.torbetra.longtutu.vo.dynamic_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.util.ArrayList;

public class DynamicListVo extends CommonResultList {
    String id;
    String date;
    String title;
    String type;
    String address;
    String begindate;
    String enddate;
    String price;
    String opt1;
    String opt3;
    String opt4;
    String userid;
    String nickname;
    String photo;
    String level;
    String support;//是否关注
    private ArrayList<DynamicVo> detail;
    private ArrayList<NinePicVo> urls;//图片列表

    /**
     * Type codes are strings matched against the type field; this class stops at "6", while
     * DynamicVo also defines "7" for service items.
     */
    public static final String TYPE_TEXT = "1";//文字
    public static final String TYPE_IMAGE = "2";//图片
    public static final String TYPE_VIDEO = "3";//视频
    public static final String TYPE_DREAM = "4";//梦想
    public static final String TYPE_TRIP = "5";//游记
    public static final String TYPE_LIVE = "6";

    public ArrayList<DynamicVo> getDetail() {
        return detail;
    }

    /**
     * Returns the detail field itself rather than a copy, so changes through either getter show up
     * in the other; null if no detail was set.
     */
    @Override
    public ArrayList<DynamicVo> getDataList() {
        return detail;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public String getBegindate() {
        return begindate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getPrice() {
        return price;
    }

    public String getOpt1() {
        return opt1;
    }

    public String getOpt3() {
        return opt3;
    }

    public String getOpt4() {
        return opt4;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getLevel() {
        return level;
    }

    public ArrayList<NinePicVo> getUrls() {
        return urls;
    }

    public String getSupport() {
        return support;
    }

    /**
     * The only mutator here, so support can be updated on an already loaded object without
     * rebuilding it.
     */
    public void setSupport(String support) {
        this.support = support;
    }
}
