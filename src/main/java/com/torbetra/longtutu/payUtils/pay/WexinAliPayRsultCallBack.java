/*
 * Callbacks through which a payment reports success, failure or user cancellation.
 */
package com.torbetra.longtutu.payUtils.pay;

public interface WexinAliPayRsultCallBack {
	
	public void onSucceed();
	
	public void onFailure();
	
	public void onCancel();

}
