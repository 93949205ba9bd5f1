/*
 * Base response envelope holding the shared header. It leaves the body to subclasses.
 */
package com.torbetra.longtutu.vo.base;

import com.obnovan.base.paging.vo.ResultHeaderVo;

public class CommonResultBody {

	private ResultHeaderVo header;

	public ResultHeaderVo getHeader() {
		return header;
	}

	public void setHeader(ResultHeaderVo header) {
		this.header = header;
	}

	/**
	 * The base returns null; subclasses override it with a covariant return type for their own
	 * body field.
	 */
	public Object getBody() {
		return null;
	}
}
