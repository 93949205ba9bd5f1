/*
 * Monthly ranking list result carrying a description, a url and the MonthRankVo rows; getDataList
 * hands the same detail list, untyped, to generic list code.
 */
package com.torbetra.longtutu.vo.MonthRank;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MonthRankListVo extends CommonResultList implements Serializable{

	String des;
	String url;
	
	private ArrayList<MonthRankVo> detail;

	
	
	public String getUrl() {
		return url;
	}

	public String getDes() {
		return des;
	}

	public ArrayList<MonthRankVo> getDetail() {
		return detail;
	}

	@Override
	public List getDataList() {
		return detail;
	}

	
}
