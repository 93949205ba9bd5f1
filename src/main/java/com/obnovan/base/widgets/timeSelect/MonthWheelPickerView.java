/*
 * A curved wheel that starts with three initial items, then shows either a caller's list (setData)
 * or a zero-padded month range (setMonthRang), whichever was set last. setCurrentItem maps a value
 * to an index using the bounds that the last setMonthRang stored.
 */
package com.obnovan.base.widgets.timeSelect;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class MonthWheelPickerView extends WheelCurvedPicker {

	/**
	 * This list holds the initial items; each instance copies it into currentDatas.
	 */
	private static final List<String> staticDatas = new ArrayList<String>();
	static {
		for (int i = 0; i <= 2; i++) {
			staticDatas.add(String.valueOf(i) + "岁");
		}
	}

	private List<String> currentDatas = new ArrayList<String>(staticDatas);

	private static final int FROM = 0;

	private static final int TO = 10;

	private int from = FROM;

	private int to = TO;

	private int year;

	private List<String> currenMonthDatas = new ArrayList<String>();

	public MonthWheelPickerView(Context context) {
		super(context);
		init();
	}

	public MonthWheelPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		super.setData(currentDatas);
	}

	public void setData(List<String> data) {
		if (currentDatas.size() > 0) {
			currentDatas.clear();
		}

		currentDatas.addAll(data);

		super.setData(currentDatas);
	}

	/**
	 * Only refreshes sizes and layout; the data stays as last set.
	 */
	public void notifidataChanged() {
		clearCache();
	}

	/**
	 * Example: (1, 12) gives 12 items, 01月 to 12月; if yearFrom exceeds yearTo the wheel gets an
	 * empty list.
	 */
	public void setMonthRang(int yearFrom, int yearTo) {
		from = yearFrom;
		to = yearTo;

		currenMonthDatas.clear();

		for (int i = yearFrom; i <= yearTo; i++) {
			if (i < 10) {
				currenMonthDatas.add("0" + String.valueOf(i) + "月");
			} else {
				currenMonthDatas.add(String.valueOf(i) + "月");
			}
		}

		super.setData(currenMonthDatas);

	}

	public void clearCache() {
		super.clearCache();
		computeWheelSizes();
		requestLayout();
		postInvalidate();
	}

	/**
	 * With from 1 and to 12, 15 clamps to 12 and selects index 11.
	 */
	public void setCurrentItem(int year) {
		this.year = Math.min(Math.max(year, from), to);
		int itemIndex = this.year - from;
		setItemIndex(itemIndex);
	}

}
