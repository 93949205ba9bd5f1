/*
 * Holds one purchasable VIP item as strings; type chooses between buying by item and buying by
 * amount, and name and money can only be read here.
 */
package com.torbetra.longtutu.vo.vip_privce_vo;

public class VipProviceVo {

	private String pid;
	private String type; // 1按商品购买，其他按金额
	private String gameid;
	private String name;
	private String money;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getName() {
		return name;
	}

	public String getMoney() {
		return money;
	}
}
