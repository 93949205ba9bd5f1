/*
 * Schedule list result that keeps a list of day strings alongside the ScheduleVo entries.
 */
package com.torbetra.longtutu.vo.schedule_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScheduleListVo extends CommonResultList implements Serializable{

	private ArrayList<String> days;
	private ArrayList<ScheduleVo> detail;

	public ArrayList<String> getDays() {
		return days;
	}


	public ArrayList<ScheduleVo> getDetail() {
		return detail;
	}

	/**
	 * Returns detail, not days, so generic list handling sees only the ScheduleVo entries.
	 */
	@Override
	public List getDataList() {
		return detail;
	}



}
