/*
 * Result wrapper holding a TTServiceListVo, returned typed by getBody and as the CommonResultList
 * for the base class.
 */
package com.torbetra.longtutu.vo.tutu_service_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class TTServiceListBody extends CommonResultListBody {
	private TTServiceListVo body;

	public TTServiceListVo getBody() {
		return body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}

}
