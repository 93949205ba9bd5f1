/*
 * Models one dynamic post with its author fields, content, picture list and type-specific ids such
 * as dreamid, evaluate, showid, videotype and serviceid. It is Serializable so instances can be
 * passed whole, and support, opt1 and opt3 are the only fields with setters; every other field is
 * read-only through this class.
 */
package com.torbetra.longtutu.vo.dynamic_vo;

import java.io.Serializable;
import java.util.ArrayList;

public class DynamicVo implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable while the field layout
     * stays compatible; changing it makes older serialized forms fail to deserialize.
     */
    static final long serialVersionUID = 1180822268183488010L;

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
    String star;
    String sex;
    String content;
    /**
     * For this list to serialize, the ArrayList and every NinePicVo in it must be Serializable,
     * which NinePicVo is.
     */
    ArrayList<NinePicVo> urls;
    String support;//是否关注

    String bdphoto;
    String bdnickname;

    String dreamid;//梦想分享-梦想Id
    String evaluate;//行程分享-行程评价
    String showid;
    String videotype; // 视频类型
    String serviceid; //服务id

    public String getDreamid() {
        return dreamid;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public String getShowid() {
        return showid;
    }

    public String getVideotype() {
        return videotype;
    }

    public String getBdphoto() {
        return bdphoto;
    }

    public String getBdnickname() {
        return bdnickname;
    }

    /**
     * Returns the field itself, so edits to the returned list change this object.
     */
    public ArrayList<NinePicVo> getUrls() {
        return urls;
    }

    /**
     * String codes matched against type; TYPE_SERVICE "7" exists only in this class, and
     * DynamicListVo has no constant for it.
     */
    public static final String TYPE_TEXT = "1";
    public static final String TYPE_IMAGE = "2";
    public static final String TYPE_VIDEO = "3";
    public static final String TYPE_DREAM = "4";
    public static final String TYPE_TRIP = "5";
    public static final String TYPE_LIVE = "6";
    public static final String TYPE_SERVICE = "7";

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

    public String getStar() {
        return star;
    }

    public String getSex() {
        return sex;
    }

    public String getContent() {
        return content;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public void setOpt1(String opt1) {
        this.opt1 = opt1;
    }

    public void setOpt3(String opt3) {
        this.opt3 = opt3;
    }

    public String getServiceid() {
        return serviceid;
    }
}
