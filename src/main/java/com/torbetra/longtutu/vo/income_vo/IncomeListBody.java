/*
 * Holds one IncomeListVo and exposes it both as the typed body and as the generic list result.
 */
package com.torbetra.longtutu.vo.income_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class IncomeListBody extends CommonResultListBody {

	private IncomeListVo body;

	@Override
	public IncomeListVo getBody() {
		return body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}

}
