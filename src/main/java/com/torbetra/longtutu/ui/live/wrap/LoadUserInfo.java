/*
 * Fetches one user's profile from the server and shows it in a person-info dialog, through a
 * single shared instance. getInstance must be called first, because it stores the activity that
 * loadUserDetailInfo uses for the request, the toasts and the dialog. An isLoading flag lets only
 * one request run at a time.
 */
package com.torbetra.longtutu.ui.live.wrap;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.ToastTools;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.ui.live.dialog.DialogPersonInfoWrap;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.user_vo.UserBody;
import com.torbetra.longtutu.vo.user_vo.UserVo;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoVo;

import java.util.HashMap;

public class LoadUserInfo implements LiveConstants {

	private static LoadUserInfo instance;
	/**
	 * Static and overwritten on every getInstance call, so the shared instance works against the
	 * activity passed most recently.
	 */
	static FragmentActivity mActivity;
	DialogPersonInfoWrap dialogVideoPersonWrap;
	boolean isLoading = false;
	boolean mIsLoadingUserInfo = false;

	DialogPersonInfoWrap.FocusPersonCallBack mFocusPersonCallBack;

	public static LoadUserInfo getInstance(FragmentActivity act) {
		if (instance == null)
			instance = new LoadUserInfo();
		mActivity = act;
		return instance;
	}

	public interface LoadUserCallBack {
		public void LoadUserInfo(String userId);
	}

	public void loadUserDetailInfo(final String userID,
			final VideoVo videoVo, final int STATE_VIDEO,
			DialogPersonInfoWrap.FocusPersonCallBack mFocusPersonCallBack) {

		// A second call while a request is pending is turned away with a toast, not queued. Every
		// callback below clears the flag so that the next call can go ahead.
		if (isLoading) {
			ToastTools.showToast(mActivity, "请稍候，正在加载用户数据");
			return;
		}
		isLoading = true;

		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("userid", userID);
		// Copied into a final local so the anonymous callback can capture it, as Java requires for
		// variables used inside an anonymous class.
		final DialogPersonInfoWrap.FocusPersonCallBack mFocusPersonCallBack1 = mFocusPersonCallBack;
		RequestWrap commonRequestWrap = new RequestWrap(mActivity, "F00.27",
				bodyMap, new RequestAbstraceCallBack() {

					@Override
					public void requestServerResponseFailure(Context cxt,
							ResultHeaderVo resultvo,
							CommonResultBody resultBody) {
						isLoading = false;
					}

					@Override
					public void requestServerFailure(Context cxt) {
						isLoading = false;
					}

					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						isLoading = false;
						UserBody body = (UserBody) resultBody;
						UserVo userVo = body.getBody();

						dialogVideoPersonWrap = new DialogPersonInfoWrap(
								mActivity, videoVo, userVo,
								mFocusPersonCallBack1, STATE_VIDEO);

						// The dialog is skipped if the activity began finishing while the request
						// was in flight.
						if (!mActivity.isFinishing())
							dialogVideoPersonWrap.showDialog();

					}

					@Override
					public void requestFinish() {
						isLoading = false;
					}

				});
		commonRequestWrap.postCommonRequest();
	}
}
