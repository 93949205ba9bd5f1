/*
 * Runs WeChat sign-in through the Umeng share API and passes the user id and access token to a
 * WechatLoginCallBack. WechatLogin starts the request, and the listener opens the inherited
 * progress dialog on start and closes it on completion, error or cancel. The activity must forward
 * onActivityResult for the SDK to finish, and onPause hides a dialog left open.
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

import java.util.Map;

public class WechatLoginUtil extends UmDialog {

    private Activity mAct;
    private UMShareAPI mShareAPI = null;

    public WechatLoginUtil(Activity mAct, WechatLoginCallBack callback) {
        this.mAct = mAct;
        this.callback = callback;

        mShareAPI = UMShareAPI.get(this.mAct);
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showProgressDialog(mAct, R.string.progress_dialog_tip_type3);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data != null) {
                // Uses uid when it is non-empty, otherwise openid. If both are empty or missing,
                // the callback receives null as the id.
                String openid = null;
                if (!TextUtils.isEmpty(data.get("uid"))) {
                    openid = data.get("uid");
                }
                if (TextUtils.isEmpty(openid) && !TextUtils.isEmpty(data.get("openid"))) {
                    openid = data.get("openid");
                }

                String access_token = data.get("access_token");
                // Unlike the QQ and Weibo helpers, the callback runs before the success toast.
                // Anything the callback throws therefore skips both the toast and the hiding of
                // the dialog.
                callback.loginWithWechatInfo(openid, access_token);
                ToastTools.showToast(mAct, "授权成功");
            } else {
                ToastTools.showToast(mAct, "获取授权信息失败");
            }
            hideProgressDialog();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            hideProgressDialog();
            ToastTools.showToast(mAct, "授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastTools.showToast(mAct, "授权取消");
            hideProgressDialog();
        }
    };

    public interface WechatLoginCallBack {

        public void loginWithWechatInfo(String openid, String token);

    }

    private WechatLoginCallBack callback;

    public void WechatLogin() {
        mShareAPI.getPlatformInfo(mAct, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**使用SSO授权必须添加如下代码 */
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    public void onPause() {
        hideProgressDialog();
    }
}
