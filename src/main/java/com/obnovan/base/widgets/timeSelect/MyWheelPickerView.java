/*
 * A curved wheel that shows one of several item lists: a caller's list, a string-array resource,
 * age or height ranges, city names, or year, month or day ranges. Each setter fills a backing list
 * and hands it to the superclass, so the last call decides what is shown. Only the range setters
 * update from and to, which setCurrentYear uses to pick an index.
 */
package com.obnovan.base.widgets.timeSelect;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyWheelPickerView extends WheelCurvedPicker {

	/**
	 * This static list holds the initial items; each instance copies it into currentDatas.
	 */
	private static final List<String> staticDatas = new ArrayList<String>();
	static {
		for (int i = 0; i <= 2; i++) {
			staticDatas.add(String.valueOf(i) + "岁");
		}
	}

	private List<String> currentDatas = new ArrayList<String>(staticDatas);
	
	/**
	 * A per-instance list. setCityData leaves currentDatas untouched.
	 */
	private List<String> cityDatas;

	private static final int FROM = 0;

	private static final int TO = 10;

	private int from = FROM;

	private int to = TO;

	private List<String> currenYeartDatas = new ArrayList<String>();
	private List<String> currenMothtDatas = new ArrayList<String>();
	private List<String> currendaytDatas = new ArrayList<String>();

	public MyWheelPickerView(Context context) {
		super(context);
		cityDatas=new ArrayList<>();
		init();
	}

	public MyWheelPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		cityDatas=new ArrayList<>();
		init();
	}

	private void init() {
		super.setData(currentDatas);
	}

	/**
	 * Also replaces any age, height or resource items, since those live in the same list.
	 */
	public void setData(List<String> data) {
		if (currentDatas.size() > 0) {
			currentDatas.clear();
		}
		currentDatas.addAll(data);

		super.setData(currentDatas);
	}
	
	/**
	 * Leaves from and to untouched, so setCurrentYear still uses the last range set.
	 */
	public void setCityData(List<String> data) {
		if (cityDatas.size() > 0) {
			cityDatas.clear();
		}
		cityDatas.addAll(data);

		super.setData(cityDatas);
	}

	public void notifidataChanged() {
		clearCache();
	}

	/**
	 * Example: (18, 20) gives 18岁, 19岁 and 20岁.
	 */
	public void setAgeRange(int yearFrom, int yearTo) {
		from = yearFrom;
		to = yearTo;

		// The age and height items replace one another in this instance.
		currentDatas.clear();

		for (int i = yearFrom; i <= yearTo; i++) {
			currentDatas.add(String.valueOf(i) + "岁");
		}

		super.setData(currentDatas);
	}

	public void setHeightRange(int yearFrom, int yearTo) {
		from = yearFrom;
		to = yearTo;

		currentDatas.clear();

		for (int i = yearFrom; i <= yearTo; i++) {
			currentDatas.add(String.valueOf(i) + "厘米");
		}

		super.setData(currentDatas);
	}

	/**
	 * No zero padding: setYearRang(1990, 1992) gives 1990年, 1991年, 1992年; the month and day
	 * setters below follow the same pattern with 月 and 日.
	 */
	public void setYearRang(int yearFrom, int yearTo) {
		from = yearFrom;
		to = yearTo;

		currenYeartDatas.clear();

		for (int i = yearFrom; i <= yearTo; i++) {
			currenYeartDatas.add(String.valueOf(i) + "年");
		}

		super.setData(currenYeartDatas);
	}

	public void setMontgRang(int yearFrom, int yearTo) {
		from = yearFrom;
		to = yearTo;

		currenMothtDatas.clear();

		for (int i = yearFrom; i <= yearTo; i++) {
			currenMothtDatas.add(String.valueOf(i) + "月");
		}

		super.setData(currenMothtDatas);
	}

	public void setDayRang(int yearFrom, int yearTo) {
		from = yearFrom;
		to = yearTo;

		currendaytDatas.clear();

		for (int i = yearFrom; i <= yearTo; i++) {
			currendaytDatas.add(String.valueOf(i) + "日");
		}

		super.setData(currendaytDatas);
	}

	/**
	 * Takes the items from a string-array resource into currentDatas; from and to keep their last
	 * range values.
	 */
	public void setCurrentDatas(int arrayResId) {

		if (currentDatas != null && currentDatas.size() > 0) {
			currentDatas.clear();
		}

		currentDatas.addAll(Arrays.asList(getContext().getResources()
				.getStringArray(arrayResId)));

		super.setData(currentDatas);
	}

	public void clearCache() {
		super.clearCache();
		computeWheelSizes();
		requestLayout();
		postInvalidate();
	}

	/**
	 * Clamps only a local copy; with from 1990 and to 2000, 2005 becomes 2000 and selects index
	 * 10.
	 */
	public void setCurrentYear(int year) {
		year = Math.min(Math.max(year, from), to);
		int itemIndex = year - from;
		setItemIndex(itemIndex);
	}

}
