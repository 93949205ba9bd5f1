/*
 * Turns the order JSON from the server into a WeChat PayReq and sends it through an IWXAPI
 * registered with the pay app id. The callback is parked on WXPayEntryActivity first, so the
 * result WeChat returns later reaches it. A refused send reports failure here at once.
 */
package com.torbetra.longtutu.payUtils.pay.payweixin;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torbetra.longtutu.global.PlatfromContants;
import com.torbetra.longtutu.payUtils.pay.WexinAliPayRsultCallBack;
import com.torbetra.longtutu.wxapi.WXPayEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付。sign 为下单接口返回的 JSON：
 * {"appid","partnerid","prepayid","package","noncestr","timestamp","sign"}。
 * 支付结果由微信回调 WXPayEntryActivity；调起失败（未安装微信、参数不全）时直接回调 onFailure。
 */
public class WeixinPay {

	private WexinAliPayRsultCallBack mPayRsultCallBack;

	public WeixinPay(WexinAliPayRsultCallBack mPayRsultCallBack) {
		this.mPayRsultCallBack = mPayRsultCallBack;
	}

	public void sendPayReq(String sign, Activity mActivity) {
		// This must happen before sendReq, because WeChat's answer arrives in WXPayEntryActivity,
		// not here.
		WXPayEntryActivity.setmPayRsultCallBack(mPayRsultCallBack);

		IWXAPI api = WXAPIFactory.createWXAPI(mActivity, PlatfromContants.WX_APP_PAY_ID);
		api.registerApp(PlatfromContants.WX_APP_PAY_ID);

		PayReq req = new PayReq();
		try {
			JSONObject json = new JSONObject(sign);
			// A reply without appid falls back to the pay app id used for registration.
			req.appId = json.optString("appid", PlatfromContants.WX_APP_PAY_ID);
			req.partnerId = json.optString("partnerid");
			req.prepayId = json.optString("prepayid");
			req.packageValue = json.optString("package");
			req.nonceStr = json.optString("noncestr");
			req.timeStamp = json.optString("timestamp");
			req.sign = json.optString("sign");
		} catch (JSONException e) {
			// 参数不全，下面 sendReq 返回 false
			e.printStackTrace();
		}

		// A false result from sendReq is the only failure reported from here; a null callback is
		// skipped.
		if (!api.sendReq(req)) {
			if (mPayRsultCallBack != null) {
				mPayRsultCallBack.onFailure();
			}
		}
	}
}
