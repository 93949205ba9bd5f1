/*
 * Serializable destination entry of string fields, mostly exposed through getters, with setters
 * for durl, id, photo, type, dname and text, plus a boolean isEdit flag.
 */
package com.torbetra.longtutu.vo.destination_vo;

import java.io.Serializable;

public class DestinationVo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds while the value
     * stays the same; changing it makes older serialized forms fail to deserialize.
     */
    static final long serialVersionUID = 11543222690488010L;

    /**
     * Starts false and changes only through setEdit; the accessor pair isEdit/setEdit follows the
     * boolean property naming pattern.
     */
    private boolean isEdit=false;

    private String videourl;
    /**
     * The fields from did to photo have package-private access, so other classes in this package
     * can read or write them directly, bypassing the getters.
     */
    String did;
    String dname;
    String durl;
    String domestic;
    String id;
    String url;
    String name;
    String enname;
    String nums;
    String type;
    String title;
    String text;
    String photo;


    public String getDid() {
        return did;
    }

    public String getDname() {
        return dname;
    }

    public void setDurl(String durl) {
        this.durl = durl;
    }

    public String getDurl() {
        return durl;
    }

    public String getDomestic() {
        return domestic;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEnname() {
        return enname;
    }

    public String getName() {
        return name;
    }

    public String getNums() {
        return nums;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public void setText(String text) {
        this.text = text;
    }
    public String getVideourl() {
        return videourl;
    }
}
