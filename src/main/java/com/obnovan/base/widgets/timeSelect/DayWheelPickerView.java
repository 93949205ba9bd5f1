package com.obnovan.base.widgets.timeSelect;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class DayWheelPickerView extends WheelCurvedPicker {

	/**
	 * This list is static and holds the initial items. Each instance copies it, and currentDatas
	 * and currenYeartDatas both point to that copy.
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

	private List<String> currenYeartDatas = currentDatas;


	public DayWheelPickerView(Context context) {
		super(context);
		init();
	}

	public DayWheelPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		super.setData(currentDatas);
	}

	//切换数据，在外部调用
	@Override
	public void setData(List<String> data) {
		if (currentDatas.size() > 0) {
			currentDatas.clear();
		}

		// Passing this view's own list leaves it empty, because it was cleared first. Null data
		// throws.
		currentDatas.addAll(data);

		super.setData(currentDatas);
	}

	//通知控件去改变数据
	public void notifidataChanged() {
		clearCache();
		super.setData(currentDatas);
	}

	public void setDayRang(int yearFrom, int yearTo) {
		from = yearFrom;
		to = yearTo;

		currenYeartDatas.clear();

		// Single digits are zero-padded, so 5 becomes 05日. This replaces the items of this
		// DayWheelPickerView.
		for (int i = yearFrom; i <= yearTo; i++) {
			if (i < 10) {
				currenYeartDatas.add("0" + String.valueOf(i) + "日");
			} else {
				currenYeartDatas.add(String.valueOf(i) + "日");
			}
		}

		super.setData(currenYeartDatas);
	}

	public void clearCache() {
		super.clearCache();
		computeWheelSizes();
		requestLayout();
		postInvalidate();
	}

	public void setCurrentItem(int year) {
		// The value is clamped into [from, to] first. With range 1..31, 40 selects index 30.
		this.year = Math.min(Math.max(year, from), to);
		int itemIndex = this.year - from;
		setItemIndex(itemIndex);
	}

	

}
