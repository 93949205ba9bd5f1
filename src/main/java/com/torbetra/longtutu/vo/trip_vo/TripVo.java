/*
 * String-only record of one trip with ids, user display data, address, begin and end dates, price,
 * status, level, comment, money and nums.
 */
package com.torbetra.longtutu.vo.trip_vo;

public class TripVo {

	private String id;
	private String userid;
	private String nickname;
	private String photo;
	private String url;
	private String address;
	/**
	 * Dates are plain strings; nothing here parses them or checks begin against end.
	 */
	private String begindate;
	private String enddate;
	private String price;
	private String status;
	private String level;
	private String comment;
	private String money;
	private String nums;
	public String getId() {
		return id;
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
	public String getUrl() {
		return url;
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
	public String getStatus() {
		return status;
	}
	public String getLevel() {
		return level;
	}
	public String getComment() {
		return comment;
	}
	public String getMoney() {
		return money;
	}
	/**
	 * The one setter in this class, so status can be changed locally after the record is filled
	 * while every other field stays as received.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	public String getNums() {
		return nums;
	}


}
