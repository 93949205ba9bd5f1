/*
 * Shows the software service terms and privacy agreement on a swipe-back screen, filling its text
 * view from a string resource when the activity is created.
 */
package com.torbetra.longtutu.ui.config;

import android.os.Bundle;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.torbetra.longtutu.R;

/**
 * 软件服务条款及隐私协议
 */
public class UserAgreementActivity extends TopBarBaseActivity {

	/**
	 * 视图标题
	 */
	@Override
	protected String getViewTitle() {
		return getResources().getString(R.string.user_protocol_view_title);
	}

	/**
	 * 设置滑动返回有效
	 */
	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	/**
	 * 资源文件id
	 */
	@Override
	protected int getLayoutId() {

		return R.layout.act_user_protocl;
	}

	TextView agreementTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setOpenUm(false);
		super.onCreate(savedInstanceState);
		agreementTextView = (TextView) findViewById(R.id.activity_shake_setting_agreement_tx);
        String agreementContent = getResources().getString(R.string.activity_shake_setting_agreement_tx);
        agreementTextView.setText(agreementContent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// On destroy the text view's composing text is cleared and its reference dropped; the null
		// check covers a view that was never found.
		if(agreementTextView != null){
			agreementTextView.clearComposingText();
			agreementTextView = null;
		}
	}
}
