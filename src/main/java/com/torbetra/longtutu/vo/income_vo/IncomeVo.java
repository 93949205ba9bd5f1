/*
 * One read-only income record in which every value is held as a String, including counts and
 * amounts; callers parse nums, income and price themselves.
 */
package com.torbetra.longtutu.vo.income_vo;

import java.io.Serializable;

public class IncomeVo implements Serializable {

	private static final long serialVersionUID = 92616760898073132L;
	
	/**
	 *  createtime：赠送时间
		photo：用户头像
		nickname：用户昵称
		nums：数量
		name：收益类型
		income：收益
		price：原价
	 */
	String createtime;
	String userid;
	String photo;
	String nickname;
	String nums;
	String name;
	/**
	 * Income and price are text, so compare or add them only after parsing, for example "12.5"
	 * into a number.
	 */
	String income;
	String price;

	public String getCreatetime() {
		return createtime;
	}

	public String getUserid() {
		return userid;
	}

	public String getPhoto() {
		return photo;
	}

	public String getNickname() {
		return nickname;
	}

	public String getNums() {
		return nums;
	}

	public String getName() {
		return name;
	}

	public String getIncome() {
		return income;
	}

	public String getPrice() {
		return price;
	}

}
