/*
 * List result of TripVo entries; getDataList returns the same list object as getDetail.
 */
package com.torbetra.longtutu.vo.trip_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

public class TripListVo extends CommonResultList {

	private ArrayList<TripVo> detail;

	public ArrayList<TripVo> getDetail() {
		return detail;
	}

	@Override
	public List getDataList() {
		return detail;
	}


}
