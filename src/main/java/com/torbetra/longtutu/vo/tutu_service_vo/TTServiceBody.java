/*
 * Result wrapper holding one TTServiceVo as its typed body.
 */
package com.torbetra.longtutu.vo.tutu_service_vo;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class TTServiceBody extends CommonResultBody{
	private TTServiceVo body;

	public TTServiceVo getBody() {
		return body;
	}

}
