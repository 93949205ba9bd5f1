/*
 * Holds one PhotoVo as the typed body of a CommonResultBody result.
 */
package com.torbetra.longtutu.vo.photo;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class PhotoBody extends CommonResultBody{

	private PhotoVo body;

	@Override
	public PhotoVo getBody() {
		return body;
	}

}
