/*
 * Video-list payload: detail holds VideoVo entries, and the other string fields are single values
 * sent once per reply. Every field is private with only a getter, so nothing in this class writes
 * them after construction.
 */
package com.torbetra.longtutu.vo.video.videoList_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.util.ArrayList;

/*
* 历史视频:父类
* */
public class VideoListVo  extends CommonResultList {

    private String sex;
    private String usertype;
    private  String userid;
    private  String nickname;
    private  String photo;
    private  String level;
    private  String date;
    private  String job;
    private  String address;
    private  String title;
    private  String url;
    private  String videourl;
    /**
     * Backing list for both getDetail and getDataList, so a change made through either is seen by
     * both.
     */
    private ArrayList<VideoVo> detail;

    public ArrayList<VideoVo> getDetail() {
        return detail;
    }

    /**
     * Overrides with the narrower ArrayList<VideoVo> return type, which Java allows as a covariant
     * return, so callers get typed entries without a cast.
     */
    @Override
    public ArrayList<VideoVo> getDataList() {
        return detail;
    }

    public String getSex() {
        return sex;
    }

    public String getUsertype() {
        return usertype;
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

    public String getDate() {
        return date;
    }

    public String getJob() {
        return job;
    }

    public String getAddress() {
        return address;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVideourl() {
        return videourl;
    }
}
