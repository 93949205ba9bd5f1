/*
 * Plain string record of one service offering with id, name, nums, price, present, diamonds,
 * discount and showprice, read only through getters.
 */
package com.torbetra.longtutu.vo.service;

/**
 * service记录
 *
 */
public class ServiceVo {

	private String id;
	private String name;
	private String nums;
	private String price;
	private String present;
	private String diamonds;
	/**
	 * Stored as given alongside price; nothing in this class derives one price value from another.
	 */
	private String discount;
	private String showprice;

	public String getDiscount() {
		return discount;
	}
	public String getShowprice() {
		return showprice;
	}

	public String getId() {
		return id;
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

	public String getPresent() {
		return present;
	}
	public String getDiamonds() {
		return diamonds;
	}




}
