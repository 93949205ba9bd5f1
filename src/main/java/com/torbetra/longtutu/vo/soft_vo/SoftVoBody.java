/*
 * Result wrapper holding one SoftVo as its typed body.
 */
package com.torbetra.longtutu.vo.soft_vo;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class SoftVoBody extends CommonResultBody{

	private SoftVo body;

	@Override
	public SoftVo getBody() {
		return body;
	}

}
