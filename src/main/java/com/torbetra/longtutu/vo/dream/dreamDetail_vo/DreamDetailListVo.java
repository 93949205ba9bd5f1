/*
 * Serializable detail view of one dream item: the owner's profile and pricing fields, a second
 * group of g-prefixed profile and comment fields, begin and end dates, banner urls, collection
 * state and a share url, plus a list of DreamDetailVo rows that getDetail and getDataList both
 * return.
 */
package com.torbetra.longtutu.vo.dream.dreamDetail_vo;

import com.torbetra.longtutu.vo.banner.BannerVo;
import com.torbetra.longtutu.vo.base.CommonResultList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DreamDetailListVo extends CommonResultList implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible while the value is unchanged;
     * altering it makes previously serialized forms fail to load.
     */
    public static final long serialVersionUID = 118082226869488010L;

    private String userid;
    private String photo;
    private String nickname;
    private String sex;
    private String level;
    private String money;

    private String job;
    private String address;
    private String price;
    private String content;
    private String succtimes;

    private String guid;
    private String gphoto;
    private String gnickname;
    private String gcomment;

    private String begindate;
    private String enddate;

    /**
     * The rows the base type sees through getDataList; the same object is returned, not a copy.
     */
    private ArrayList<DreamDetailVo> detail;
    private String dreamid;

    /**
     * Because the class is Serializable, Java serialization of an instance also needs BannerVo to
     * be serializable, just as DreamDetailVo is.
     */
    private ArrayList<BannerVo> urls;

    /**
     * Both collection values are strings, so any counting or comparison of collectnum needs
     * parsing by the caller.
     */
    private String collectstatus;
    private String collectnum;

    private String shareurl;


    public ArrayList<DreamDetailVo> getDetail() {
        return detail;
    }

    @Override
    public List getDataList() {
        return detail;
    }

    /**
     * setPrice, setUserid, setDreamid, setCollectstatus and setCollectnum are the only setters, so
     * these five fields can change after loading while the rest stay read-only.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setDreamid(String dreamid) {
        this.dreamid = dreamid;
    }

    public String getLevel() {
        return level;
    }

    public String getDreamid() {
        return dreamid;
    }

    public ArrayList<BannerVo> getUrls() {
        return urls;
    }

    public String getCollectstatus() {
        return collectstatus;
    }

    public void setCollectstatus(String collectstatus) {
        this.collectstatus = collectstatus;
    }

    public String getCollectnum() {
        return collectnum;
    }

    public void setCollectnum(String collectnum) {
        this.collectnum = collectnum;
    }

    public String getPrice() {
        return price;
    }

    public String getAddress() {
        return address;
    }

    public String getSucctimes() {
        return succtimes;
    }

    public String getContent() {
        return content;
    }

    public String getUserid() {
        return userid;
    }

    public String getPhoto() {
        return photo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getJob() {
        return job;
    }

    public String getGuid() {
        return guid;
    }

    public String getGphoto() {
        return gphoto;
    }

    public String getGnickname() {
        return gnickname;
    }

    public String getGcomment() {
        return gcomment;
    }

    public String getBegindate() {
        return begindate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getMoney() {
        return money;
    }

    public String getSex() {
        return sex;
    }

    public String getShareurl() {
        return shareurl;
    }
}
