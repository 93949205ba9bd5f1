/*
 * Package-private list result of ServiceVo entries; getDataList returns the same list as
 * getDetail.
 */
package com.torbetra.longtutu.vo.service;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.util.List;

class ServiceListVo extends CommonResultList{


	private List<ServiceVo> detail;

	public List<ServiceVo> getDetail() {
		return detail;
	}


	@Override
	public List getDataList() {
		return detail;
	}



}
