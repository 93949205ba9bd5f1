package com.obnovan.base.uibase.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torbetra.longtutu.ThisApplication;
import com.torbetra.longtutu.ui.live.wrap.LiveEnter;
import com.umeng.analytics.MobclickAgent;

/**
 * FragmentActivity base that registers itself with ThisApplication on create and, while isOpenUm
 * is true, reports each screen to MobclickAgent under its simple class name.
 */
public class UMFragmentActivity extends FragmentActivity {

	boolean isOpenUm = true;

	protected FragmentActivity mActivity;

	public void setOpenUm(boolean isOpenUm) {
		this.isOpenUm = isOpenUm;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThisApplication.getInstance().addActivity(this);
		mActivity = this;
	}

	@Override
	public void onResume() {
		super.onResume();

		LiveEnter.getInstance(mActivity).resume();

		if (isOpenUm) {
			MobclickAgent.onPageStart(this.getClass().getSimpleName());
			MobclickAgent.onResume(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isOpenUm) {
			MobclickAgent.onPageEnd(this.getClass().getSimpleName());
			MobclickAgent.onPause(this);
		}
	}
}
