/*
 * Serializable list result of PhotoVo entries; getDataList returns the same list object that
 * getDetail returns.
 */
package com.torbetra.longtutu.vo.photo;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoListVo extends CommonResultList implements Serializable{

	private ArrayList<PhotoVo> detail;

	public ArrayList<PhotoVo> getDetail() {
		return detail;
	}

	@Override
	public List getDataList() {
		return detail;
	}



}
