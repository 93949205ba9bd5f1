/*
 * Holds one service listing as plain string fields, plus its picture URLs and latest comments, for
 * use across screens as a Serializable object. Getters return the fields directly. Setters exist
 * only for contact, id, name, nums and status, so these five are the only fields this class lets
 * callers change after the object is built.
 */
package com.torbetra.longtutu.vo.tutu_service_vo;

import com.torbetra.longtutu.vo.service_comment.CommentVo;

import java.io.Serializable;
import java.util.ArrayList;

public class TTServiceVo implements Serializable {

	private String city;
	private String contact; // 1已收藏
	private String content;
	private String id;
	private String job;
	private String level;
	private String name;
	private String nickname;
	/**
	 * Counts and prices such as nums, ordernums and price are kept as text, so callers must parse
	 * them before doing arithmetic, and a null or non-numeric value will fail the parse.
	 */
	private String nums;
	private String orderid;
	private String ordernums;
	private String photo;
	private String price;
	private String serviceid;
	private String servicename;
	private String servicetime; // 每周服务日
	private String serviceurl;
	private String sex;
	/**
	 * The status codes are strings, so compare with "1", "0" or "-1" as text and not as numbers.
	 */
	private String status; // 1上线，0下线，-1已删除
	private String time; // 每周服务日，如1010100
	private String url;
	private String userid;
	private String usertype;
	private ArrayList<String> urls;
	private ArrayList<CommentVo> detail; // 最新评价

	public String getCity() {
		return city;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJob() {
		return job;
	}

	public String getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getOrdernums() {
		return ordernums;
	}

	public String getPhoto() {
		return photo;
	}

	public String getPrice() {
		return price;
	}

	public String getServiceid() {
		return serviceid;
	}

	public String getServicename() {
		return servicename;
	}

	public String getServicetime() {
		return servicetime;
	}

	public String getServiceurl() {
		return serviceurl;
	}

	public String getSex() {
		return sex;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsertype() {
		return usertype;
	}

	/**
	 * Returns the held list itself rather than a copy, so changes the caller makes to it show in
	 * this object; it may be null when no URLs were set.
	 */
	public ArrayList<String> getUrls() {
		return urls;
	}

	/**
	 * Like getUrls, this returns the live list, which may be null.
	 */
	public ArrayList<CommentVo> getDetail() {
		return detail;
	}
}
