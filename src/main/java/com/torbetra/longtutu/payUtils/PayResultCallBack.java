/*
 * Receives the final payment outcome; onSucceed gets the server's PayVo.
 */
package com.torbetra.longtutu.payUtils;

import com.torbetra.longtutu.vo.pay_vo.PayVo;

/**
 * 支付结果回调
 * 
 * **/
public interface PayResultCallBack {

	public void onSucceed(PayVo result);

	public void onFailure();

}
