/*
 * Settings screen on TopBarBaseActivity; the three overrides give the base class the title,
 * swipe-to-close flag and layout. onCreate attaches the base class's clickLister to each row, and
 * clickEnvent switches on the clicked id to open a sub-screen, run an update check or ask whether
 * to log out. Confirmed logout unbinds the push alias and IM, clears the stored user info, calls
 * the application's exit and opens the login screen.
 */
package com.torbetra.longtutu.ui.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.umShareUtils.UmPushUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.ThisApplication;
import com.torbetra.longtutu.pubUse.softupdate.SoftCheckUpdateUtil;
import com.torbetra.longtutu.rongClouds.IMHelper;
import com.torbetra.longtutu.ui.userguide.UserLoginActivity;

/**
 * 设置：修改密码、消息提醒、用户协议、联系我们、检查更新、退出登录
 */
public class ConfigActivity extends TopBarBaseActivity {

	@Override
	protected String getViewTitle() {
		return "设置";
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_config;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the base class can set up the layout from getLayoutId
		// before findViewById is called.
		initView();
	}

	private void initView() {
		// All six views share one listener and are told apart by the id switch in clickEnvent, so
		// a new row needs both a listener here and a case there.
		findViewById(R.id.rl_update_password).setOnClickListener(clickLister);
		findViewById(R.id.rl_notice_control).setOnClickListener(clickLister);
		findViewById(R.id.rl_user_agreement).setOnClickListener(clickLister);
		findViewById(R.id.rl_contact_us).setOnClickListener(clickLister);
		findViewById(R.id.rl_check_update).setOnClickListener(clickLister);
		findViewById(R.id.tv_login_out).setOnClickListener(clickLister);

		TextView tvVersion = (TextView) findViewById(R.id.tv_version);
		// Shows the version name with a leading v, e.g. 1.2.0 is shown as v1.2.0.
		tvVersion.setText("v" + StringUtil.getVersionName(this));
	}

	@Override
	protected void clickEnvent(View v) {
		switch (v.getId()) {
		case R.id.rl_update_password:
			jumpEnvent(UserUpdatePasswordActivity.class);
			break;
		case R.id.rl_notice_control:
			jumpEnvent(NoticeCotrolActivity.class);
			break;
		case R.id.rl_user_agreement:
			jumpEnvent(UserAgreementActivity.class);
			break;
		case R.id.rl_contact_us:
			jumpEnvent(ContactUsActivity.class);
			break;
		case R.id.rl_check_update:
			// true marks this as a check the user asked for, unlike the silent check with false
			// that MainActivity makes on start.
			SoftCheckUpdateUtil.getInstance().checkSoftUpdate(this, true, screenWidth);
			break;
		case R.id.tv_login_out:
			// Only rightButtonClicked leads to loginOut; the leftButtonClicked callback is empty.
			DialogCustom.showAlignCenterDoubleDialog(this, "确定要退出登录吗？", getString(R.string.yes), getString(R.string.no),
					new DialogCustom.CustomDialogDouble() {
						@Override
						public void rightButtonClicked() {
							loginOut();
						}

						@Override
						public void leftButtonClicked() {
						}
					});
			break;
		}
	}

	/**
	 * 退出登录：解除推送别名（要读取用户id，所以先于清空用户信息）、断开IM、清空用户信息，回到登录界面
	 */
	private void loginOut() {
		UmPushUtil.getInstance().deleteAlias(this);
		IMHelper.getInstance(this).LoginOut();
		getUserInfoUtil().clearSpUserInfo();

		ThisApplication.getInstance().exit();
		Intent intent = new Intent(this, UserLoginActivity.class);
		startActivity(intent);
		// Closes the settings screen after the login screen is started.
		finish();
	}
}
