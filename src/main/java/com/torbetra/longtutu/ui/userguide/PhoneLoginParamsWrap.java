/*
 * Immutable holder that carries the phone number and password together as one argument; neither
 * value is checked here.
 */
package com.torbetra.longtutu.ui.userguide;

/**
 * 手机号登录的参数：手机号和密码
 */
public class PhoneLoginParamsWrap {
	private String phoneNum;
	private String password;

	public PhoneLoginParamsWrap(String phoneNum, String password) {
		this.phoneNum = phoneNum;
		this.password = password;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getPassword() {
		return password;
	}
}
