/*
 * Result wrapper holding a PrivilegeListVo, returned both by the typed getBody and as the
 * CommonResultList the base class asks for.
 */
package com.torbetra.longtutu.vo.privilega_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class PrivilegeListBody extends CommonResultListBody {
	private PrivilegeListVo body;

	@Override
	public PrivilegeListVo getBody() {
		return body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}

}
