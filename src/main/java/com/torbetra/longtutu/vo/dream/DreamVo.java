/*
 * Serializable record of one dream entry with every field kept as a string. Only desid, dreamid,
 * photo, text and title have setters.
 */
package com.torbetra.longtutu.vo.dream;

import java.io.Serializable;

public class DreamVo implements Serializable {

	private String desid; // 目的地id
	private String dreamid;
	private String id;
	private String nums;
	private String opt1; // 点赞数
	private String photo;
	private String price; // 每天的价格
	private String text;
	private String title; // 目的地名称

	public String getDesid() {
		return desid;
	}

	public void setDesid(String desid) {
		this.desid = desid;
	}

	public String getDreamid() {
		return dreamid;
	}

	public void setDreamid(String dreamid) {
		this.dreamid = dreamid;
	}

	public String getId() {
		return id;
	}

	public String getNums() {
		return nums;
	}

	public String getOpt1() {
		return opt1;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/**
	 * Returned as the raw string, with no parsing or default applied here, so it may be null.
	 */
	public String getPrice() {
		return price;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
