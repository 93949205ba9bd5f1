/*
 * Single-object result whose body is one InteractVo, the same type listed by InteractListVo.
 */
package com.torbetra.longtutu.vo.interact_vo;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class InteractBody extends CommonResultBody {
	private InteractVo body;

	@Override
	public InteractVo getBody() {
		return body;
	}

}
