/*
 * Holds the single token string used for the IM connection.
 */
package com.torbetra.longtutu.vo.imToken_vo;

public class ImTokenVo {

	private String apptoken; // 融云token

	public String getApptoken() {
		return apptoken;
	}
}
