/*
 * Serves as the shared base for sign-in screens. It caches the preference helpers, posts the phone
 * login request and completes a login from any result body. On success loginSuccess saves the
 * session, flags the account as logged in, connects to IM, queues a location upload and opens the
 * main screen. startLogin sends the user to either the login screen or the main screen based on
 * the stored token. It uses isPause and isFristLogin, which onPause and onResume keep updated, to
 * skip calls while paused and to delay repeat calls.
 */
package com.torbetra.longtutu.ui.userguide;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.obnovan.base.gaode.GaoDeLocationUtil;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.publicpref.ProjectSettingInfoPreUtl;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.rongClouds.IMHelper;
import com.torbetra.longtutu.ui.main.MainActivity;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.user_vo.UserBody;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.HashMap;

public abstract class UserLoginBaseActivity extends  TopBarBaseActivity{

	/**
	 * Written by loginWithPhone and read by both generatePhoneLoginParams and the success
	 * callback.
	 */
	private PhoneLoginParamsWrap phoneLoginParamsWrap;
	protected ProjectSettingInfoPreUtl projectUtil;
	private UserInfoPreUtil userInfoUtil;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfoUtil = UserInfoPreUtil.getInstance(this);
		projectUtil = ProjectSettingInfoPreUtl.getInstance(this);
	}

	
	boolean isPause = false; 
	boolean isFristLogin = true;
	@Override
	public void onResume() {
		super.onResume();
		isPause =false;
		// Reset on every resume, so the first startLogin call after resuming runs without delay.
		isFristLogin = true;
	}

		
	@Override
	public void onPause() {
		super.onPause();
		isPause =true;
	}
	
	
	
	protected void loginWithPhone(PhoneLoginParamsWrap phoneLogin){
		// Must be assigned before generatePhoneLoginParams runs on the next line, because that
		// method reads this field.
		phoneLoginParamsWrap=phoneLogin;
		RequestWrap commonRequestWrap;
		commonRequestWrap=new RequestWrap(this,"F00.07",generatePhoneLoginParams(),R.string.progress_dialog_tip_type8,new RequestAbstraceCallBack() {
			@Override
			public void requestStart(ProgressDialog progressDialog) {
				super.requestStart(progressDialog);
			}

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				// Credentials are stored only after the server accepts them; the bind-mobile flag
				// is written after loginSuccess has saved the session.
				getUserInfoUtil().setSpUserLoginMobile(phoneLoginParamsWrap.getPhoneNum());
				getUserInfoUtil().setSpUserPwd(phoneLoginParamsWrap.getPassword());
				loginSuccess(resultBody);
				getUserInfoUtil().setSpUserIsBindMobile("1");
			}
			
			@Override
			public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
				// Results "-18" and "-199" are swallowed with no default handling; any other
				// failure code goes to the standard handling.
				if("-18".equals(resultvo.getResult())||"-199".equals(resultvo.getResult())){
				}else{
					super.requestServerResponseFailure(cxt, resultvo, resultBody);
				}
				
			} 
			
			@Override
			public void requestServerFailure(Context cxt) {
				super.requestServerFailure(cxt);
			}
			
			@Override
			public void requestFinish() {
				super.requestFinish();
			}
		});
		commonRequestWrap.postCommonRequest();
	}

	protected void loginSuccess(CommonResultBody resultBody){
		UserVo userVo=( (UserBody)resultBody).getBody();
		// A login counts only when the body exists and carries a non-empty token; otherwise the
		// user sees a "登录失败" (login failed) toast.
		if(userVo!=null&&!StringUtil.isEmpty(userVo.getToken())){
			getUserInfoUtil().saveUserLoginInfo(userVo,mActivity);
			getUserInfoUtil().setSpUserIsLoginAccount("1");
			IMHelper.getInstance(mActivity).setLoginOut(false);
			IMHelper.getInstance(mActivity).LoginToIMServer(null);
			// Posted to the current thread's queue, so the location request runs after this method
			// returns, following goMainActivity.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					new GaoDeLocationUtil(mActivity).requestLocationAndIsUpload(true);
				}
			});

			goMainActivity();
		}else{
			ToastTools.showToast(mActivity, "登录失败");
		}
	}



	/**
	 * 拼接请求使用的参数
	 * @return
	 */
	private HashMap<String, String> generatePhoneLoginParams() {
		HashMap<String, String> bodyMap =  new HashMap<String, String>();
		bodyMap.put("mac",DeviceInfoUtil.getLocalMacAddress(this));
		bodyMap.put("imei",DeviceInfoUtil.getIMEI(this));
		bodyMap.put("mobile",phoneLoginParamsWrap.getPhoneNum());
		bodyMap.put("passwd",phoneLoginParamsWrap.getPassword());
		return bodyMap;
	}
	
	protected void goMainActivity() {
		Intent intent = new Intent();
		intent.setClass(mActivity, MainActivity.class);
		startActivity(intent);
		finish();
	}

	protected void startLogin() {
		if(!isPause){
			// Example: the first call after a resume uses 0 ms, and later calls in the same visit
			// wait 5000 ms. Calls made while paused are ignored entirely.
			int delaytime;
			if(isFristLogin){
				delaytime=0;
				isFristLogin =false;
			}else{
				delaytime=5000;
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					/**
					 * 用户未登录直接进入登录界面
					 */
					if(StringUtil.isEmpty(getUserInfoUtil().getSpUserToken())){
						
						Intent intent=new Intent();
						intent.setClass(mActivity, UserLoginActivity.class);
						startActivity(intent);
						finish();
					}else{
                    	goMainActivity();
					}
				}
			}, delaytime);
		}
	}



	@Override
	public UserInfoPreUtil getUserInfoUtil() {
		// Built lazily as well, in case it is called before onCreate has assigned the field.
		if(userInfoUtil == null){
			userInfoUtil = UserInfoPreUtil.getInstance(this);
		}
		return userInfoUtil;
	}
}
