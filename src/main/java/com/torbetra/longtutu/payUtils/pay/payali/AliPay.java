/*
 * Runs an Alipay payment for a signed order string. pay starts a worker thread that calls the
 * SDK's blocking PayTask.pay and posts the raw result to a Handler. The handler parses the result
 * into status and info and logs both. It then maps the status to the callback for success or
 * cancel, shows a toast when the result is pending, and reports failure otherwise.
 */
package com.torbetra.longtutu.payUtils.pay.payali;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.utils.ToastTools;
import com.torbetra.longtutu.payUtils.PayConstant;
import com.torbetra.longtutu.payUtils.pay.WexinAliPayRsultCallBack;

public class AliPay implements PayConstant{
	
	private Activity mContext;
	WexinAliPayRsultCallBack mPayRsultCallBack;
	
	public AliPay(Activity mContext,WexinAliPayRsultCallBack mPayRsultCallBack) {
		this.mContext = mContext;
		this.mPayRsultCallBack = mPayRsultCallBack;
	}
	
	 private static final int SDK_PAY_FLAG = 1;
	
	 /**
	  * The no-argument Handler binds to the Looper of the thread that constructs AliPay. Results
	  * therefore arrive on that thread, normally the UI thread, where toasts and callbacks can
	  * touch views.
	  */
	 private Handler mHandler = new Handler() {
		 @Override
		public void handleMessage(Message msg) {
	            switch (msg.what) {
	            case SDK_PAY_FLAG: {
	                PayResult payResult = new PayResult((String) msg.obj);
	                String resultInfo = payResult.getResult();
	                String resultStatus = payResult.getResultStatus();
	                LogApp.v("pay", "resultInfo : "+resultInfo);
	                LogApp.v("pay", "resultStatus : "+resultStatus);
	                // 9000 = success, 8000 = result pending confirmation, 6001 = cancelled by user
	                if (TextUtils.equals(resultStatus, "9000")) {
	                	if (mPayRsultCallBack!=null) {
							mPayRsultCallBack.onSucceed();
						}
	                } else {
	                    // A pending result only shows a toast and fires no callback, so the caller
	                    // gets no outcome from this handler.
	                    if (TextUtils.equals(resultStatus, "8000")) {
	                    	ToastTools.showToast(mContext, "支付结果确认中");
	                    } else {
	                    	if (TextUtils.equals(resultStatus, "6001")) {
								if (mPayRsultCallBack!=null) {
									mPayRsultCallBack.onCancel();
								}
							}else {
								// Any other status, including null, is treated as a failure.
								if (mPayRsultCallBack!=null) {
									mPayRsultCallBack.onFailure();
								}
							}
	                    }
	                }
	                break;
	            }
	            default:
	                break;
	            }
	        };
	 };
	 
	 public void pay(final String sign) {
	        Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
		            PayTask alipay = new PayTask(mContext);
		            // Passing true lets the SDK show its own loading indicator. The call blocks
		            // until the payment finishes, which is why it runs on a background thread.
		            String result = alipay.pay(sign, true);
		            Message msg = new Message();
		            msg.what = SDK_PAY_FLAG;
		            msg.obj = result;
		            mHandler.sendMessage(msg);
				}
			};
	        Thread payThread = new Thread(payRunnable);
	        payThread.start();
	    }
	
	

}
