/*
 * One row of the coin summary, with five string fields read through getters.
 */
package com.torbetra.longtutu.vo.mine_qudian;

public class MineQudianVo {


	/**
	type：类型
	get：获取
	nums：币数量 
	qaurl：去赚钱的活动
	first：是否首单
	 */
	
	private String type;
	private String get;
	private String nums;
	private String qaurl;
	private String isfirst;

	public String getType() {
		return type;
	}

	public String getGet() {
		return get;
	}

	public String getNums() {
		return nums;
	}

	public String getQaurl() {
		return qaurl;
	}
	/**
	 * Reads the isfirst field; callers must use this getter name to reach it.
	 */
	public String getFrist() {
		return isfirst;
	}
	
}
