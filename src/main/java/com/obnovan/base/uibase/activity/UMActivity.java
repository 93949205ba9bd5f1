/*
 * Base FragmentActivity that adds each instance to the application object in onCreate, records the
 * screen size, and on resume and pause sends page and session events to MobclickAgent. Those
 * events are keyed by the concrete subclass's simple name and are skipped when setOpenUm(false)
 * has turned them off. LiveEnter is resumed on every resume regardless of that flag. The loadData
 * overloads each build a RequestWrap with this activity as context and post it at once; they
 * differ only in whether a body map and a prompt resource id are passed.
 */
package com.obnovan.base.uibase.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.obnovan.base.utils.DeviceInfoUtil;
import com.torbetra.longtutu.ThisApplication;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.ui.live.wrap.LiveEnter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UMActivity extends FragmentActivity {

	/**
	 * Read in both onResume and onPause, so changing it between those two calls lets only one of
	 * the paired page calls run.
	 */
	boolean isOpenUm=true;
	private UserInfoPreUtil userInfoUtil;

	protected FragmentActivity mActivity;
	protected int screenWidth, screenHeight;

	public UMActivity() {

	}

	/**
	 * Fetches the shared instance on the first call and reuses the cached field afterwards.
	 */
	public UserInfoPreUtil getUserInfoUtil() {
		if (userInfoUtil == null)
			userInfoUtil = UserInfoPreUtil.getInstance(this);

		return userInfoUtil;
	}

	
	
	public void setOpenUm(boolean isOpenUm) {
		this.isOpenUm = isOpenUm;
	}

	/**
	 * The isSwipeAble argument is ignored; this behaves exactly like setContentView(layoutid).
	 */
	public void setContentView(int layoutid, boolean isSwipeAble) {

		this.setContentView(layoutid);

	}

	public void onSwipeBackFinishingLogic() {
		this.finish();
	}

	protected boolean isEmpty(CharSequence cs) {
		return TextUtils.isEmpty(cs);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration comes first; mActivity is set here and onResume passes it to LiveEnter, so
		// subclasses overriding onCreate need super to run before onResume does.
		ThisApplication.getInstance().addActivity(this);
		mActivity = this;
		screenWidth = DeviceInfoUtil.getScreenWidth(this);
		screenHeight = DeviceInfoUtil.getScreenHeightWithoutStatusBar(this);

	}

	@Override
	public void onResume() {
		super.onResume();

		LiveEnter.getInstance(mActivity).resume();

		if(isOpenUm){
			// The runtime subclass name is used, so each screen reports under its own name and
			// onPause closes the page with the same string.
			MobclickAgent.onPageStart(this.getClass().getSimpleName());
			MobclickAgent.onResume(this);
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		if(isOpenUm){
			MobclickAgent.onPageEnd(this.getClass().getSimpleName());
			MobclickAgent.onPause(this);
		}
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when no view has focus; that exception, like any other
			// here, is swallowed and the call does nothing.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {

		}
	}

	/**
	 * 含有进度滚动条，适用于不经常使用的提交数据的请求
	 * 
	 * @param requestType
	 * @param bodyMap
	 * @param promptId
	 * @param abstractImpl
	 */
	public void loadData(final String requestType, HashMap<String, String> bodyMap, int promptId, final RequestAbstraceCallBack abstractImpl) {
		RequestWrap commonRequestWrap = new RequestWrap(this, requestType, bodyMap, promptId, abstractImpl);
		commonRequestWrap.postCommonRequest();
	}

	
	
	/**
	 * 含有进度滚动条，适用于不经常使用的提交数据的请求
	 * @param requestType
	 * @param promptId
	 * @param abstractImpl
	 */
	public void loadData(String requestType, int promptId, final RequestAbstraceCallBack abstractImpl) {
		// Same as the four-argument form with a null body map.
		RequestWrap commonRequestWrap = new RequestWrap(this, requestType, null, promptId, abstractImpl);
		commonRequestWrap.postCommonRequest();
	}

	
	/**
	 * 无进度滚动条，适用于常使用的提交数据的请求
	 * @param requestType
	 * @param abstractImpl
	 */
	public void loadData(String requestType, final RequestAbstraceCallBack abstractImpl) {
		// No prompt id is passed, so RequestWrap is built through its four-argument constructor.
		RequestWrap commonRequestWrap = new RequestWrap(this, requestType, null, abstractImpl);
		commonRequestWrap.postCommonRequest();
	}
	
	/**
	 * 不提示，适用于常使用的提交数据的请求
	 * @param requestType
	 * @param bodyMap
	 * @param abstractImpl
	 */
	public void loadData(String requestType, HashMap<String, String> bodyMap, final RequestAbstraceCallBack abstractImpl) {
		RequestWrap commonRequestWrap = new RequestWrap(this, requestType, bodyMap, abstractImpl);
		commonRequestWrap.postCommonRequest();
	}
	


}
