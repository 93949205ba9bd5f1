/*
 * Holds the push setting as a string, where "0" means off.
 */
package com.torbetra.longtutu.vo.msg_vo;

public class MsgNotificationSetVo {

	private String push; // 0关闭

	public String getPush() {
		return push;
	}
}
