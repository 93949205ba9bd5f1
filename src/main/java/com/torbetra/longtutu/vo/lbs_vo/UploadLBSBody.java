/*
 * Result wrapper for a location upload whose body, an UploadLBSVo, can be read through getBody or
 * replaced through setBody.
 */
package com.torbetra.longtutu.vo.lbs_vo;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class UploadLBSBody extends CommonResultBody {

	private UploadLBSVo body;

	@Override
	public UploadLBSVo getBody() {
		return body;
	}

	public void setBody(UploadLBSVo body) {
		this.body = body;
	}
}
