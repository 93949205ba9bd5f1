/*
 * Typed response wrapper whose single body, a MonthRankListVo, is returned both as the typed body
 * and as the generic list result.
 */
package com.torbetra.longtutu.vo.MonthRank;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class MonthRankListBody extends CommonResultListBody{

	
	private MonthRankListVo body;

	@Override
	public MonthRankListVo getBody() {
		return body;
	}
	
	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}
	
}
