/*
 * Serializable list result of TTServiceVo entries; getDataList hands the base class the same list
 * that getDetail returns.
 */
package com.torbetra.longtutu.vo.tutu_service_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TTServiceListVo extends CommonResultList implements Serializable {
	private ArrayList<TTServiceVo> detail;

	public ArrayList<TTServiceVo> getDetail() {
		return detail;
	}

	@Override
	public List getDataList() {
		return detail;
	}

}
