/*
 * Describes one live stream, replay or banner entry as string fields, plus an int itemType that is
 * worked out locally and not received. initItemType derives the list layout from cover, so it must
 * run after cover is set; until then itemType is 0, which matches neither layout. updateVo merges
 * a newer copy into this same instance by reflection: each non-null String field is overwritten
 * and everything else is left alone. Because of this, a screen can keep one object while fresh
 * server data arrives.
 */
package com.torbetra.longtutu.vo.video.videoList_vo;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class VideoVo implements Serializable {

	private String account;
	private String addfansnums;
	private String address;
	private String begintime;
	private String city1;
	private String city2;
	private String contact; // 0未关注主播
	private String contacts;
	private String cover; // 列表中的封面标记，0为小图
	private String delaytime;
	private String distance;
	private String expiration;
	private String expression;
	private String fans;
	private String finish;
	private String gag; // 1我被禁言
	private String hot; // 1在线
	private String htmltitle;
	private String htmlurl;
	private String id;
	private String imgurl; // 封面图
	private String level;
	private String news; // 1不作为分页游标
	private String nickname;
	private String nums;
	private String officialtext;
	/**
	 * The view and like counts here are strings, so they must be parsed before any arithmetic.
	 */
	private String opt1; // 点赞数
	private String opt4; // 观看人数
	private String photo;
	private String reason;
	private String remark;
	private String sex;
	private String shareurl;
	private String showcoin;
	private String size;
	private String surl; // 推流地址
	private String time;
	private String title;
	private String type; // banner类型：1网页，2宝贝视频，3用户，7活动
	/**
	 * The same field changes meaning over the object's life, so a url read before updateVo runs
	 * may be a cover image, not a stream.
	 */
	private String url; // 列表中为封面，进入直播后为播放地址
	private String userid;
	private String usertype;
	private String videotype; // 0暂停，1直播，2回放，3结束
	private String videourl;
	/**
	 * This field is never copied by updateVo because it is not a String, so it keeps its locally
	 * computed value across merges.
	 */
	private int itemType; // 列表布局：1大图，2小图，本地计算

	public String getAccount() {
		return account;
	}

	public String getAddfansnums() {
		return addfansnums;
	}

	public void setAddfansnums(String addfansnums) {
		this.addfansnums = addfansnums;
	}

	public String getAddress() {
		return address;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getCity1() {
		return city1;
	}

	public void setCity1(String city1) {
		this.city1 = city1;
	}

	public String getCity2() {
		return city2;
	}

	public void setCity2(String city2) {
		this.city2 = city2;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContacts() {
		return contacts;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDelaytime() {
		return delaytime;
	}

	public String getDistance() {
		return distance;
	}

	public String getExpiration() {
		return expiration;
	}

	public String getExpression() {
		return expression;
	}

	public String getFans() {
		return fans;
	}

	public String getFinish() {
		return finish;
	}

	public String getGag() {
		return gag;
	}

	public void setGag(String gag) {
		this.gag = gag;
	}

	public String getHot() {
		return hot;
	}

	public String getHtmltitle() {
		return htmltitle;
	}

	public String getHtmlurl() {
		return htmlurl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getNews() {
		return news;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getOfficialtext() {
		return officialtext;
	}

	public String getOpt1() {
		return opt1;
	}

	public String getOpt4() {
		return opt4;
	}

	public void setOpt4(String opt4) {
		this.opt4 = opt4;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getShareurl() {
		return shareurl;
	}

	public String getShowcoin() {
		return showcoin;
	}

	public void setShowcoin(String showcoin) {
		this.showcoin = showcoin;
	}

	public String getSize() {
		return size;
	}

	public String getSurl() {
		return surl;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsertype() {
		return usertype;
	}

	public String getVideotype() {
		return videotype;
	}

	public void setVideotype(String videotype) {
		this.videotype = videotype;
	}

	public String getVideourl() {
		return videourl;
	}

	public int getItemType() {
		return itemType;
	}

	/**
	 * 封面标记为"0"的是小图，其余为大图
	 */
	public void initItemType() {
		// Calling equals on the literal keeps a null cover safe. For example, cover "0" gives
		// itemType 2; cover "1" or null gives 1.
		itemType = "0".equals(cover) ? 2 : 1;
	}

	/**
	 * 用服务器新返回的直播信息更新当前直播间，返回中没有的字段保留原值
	 */
	public void updateVo(VideoVo vo) {
		// Only fields declared in VideoVo are looked at. Their order does not matter, because each
		// field is copied on its own.
		for (Field field : VideoVo.class.getDeclaredFields()) {
			// Non-String fields are skipped, so itemType survives the merge. Static fields are
			// skipped as well, so any class-level value added later is not touched by a
			// per-instance copy.
			if (field.getType() != String.class || Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				// Reading a private field works here without setAccessible because the caller is
				// VideoVo itself. A null vo makes this read throw NullPointerException, which the
				// catch below does not handle.
				Object value = field.get(vo);
				// Null means the field was missing from the newer copy, so the old value is kept.
				// An empty string is not null and does overwrite. For example, if vo.url is null
				// and vo.opt4 is "120", url keeps the old play address while opt4 becomes "120".
				if (value != null) {
					field.set(this, value);
				}
			} catch (IllegalAccessException e) {
				// The failure is printed and the loop goes on with the next field, so one bad
				// field does not stop the rest from being merged.
				e.printStackTrace();
			}
		}
	}
}
