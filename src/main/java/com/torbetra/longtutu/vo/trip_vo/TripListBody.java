/*
 * Result wrapper holding a TripListVo, returned typed by getBody and as the CommonResultList for
 * the base class.
 */
package com.torbetra.longtutu.vo.trip_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class TripListBody extends CommonResultListBody {
	private TripListVo body;

	public TripListVo getBody() {
		return body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}

}
