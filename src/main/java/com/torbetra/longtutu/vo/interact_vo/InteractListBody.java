/*
 * Wraps an InteractListVo; getBody returns it typed, and getCommonResultList returns the very same
 * instance through the base type.
 */
package com.torbetra.longtutu.vo.interact_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class InteractListBody extends CommonResultListBody {

	private InteractListVo body;

	@Override
	public InteractListVo getBody() {
		return body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}

}
