/*
 * Sends a follow or unfollow request for another user and reports the result. focusAction first
 * requires a phone-verified login; otherwise it opens the login screen and sends nothing. When
 * logged in it stores the params and posts fuid, type and an optional showid. On success it shows
 * a toast chosen by type and passes the returned FocusActionVo with the list position to the
 * FocusPersonInterface; a server-reported failure shows a failure toast instead.
 */
package com.torbetra.longtutu.pubUse.focus;

import android.app.Activity;
import android.content.Context;

import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.focus.FocusActionBody;
import com.torbetra.longtutu.vo.focus.FocusActionVo;

import java.util.HashMap;

/**
 * @description:关注xx人的封装类
 */
public class FocusPersonWrap {
	private Context context;
	/**
	 * Checked in both response handlers; turning it off silences the success and failure toasts
	 * but not the callback.
	 */
	boolean isShowToast = true;

	private FocusPersonInterface focusPersonInterface;

	private WrapParams wrapParams;

	public interface FocusPersonInterface {
		public void focusPersonCallback(int position, FocusActionVo focusActionVo);
	}
	public FocusPersonWrap(Context context, FocusPersonInterface focusPersonInterface) {
		this.context = context;
		this.focusPersonInterface = focusPersonInterface;
	}

	public boolean isShowToast() {
		return isShowToast;
	}

	public void setShowToast(boolean isShowToast) {
		this.isShowToast = isShowToast;
	}

	public void setWrapParams(WrapParams wrapParams) {
		this.wrapParams = wrapParams;
	}


	/**
	 * The Activity parameter shadows the context field, so the login redirect, the request and the
	 * toasts all use it; the handlers read the final wrapParams argument, not the field, so a
	 * later setWrapParams cannot change a request already sent.
	 */
	public void focusAction(final WrapParams wrapParams, final Activity context) {
		if (!UserInfoPreUtil.getInstance(context).isLoginWithPhone()) {
			PublicUtils.goLoginActivity(context);
		} else {

			setWrapParams(wrapParams);
			HashMap<String, String> bodyMap = new HashMap<String, String>();
			bodyMap.put("fuid", String.valueOf(wrapParams.getFuid()));
			// A type of 0 means unfollow and any other value means follow, as the toast choice in
			// both handlers shows.
			bodyMap.put("type", String.valueOf(wrapParams.getType()));
			// showid is sent only when non-empty, so requests without a show carry just fuid and
			// type.
			if (!StringUtil.isEmpty(wrapParams.getShowid())) {
				bodyMap.put("showid", String.valueOf(wrapParams.getShowid()));
			}

			RequestWrap commonRequestWrap = new RequestWrap(context, "F00.32", bodyMap, R.string.progress_dialog_tip_type1, new RequestAbstraceCallBack() {

				@Override
				public void requestServerFailure(Context cxt) {
					super.requestServerFailure(cxt);
				}

				@Override
				public void requestSuccess(CommonResultBody resultBody) {

					if (isShowToast()) {
						if (wrapParams.getType() == 0) {// 取消关注的回调
							ToastTools.showToast(context, context.getResources().getString(R.string.common_unfocus_success));
						} else {// 关注回调
							ToastTools.showToast(context, context.getResources().getString(R.string.common_focus_success));
						}
					}
					// The cast relies on this request's result body being a FocusActionBody; a
					// null body skips the callback, leaving the toast as the only feedback.
					FocusActionVo focusActionVo = ((FocusActionBody) resultBody).getBody();
					if (focusActionVo != null && focusPersonInterface != null) {
						focusPersonInterface.focusPersonCallback(wrapParams.getPosition(), focusActionVo);
					}
				}

				@Override
				public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
					super.requestServerResponseFailure(cxt, resultvo, resultBody);
					if (isShowToast()) {
						if (wrapParams.getType() == 0) {// 取消关注的回调
							ToastTools.showToast(context, "取消失败");
						} else {// 关注回调
							ToastTools.showToast(context, "关注失败");
						}
					}
				}
			});
			commonRequestWrap.postCommonRequest();
		}

	}
}
