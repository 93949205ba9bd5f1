/*
 * One live-room message whose type is a string code for enter, leave, chat, gift or mute, plus the
 * gift fields for gift messages. gift, gifttype, name, opt4, price, sex, showcoin, url and date
 * are read-only; the other fields have setters so a message can be filled in locally.
 */
package com.torbetra.longtutu.vo.msg_vo;

public class MsgVo {

	private String content;
	private String gift; // 礼物id
	private String gifttype; // 2全屏礼物
	private String index; // 连送序号
	private String level;
	private String name;
	private String nickname;
	private String nums;
	private String opt4; // 观看人数
	private String photo;
	private String praisenums;
	private String price;
	private String sex;
	private String showcoin;
	private String type; // 直播间消息：1进入，2离开，3聊天，4礼物，5禁言
	private String url;
	private String userid;
	private String usertype;
	private String date;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getGift() {
		return gift;
	}

	public String getGifttype() {
		return gifttype;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getName() {
		return name;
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

	public String getOpt4() {
		return opt4;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPraisenums() {
		return praisenums;
	}

	public void setPraisenums(String praisenums) {
		this.praisenums = praisenums;
	}

	public String getPrice() {
		return price;
	}

	public String getSex() {
		return sex;
	}

	public String getShowcoin() {
		return showcoin;
	}

	public String getType() {
		return type;
	}

	/**
	 * type is a string, so compare codes with equals, e.g. "4".equals(getType()) for a gift, not
	 * with ==.
	 */
	public void setType(String type) {
		this.type = type;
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

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getDate() {
		return date;
	}
}
