/*
 * Result wrapper whose typed body is a single IndeticationVo, returned unchanged by getBody.
 */
package com.torbetra.longtutu.vo.indetication_vo;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class IndeticationBody extends CommonResultBody {

	private IndeticationVo body;

	@Override
	public IndeticationVo getBody() {
		return body;
	}

}
