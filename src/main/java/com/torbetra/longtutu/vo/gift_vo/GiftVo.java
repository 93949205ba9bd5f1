/*
 * Gift record whose server fields are read-only. nums, the local combo index and the local
 * selection flag have setters for on-screen state.
 */
package com.torbetra.longtutu.vo.gift_vo;

public class GiftVo {

	private String id;
	private String name;
	private String nums;
	private String price;
	private String type; // 2全屏特效
	private String url;
	private String mIndex; // 连送序号，本地
	/**
	 * false for a new instance until setSelect is called.
	 */
	private boolean select; // 本地

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getPrice() {
		return price;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getmIndex() {
		return mIndex;
	}

	public void setmIndex(String mIndex) {
		this.mIndex = mIndex;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
