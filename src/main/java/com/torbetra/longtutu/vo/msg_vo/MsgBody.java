/*
 * Single-result wrapper whose MsgVo body can be read through getBody and replaced through setBody.
 */
package com.torbetra.longtutu.vo.msg_vo;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class MsgBody extends CommonResultBody  {
	
	private MsgVo body;

	@Override
	public MsgVo getBody() {
		return body;
	}

	public void setBody(MsgVo body) {
		this.body = body;
	}

}
