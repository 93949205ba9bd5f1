/*
 * Receives WeChat pay results and forwards them to a statically registered callback. onCreate
 * builds the IWXAPI with the pay app id and hands it the launching intent. onNewIntent does the
 * same for later intents, and the SDK then calls onReq or onResp. onResp maps the pay error code
 * to onSucceed, onFailure or onCancel and closes the activity. setmPayRsultCallBack must be called
 * before payment starts, because the callback is read only when the result arrives.
 */
package com.torbetra.longtutu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obnovan.base.buildconfig.LogApp;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.global.PlatfromContants;
import com.torbetra.longtutu.payUtils.pay.WexinAliPayRsultCallBack;

/**
 * 微信支付回调接收类
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    /**
     * Static so a caller can register it before this activity exists. It stays set until replaced
     * and is shared by every instance.
     */
    private static WexinAliPayRsultCallBack mPayRsultCallBack;

    public static void setmPayRsultCallBack(WexinAliPayRsultCallBack mPayRsultCallBack) {
        WXPayEntryActivity.mPayRsultCallBack = mPayRsultCallBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_pay_state);
        // Must be created before either handleIntent call, since onNewIntent reuses this same api.
        api = WXAPIFactory.createWXAPI(this, PlatfromContants.WX_APP_PAY_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see the latest pay result rather than the
        // one that started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogApp.e(TAG, "req : " + req.transaction);
    }

    @Override
    public void onResp(BaseResp resp) {

        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // Only pay responses are handled here; any other response type leaves the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case 0://支付完成
                    if (mPayRsultCallBack != null) {
                        mPayRsultCallBack.onSucceed();
                    }
                    break;
                case -1://错误
                    if (mPayRsultCallBack != null) {
                        mPayRsultCallBack.onFailure();
                    }
                    break;
                case -2://用户退出
                    if (mPayRsultCallBack != null) {
                        mPayRsultCallBack.onCancel();
                    }
                    break;
            }

            // Closes the activity after every pay response, including codes other than 0, -1 and
            // -2, which reach no callback.
            finish();
        }
    }
}
