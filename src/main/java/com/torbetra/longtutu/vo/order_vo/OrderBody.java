/*
 * Single-result wrapper whose body is an OrderVo carrying just an order number.
 */
package com.torbetra.longtutu.vo.order_vo;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class OrderBody extends CommonResultBody {

	/**
	 * 旅途订单
	 */
	private OrderVo body;

	@Override
	public OrderVo getBody() {
		return body;
	}

}
