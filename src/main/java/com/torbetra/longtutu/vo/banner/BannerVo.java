/*
 * Serializable banner entry that holds ids, type, link, share text and logo. It also holds a local
 * picture id and an HTML title and URL for in-app pages. Share fields start with defaults, and
 * their getters never return null.
 */
package com.torbetra.longtutu.vo.banner;

import java.io.Serializable;

public class BannerVo implements Serializable {
    /**
     * Kept fixed so that serialized instances still match this class's layout after changes.
     */
    private static final long serialVersionUID = -8978425405612252701L;
    private String id;
    private String type;
    private String aid;
    private String userid;
    /**
     * Starts as "0"; hasShare is true only for exactly "1", so null or any other value means no
     * share.
     */
    private String hasshare = "0";
    private String url;
    /**
     * Starts empty, and getSharetitle maps a later null to "", so callers always get a string.
     */
    private String sharetitle = "";
    private String sharecontent = "";
    private String logourl;
    /**
     * Defaults to 0 until setLocalPicId is called.
     */
    private int localPicId;// 本地的id

    private String htmltitle;
    private String htmlurl;

    public BannerVo() {
    }

    /**
     * Sets only the HTML title and URL; every other field keeps its default.
     */
    public BannerVo(String title, String fru) {
        htmltitle = title;
        htmlurl = fru;
    }

    public String getSharetitle() {
        return sharetitle == null ? "" : sharetitle;
    }

    public String getSharecontent() {
        return sharecontent == null ? "" : sharecontent;
    }

    public boolean hasShare() {
        return "1".equals(hasshare);
    }

    /**
     * Returns the raw value, which can be null after setHasshare(null), unlike hasShare.
     */
    public String getHasshare() {
        return hasshare;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getAid() {
        return aid;
    }


    public int getLocalPicId() {
        return localPicId;
    }

    public void setLocalPicId(int localPicId) {
        this.localPicId = localPicId;
    }

    public String getHtmltitle() {
        return htmltitle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public void setHasshare(String hasshare) {
        this.hasshare = hasshare;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public void setSharecontent(String sharecontent) {
        this.sharecontent = sharecontent;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getHtmlurl() {
        return htmlurl;
    }

    public void setHtmlurl(String htmlurl) {
        this.htmlurl = htmlurl;
    }

    public String getId() {
	    return id;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUserid() {
        return userid;
    }
}
