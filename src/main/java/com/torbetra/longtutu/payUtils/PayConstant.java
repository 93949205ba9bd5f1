/*
 * Constants shared by the payment code: a log tag, the two payment-type codes that PayRequestWarp
 * switches on, and six string IDs.
 */
package com.torbetra.longtutu.payUtils;

/**
 * 支付常量
 * 
 * **/
public interface PayConstant {

	public static final String TAG = "pay";

	/** 支付宝支付 */
	public static final int PAY_TYPE_ALI = 0x01;
	/** 微信支付 */
	public static final int PAY_TYPE_WEIXIN = 0x02;

	public final static String ID_M_1 = "6";
	public final static String ID_M_2 = "7";
	public final static String ID_M_3 = "8";
	public final static String ID_M_4 = "9";
	public final static String ID_M_5 = "10";
	public final static String ID_M_6 = "11";
}
