/*
 * Formats a stored province and city into one display string, joining them with a space and
 * returning a fixed fallback label when both are empty. The two two-argument forms differ only in
 * that fallback label, and the Context parameters are not read.
 */
package com.torbetra.longtutu.base.prefUser;

import android.content.Context;

import com.obnovan.base.utils.StringUtil;

public class UserInfoTrasformUtil {
	/**
	 * 单一地址转换
	 * @param city1 省
	 */
	public static String getTrasformCity(String city1, Context cxt) {
		StringBuilder cityStr = new StringBuilder();
		boolean isNull = true;

		if (!StringUtil.isEmpty(city1)) {
			cityStr.append(city1);
			isNull = false;
		}
		String cityString = null;
		if (!isNull) {
			cityString = cityStr.toString();
		} else {
			cityString = "未知地区";

		}
		return cityString;
	}

	/**
	 * 地址转换
	 * @param city1 省
	 * @param city2 市
	 */
	public static String getTrasformCity(String city1, String city2, Context cxt) {
		StringBuilder cityStr = new StringBuilder();
		boolean isNull = true;

		if (!StringUtil.isEmpty(city1)) {
			cityStr.append(city1);
			isNull = false;
		}

		if (!StringUtil.isEmpty(city2)) {
			// The space is added even when city1 was empty, so ("", "X") gives " X".
			cityStr.append(" " + city2);
			isNull = false;
		}
		String cityString = null;
		if (!isNull) {
			cityString = cityStr.toString();
		} else {
			cityString = "未知地区";

		}
		return cityString;
	}
	public static String getTrasformCityDefault1(String city1, String city2) {
		StringBuilder cityStr = new StringBuilder();
		boolean isNull = true;

		if (!StringUtil.isEmpty(city1)) {
			cityStr.append(city1);
			isNull = false;
		}

		if (!StringUtil.isEmpty(city2)) {
			cityStr.append(" " + city2);
			isNull = false;
		}
		String cityString = null;
		if (!isNull) {
			cityString = cityStr.toString();
		} else {
			// This variant falls back to a different label from the Context-taking forms.
			cityString = "我的小宇宙";
		}
		return cityString;
	}
}
