/*
 * Result wrapper holding a ScheduleListVo, exposed typed through getBody and untyped as the base
 * CommonResultList.
 */
package com.torbetra.longtutu.vo.schedule_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class ScheduleListBody extends CommonResultListBody {
	private ScheduleListVo body;


	public ScheduleListVo getBody() {
		return body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}



}
