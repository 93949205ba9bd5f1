/*
 * Serializable string-only record of one privilege entry with id, name, price, url, des, month,
 * exp, content and level, exposed through getters with no setters.
 */
package com.torbetra.longtutu.vo.privilega_vo;

import java.io.Serializable;

public class PrivilegeVo implements Serializable {
	/**
	 * A fixed version id keeps serialized instances compatible across class changes that leave the
	 * fields alone.
	 */
	static final long serialVersionUID = 4380822268183488010L;

	String id;
	String name;
	String price;
	String url;
	String des;
	String month;
	String exp;
	String content;
	String level;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getPrice() {
		return price;
	}
	public String getUrl() {
		return url;
	}
	public String getDes() {
		return des;
	}
	public String getMonth() {
		return month;
	}
	public String getExp() {
		return exp;
	}
	public String getContent() {
		return content;
	}
	public String getLevel() {
		return level;
	}




}
