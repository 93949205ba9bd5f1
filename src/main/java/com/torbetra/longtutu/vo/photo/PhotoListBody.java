/*
 * Carries a PhotoListVo as its body and exposes it both typed through getBody and as the generic
 * CommonResultList.
 */
package com.torbetra.longtutu.vo.photo;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class PhotoListBody extends CommonResultListBody {
	private PhotoListVo body;

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}

	@Override
	public PhotoListVo getBody() {
		return body;
	}

}
