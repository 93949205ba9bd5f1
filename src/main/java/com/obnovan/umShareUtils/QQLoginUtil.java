/*
 * Runs QQ sign-in through the Umeng share API and hands the user id and access token it gets back
 * to a caller-supplied callback. QQLogin starts the request with the shared listener. That
 * listener opens the progress dialog inherited from UmDialog on start, and it closes the dialog
 * and shows a toast on every outcome. The owning activity must forward its onActivityResult here
 * so the SDK can deliver the authorization reply, and it should call onPause to drop a dialog that
 * is still showing.
 */
package com.obnovan.umShareUtils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obnovan.base.utils.ToastTools;
import com.torbetra.longtutu.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.Map;

public class QQLoginUtil extends UmDialog{

    private Activity mAct;
    private UMShareAPI mShareAPI = null;

    public QQLoginUtil(Activity mAct, QQLoginCallBack callback) {
        this.mAct = mAct;
        this.callback = callback;

        mShareAPI = UMShareAPI.get(this.mAct);
    }

    /**
     * Only a successful completion with a non-null map reaches the callback. Error, cancel and a
     * null map just show a toast and close the dialog.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showProgressDialog(mAct, R.string.progress_dialog_tip_type3);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data != null) {
                // Prefers uid and falls back to openid when uid is null or empty. For example,
                // {uid:"", openid:"A1"} yields A1, and a map with neither key passes null to the
                // callback.
                String openid = null;
                if (!TextUtils.isEmpty(data.get("uid"))) {
                    openid = data.get("uid");
                }
                if (TextUtils.isEmpty(openid) && !TextUtils.isEmpty(data.get("openid"))) {
                    openid = data.get("openid");
                }

                String access_token = data.get("access_token");
                ToastTools.showToast(mAct, "授权成功");
                callback.loginWithQQInfo(openid,access_token);

            } else {
                ToastTools.showToast(mAct, "获取授权信息失败");

            }
            hideProgressDialog();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastTools.showToast(mAct, "授权失败");
            hideProgressDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastTools.showToast(mAct, "授权取消");
            hideProgressDialog();
        }
    };

    public interface QQLoginCallBack{

          void loginWithQQInfo(String openid , String token);

    }

    private QQLoginCallBack callback;

    public void QQLogin(){
        mShareAPI.getPlatformInfo(mAct, SHARE_MEDIA.QQ, umAuthListener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        /**使用SSO授权必须添加如下代码 */
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        Log.d("auth", "on activity re 3");
    }

    public void onPause() {
        hideProgressDialog();
    }
}
