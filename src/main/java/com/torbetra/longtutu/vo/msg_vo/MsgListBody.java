/*
 * Wraps a MsgListVo that setBody may replace; getBody and getCommonResultList both return the
 * current instance, so a replacement shows through both.
 */
package com.torbetra.longtutu.vo.msg_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class MsgListBody extends CommonResultListBody {

	private MsgListVo body;
	
	@Override
	public MsgListVo getBody() {
		return body;
	}

	public void setBody(MsgListVo body) {
		this.body = body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}
	

}
