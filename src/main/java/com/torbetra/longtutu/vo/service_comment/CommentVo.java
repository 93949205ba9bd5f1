/*
 * Serializable record of one comment entry held as strings, namely nickname, photo, content,
 * price, time, address, servicename, usertype, level and sex, readable only through getters.
 */
package com.torbetra.longtutu.vo.service_comment;

import java.io.Serializable;

public class CommentVo implements Serializable {


	private String nickname;
	private String photo;
	private String content;
	private String price;
	/**
	 * The time is a plain string; no date parsing or format check happens in this class.
	 */
	private String time;
	private String address;
	private String servicename;
	private String usertype;
	private String level;
	private String sex;


	public String getNickname() {
		return nickname;
	}
	public String getPhoto() {
		return photo;
	}
	public String getContent() {
		return content;
	}
	public String getPrice() {
		return price;
	}
	public String getTime() {
		return time;
	}
	public String getAddress() {
		return address;
	}
	public String getServicename() {
		return servicename;
	}
	public String getUsertype() {
		return usertype;
	}
	public String getLevel() {
		return level;
	}
	public String getSex() {
		return sex;
	}

}
