/*
 * Result wrapper holding a ServiceListVo, returned typed by getBody and as the CommonResultList
 * for the base class.
 */
package com.torbetra.longtutu.vo.service;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class ServiceListBody extends CommonResultListBody {
	private ServiceListVo body;


	public ServiceListVo getBody() {
		return body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}



}
