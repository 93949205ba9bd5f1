/*
 * Income list payload: an account string plus a list of IncomeVo rows, which getDataList exposes
 * to the generic list base.
 */
package com.torbetra.longtutu.vo.income_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.util.ArrayList;

public class IncomeListVo extends CommonResultList {

	private String account;
	private ArrayList<IncomeVo> detail;

	public String getAccount() {
		return account;
	}
	
	public ArrayList<IncomeVo> getDetail() {
		return detail;
	}
	@Override
	public ArrayList<IncomeVo> getDataList() {
		return detail;
	}
}
