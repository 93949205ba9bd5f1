/*
 * Result wrapper holding a CommentListVo, returned typed by getBody and as the CommonResultList
 * the base class requires.
 */
package com.torbetra.longtutu.vo.service_comment;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.base.CommonResultListBody;

public class CommentListBody extends CommonResultListBody {
	private CommentListVo body;

	public CommentListVo getBody() {
		return body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}



}
