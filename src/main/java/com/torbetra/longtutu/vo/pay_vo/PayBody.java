package com.torbetra.longtutu.vo.pay_vo;

import com.torbetra.longtutu.vo.base.CommonResultBody;

/**
 * Single-result wrapper whose body is a PayVo holding the payment fields.
 */
public class PayBody extends CommonResultBody {

	/**
	 * 旅途订单
	 */
	private PayVo body;

	@Override
	public PayVo getBody() {
		return body;
	}

}
