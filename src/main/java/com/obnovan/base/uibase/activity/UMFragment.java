package com.obnovan.base.uibase.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * Base fragment that keeps its host in mActivity from onAttach on and, while isOpenUm is true,
 * reports itself to MobclickAgent as a page under its simple class name.
 */
public class UMFragment extends Fragment {

	boolean isOpenUm = true;

	protected FragmentActivity mActivity;

	public void setOpenUm(boolean isOpenUm) {
		this.isOpenUm = isOpenUm;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Subclasses use mActivity in onAttach and onCreate, before onCreateView runs.
		mActivity = (FragmentActivity) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isOpenUm) {
			MobclickAgent.onPageStart(this.getClass().getSimpleName());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isOpenUm) {
			MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		}
	}
}
