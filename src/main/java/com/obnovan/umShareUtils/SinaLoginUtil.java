/*
 * Runs Sina Weibo sign-in through the Umeng share API and passes the user id and access token to a
 * sinaLoginCallBack. sinaLogin starts the request, and the listener shows the inherited progress
 * dialog on start and hides it after completion, error or cancel. The activity must route
 * onActivityResult here for the reply to arrive, and calling onPause hides any dialog left open.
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

public class SinaLoginUtil extends UmDialog {

	private Activity mAct;
	private UMShareAPI mShareAPI = null;
	/**
	 * Set once in the constructor and invoked only from onComplete when the data map is non-null.
	 */
	private sinaLoginCallBack callback;

	public SinaLoginUtil(Activity context, sinaLoginCallBack callback) {
		mAct = context;
		this.callback = callback;
		mShareAPI = UMShareAPI.get(context);
	}

	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
			showProgressDialog(mAct, R.string.progress_dialog_tip_type3);
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			if (data != null) {
				// The id is the first non-empty value of uid, openid and id, checked in that
				// order. For {openid:"", id:"7"} the result is 7, and it is null if all three are
				// empty or absent.
				String openid = null;
				if (!TextUtils.isEmpty(data.get("uid"))) {
					openid = data.get("uid");
				}
				if (TextUtils.isEmpty(openid) && !TextUtils.isEmpty(data.get("openid"))) {
					openid = data.get("openid");
				}
				if (TextUtils.isEmpty(openid) && !TextUtils.isEmpty(data.get("id"))) {
					openid = data.get("id");
				}

				String access_token = data.get("access_token");
				ToastTools.showToast(mAct, "授权成功");
				callback.loginWithsinaInfo(openid, access_token);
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

	/**
	 * 微博登录回调
	 */
	public interface sinaLoginCallBack {

		public void loginWithsinaInfo(String openid, String token);

	}

	public void sinaLogin() {
		mShareAPI.getPlatformInfo(mAct, SHARE_MEDIA.SINA, umAuthListener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mShareAPI != null) {
			/** 使用SSO授权必须添加如下代码 */
			mShareAPI.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onPause() {
		hideProgressDialog();
	}
}
