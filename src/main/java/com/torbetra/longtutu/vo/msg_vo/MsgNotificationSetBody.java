/*
 * Result wrapper carrying one MsgNotificationSetVo body, readable through getBody and replaceable
 * through setBody.
 */
package com.torbetra.longtutu.vo.msg_vo;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class MsgNotificationSetBody extends CommonResultBody  {
	
	private MsgNotificationSetVo body;

	@Override
	public MsgNotificationSetVo getBody() {
		return body;
	}

	public void setBody(MsgNotificationSetVo body) {
		this.body = body;
	}

	
	

}
