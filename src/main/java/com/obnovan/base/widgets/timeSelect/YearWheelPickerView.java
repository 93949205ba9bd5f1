/*
 * A curved wheel that starts with three initial items, then shows either a caller's list, copied
 * into currentDatas by setData, or a year range that setYearRang builds in its own list.
 * setYearRang stores the range bounds that setCurrentItem uses to clamp a year and convert it into
 * an item index.
 */
package com.obnovan.base.widgets.timeSelect;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class YearWheelPickerView extends WheelCurvedPicker {

	/**
	 * This list is static and holds the initial items. Each instance copies it into currentDatas;
	 * currenYeartDatas is a separate list for each instance.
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

	private List<String> currenYeartDatas = new ArrayList<String>();

	public YearWheelPickerView(Context context) {
		super(context);
		init();
	}

	public YearWheelPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		super.setData(currentDatas);
	}

	// 切换数据，在外部调用
	@Override
	public void setData(List<String> data) {
		if (currentDatas.size() > 0) {
			currentDatas.clear();
		}

		currentDatas.addAll(data);

		super.setData(currentDatas);
	}

	// 通知控件去改变数据
	public void notifidataChanged() {
		clearCache();
	}

	public void setYearRang(int yearFrom, int yearTo) {
		from = yearFrom;
		to = yearTo;

		currenYeartDatas.clear();

		// Example: (2000, 2002) gives 2000年, 2001年 and 2002年; yearFrom above yearTo gives no
		// items.
		for (int i = yearFrom; i <= yearTo; i++) {
			currenYeartDatas.add(String.valueOf(i) + "年");
		}

		super.setData(currenYeartDatas);
	}

	public void clearCache() {
		super.clearCache();
		computeWheelSizes();
		requestLayout();
		postInvalidate();
	}

	/**
	 * With from 2000 and to 2002, 1999 clamps to 2000, is kept in year, and selects index 0.
	 */
	public void setCurrentItem(int year) {
		this.year = Math.min(Math.max(year, from), to);
		int itemIndex = this.year - from;
		setItemIndex(itemIndex);
	}

}
