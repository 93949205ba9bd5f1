/*
 * Calendar day cell that joins a local date with trip data from the server. A cell is made from
 * year, month and day, and update then copies another instance's trip fields into it. The date and
 * userid decide canSetRest and canSelect, while colorType, displayAddress, rest and select hold
 * display state set by callers.
 */
package com.torbetra.longtutu.vo.schedule_vo;

import android.text.TextUtils;

import com.obnovan.base.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日历中的一天。服务器返回的是行程（begindate到enddate），本地按年月日生成格子后用update合并；
 * day为0的是月初补位的空格子
 */
public class ScheduleVo {

	private String address;
	private String begindate;
	private String dreamid;
	private String enddate;
	private String money;
	private String nickname;
	private String photo;
	private String userid;

	private int year;
	private int month; // 1-12
	private int day;
	private int colorType; // 0无行程，1、2相邻行程交替的颜色
	private boolean displayAddress;
	private boolean rest; // 休息，不可预约
	private boolean select;

	public ScheduleVo(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/**
	 * 两天相隔的天数，end在start之前时为负数
	 */
	public static int getDaysBetween(ScheduleVo start, ScheduleVo end) {
		long diff = end.getCalendar().getTimeInMillis() - start.getCalendar().getTimeInMillis();
		// Rounding absorbs daylight-saving shifts: a 23-hour day is 82,800,000 ms, about 0.958
		// days, which rounds to 1.
		return (int) Math.round(diff / (24 * 60 * 60 * 1000.0));
	}

	private Calendar getCalendar() {
		Calendar calendar = Calendar.getInstance();
		// clear sets the time to midnight, so two cells differ by whole days; without it the
		// current time of day would be kept.
		calendar.clear();
		// Calendar months are 0-based, so 1-12 becomes 0-11. Calendar is lenient by default, so
		// day 0 rolls back to the last day of the month before.
		calendar.set(year, month - 1, day);
		return calendar;
	}

	public String getDateForFormat(String format) {
		// A new SimpleDateFormat with the default locale is made on each call.
		return new SimpleDateFormat(format).format(getCalendar().getTime());
	}

	/**
	 * 今天以前的日期、已有行程的日期不能设休息
	 */
	public boolean canSetRest() {
		// Three checks in order: not a padding cell, no trip user merged in by update, and
		// DateUtil.compareSameDate not negative for this date.
		return day != 0 && TextUtils.isEmpty(userid) && DateUtil.compareSameDate(year, month, day) >= 0;
	}

	/**
	 * 可预约：能设休息且没有设休息
	 */
	public boolean canSelect() {
		return canSetRest() && !rest;
	}

	/**
	 * 合并服务器返回的行程
	 */
	public void update(ScheduleVo vo) {
		// Copies only the eight trip fields, null values included; this cell's date and display
		// state are kept.
		address = vo.getAddress();
		begindate = vo.getBegindate();
		dreamid = vo.getDreamid();
		enddate = vo.getEnddate();
		money = vo.getMoney();
		nickname = vo.getNickname();
		photo = vo.getPhoto();
		userid = vo.getUserid();
	}

	public String getAddress() {
		return address;
	}

	public String getBegindate() {
		return begindate;
	}

	public String getDreamid() {
		return dreamid;
	}

	public String getEnddate() {
		return enddate;
	}

	public String getMoney() {
		return money;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public String getUserid() {
		return userid;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public int getColorType() {
		return colorType;
	}

	public void setColorType(int colorType) {
		this.colorType = colorType;
	}

	public boolean isDisplayAddress() {
		return displayAddress;
	}

	public void setDisplayAddress(boolean displayAddress) {
		this.displayAddress = displayAddress;
	}

	public boolean isRest() {
		return rest;
	}

	public void setRest(boolean rest) {
		this.rest = rest;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
