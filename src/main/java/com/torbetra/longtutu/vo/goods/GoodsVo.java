/*
 * Serializable, read-only record of one goods entry. Every field is a string with a getter and no
 * setter, so a value stays null unless filled from outside the class.
 */
package com.torbetra.longtutu.vo.goods;

import java.io.Serializable;

public class GoodsVo implements Serializable {

	private String address;
	private String banner;
	private String createtime;
	private String id;
	private String mobile;
	private String name;
	private String nums;
	private String price;
	private String url;
	private String username;

	public String getAddress() {
		return address;
	}

	public String getBanner() {
		return banner;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getId() {
		return id;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getNums() {
		return nums;
	}

	public String getPrice() {
		return price;
	}

	public String getUrl() {
		return url;
	}

	public String getUsername() {
		return username;
	}
}
