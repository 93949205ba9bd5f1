/*
 * Wraps a MineQudianListVo, returning the same instance from getBody and, typed as the generic
 * list result, from getCommonResultList.
 */
package com.torbetra.longtutu.vo.mine_qudian;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class MineQudianBody extends CommonResultListBody {

	private MineQudianListVo body;

	@Override
	public MineQudianListVo getBody() {
		return body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}

}
