/*
 * Startup screen that asks the server, through request "F00.92", for an audit value and stores it
 * in the user preferences. Three seconds later it opens either login or the welcome guide. Every
 * callback outcome stores a value and calls goNext, so the screen always moves on: the stored
 * value is the returned audit string when it is non-empty and "0" otherwise. The next screen is
 * chosen by comparing the app's version name with the one the welcome guide saves. Pausing ends
 * this screen and, through isActive, stops the pending jump.
 */
package com.torbetra.longtutu.ui.userguide;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.StringUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.indetication_vo.IndeticationBody;
import com.torbetra.longtutu.vo.indetication_vo.IndeticationVo;

public class UserStartAppActivity extends UserLoginBaseActivity {
	private ImageView big_photo;
	/**
	 * Cleared in onPause; the delayed runnable in goNext checks it, so nothing is opened after the
	 * screen has been left.
	 */
	boolean isActive = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setOpenUm(false);
		super.onCreate(savedInstanceState);
		isActive = true;
		big_photo = (ImageView) findViewById(R.id.big_photo);
		loadLiveType();
	}
	
	
	private void loadLiveType() {
		loadData("F00.92", new RequestAbstraceCallBack() {

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				IndeticationVo vo = ((IndeticationBody) resultBody).getBody();
				if (vo != null && !StringUtil.isEmpty(vo.getAudit())) {
					UserInfoPreUtil.getInstance(mActivity).setLiveTypeValue(
							vo.getAudit());
				} else {
					// 设置默认不审核
					UserInfoPreUtil.getInstance(mActivity).setLiveTypeValue("0");
				}
				goNext();
			}

			@Override
			public void requestServerFailure(Context cxt) {
				super.requestServerFailure(cxt);
				// 设置默认不审核
				UserInfoPreUtil.getInstance(mActivity).setLiveTypeValue("0");
				goNext();
			}

			@Override
			public void requestServerResponseFailure(Context cxt,
					ResultHeaderVo resultvo, CommonResultBody resultBody) {
				super.requestServerResponseFailure(cxt, resultvo, resultBody);
				// 设置默认不审核
				UserInfoPreUtil.getInstance(mActivity).setLiveTypeValue("0");
				goNext();
			}

		});
	}
	
	private void goNext(){
		Handler curHandler = new Handler();
		curHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isActive) {
					return;
				}
				String curVersion = getCurVersion();
				String spVersion = projectUtil.getSpCurrentVersionName();
				// A match means the guide already ran for this version, so the user goes straight
				// to login; on first run or after an update the stored name differs and the guide
				// is shown.
				if (curVersion.equals(spVersion)) {
					startLogin();
				} else {
					jumpEnvent(UserWelcomeAppActivity.class);
					finish();
				}

			}
		}, 3000);
	}
	

	private String getCurVersion() {
		return StringUtil.getVersionName(getApplicationContext());

	}

	@Override
	public void onPause() {
		super.onPause();
		isActive = false;
		finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_start_app_layout;
	}

}
