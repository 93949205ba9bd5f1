/*
 * Serializable order record that exposes only its order number string through a getter.
 */
package com.torbetra.longtutu.vo.order_vo;

import java.io.Serializable;

public class OrderVo implements Serializable{
	
	private static final long serialVersionUID = -104518053234328823L;



	String orderno; //订单号
	

	public String getOrderno() {
		return orderno;
	}

}
