/*
 * Serializable payment result holding order, payment and level details as strings, each read
 * through a getter. toString prints a fixed subset of them: order id, order time, sign, pay type,
 * open service and account.
 */
package com.torbetra.longtutu.vo.pay_vo;

import java.io.Serializable;

public class PayVo implements Serializable{
	
	private static final long serialVersionUID = -1045180530565328823L;

	String account; //旅图号
	String lotterynums;//"lotterynums": 抽奖数量    
	String costlevel; //"costlevel": 费用等级（0-4） 	
	String orderid;	 //orderid：订单号
	String ordertime;//ordertime:下单时间
	String sign; //sign：签名
	String paytype;//paytype:支付方式
	String openservice;//开通服务项
	String result;
	/**
	 * Starts as "0", so getNums returns "0" rather than null when no count is ever assigned.
	 */
	String nums = "0";//nums:旅图使用数
	String level;//level：旅图等级
	String expiration;//expiration:到期时间
	
	String expression;//expression;首条链接	
	
	/**
	 * Has no access modifier, so only code in the pay_vo package can call this getter.
	 */
	String getExpression() {
		return expression;
	}

	public String getLevel() {
		return level;
	}

	public String getNums() {
		return nums;
	}

	public String getExpiration() {
		return expiration;
	}

	public String getAccount() {
		return account;
	}

	public String getLotterynums() {
		return lotterynums;
	}

	public String getCostlevel() {
		return costlevel;
	}

	public String getResult() {
		return result;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getOrdertime() {
		return ordertime;
	}

	
	public String getSign() {
		return sign;
	}

	public String getPaytype() {
		return paytype;
	}

	public String getOpenservice() {
		return openservice;
	}
	

	/**
	 * Leaves out lotterynums, costlevel, result, nums, level, expiration and expression.
	 */
	@Override
	public String toString() {
		return "OrderVo [orderid=" + orderid + ", ordertime=" + ordertime + ", sign=" + sign + ", paytype=" + paytype
				+ ", openservice=" + openservice + ", account=" + account + "]";
	}

	

}
