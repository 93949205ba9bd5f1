/*
 * Serializable list result of PrivilegeVo entries plus page-level sex, level and two URL strings;
 * getDataList hands back the same list as getDetail.
 */
package com.torbetra.longtutu.vo.privilega_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrivilegeListVo extends CommonResultList implements Serializable{

	private ArrayList<PrivilegeVo> detail;
	/**
	 * Package-private fields, so code outside this package reads them only through the getters
	 * below.
	 */
	String sex;
	String level;
	String adviurl;
	String advurl;

	public ArrayList<PrivilegeVo> getDetail() {
		return detail;
	}

	@Override
	public List getDataList() {
		return detail;
	}

	public String getSex() {
		return sex;
	}

	public String getLevel() {
		return level;
	}

	public String getAdviurl() {
		return adviurl;
	}

	public String getAdvurl() {
		return advurl;
	}

}
