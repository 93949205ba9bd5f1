/*
 * Result wrapper holding one PraiseShareCommentVo as body, readable through getBody and
 * replaceable through setBody.
 */
package com.torbetra.longtutu.vo.praised_share_comment_vo;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class PraiseShareCommentBody extends CommonResultBody {
	private PraiseShareCommentVo body;

	public PraiseShareCommentVo getBody() {
		return body;
	}

	public void setBody(PraiseShareCommentVo body) {
		this.body = body;
	}


}
