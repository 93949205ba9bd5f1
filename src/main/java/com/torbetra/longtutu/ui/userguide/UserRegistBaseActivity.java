/*
 * Runs a phone-number sign-up screen whose two server endpoints come from subclasses through the
 * two abstract URL methods. initView wires the fields and buttons. The code button posts the
 * mobile number to the code endpoint and, on success, starts a background countdown thread. That
 * thread relabels the button through a main-thread Handler and re-enables it after 60 one-second
 * ticks. The submit button validates the inputs in checkInfoIsCompleted, then posts the
 * registration form; a reply with a token is stored as the logged-in user, IM login and location
 * upload are started, and MainActivity is opened. The isGetCodeSuccess flag is shared between the
 * click handler and the request callbacks and decides whether requestFinish re-enables the code
 * button.
 */
package com.torbetra.longtutu.ui.userguide;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obnovan.base.gaode.GaoDeLocationUtil;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.UserMobileUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.ThisApplication;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.rongClouds.IMHelper;
import com.torbetra.longtutu.ui.main.MainActivity;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.user_vo.UserBody;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.HashMap;

public abstract class UserRegistBaseActivity extends TopBarBaseActivity {
	private EditText phoneInputEditText, pwdInputEditText, codeInputEditText;

	private Button getRegistCodeBtn;
	EditText reg_invite_id;
	private TextView submitRegistInfoBtn;
	/**
	 * Gender code sent with the registration; the radio group writes "2" for male and "1" for
	 * female, so the default matches male until the user picks otherwise.
	 */
	String sex = "2";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Interrupting the countdown thread ends its loop, and clearing the Handler drops button
		// updates already queued for the main thread.
		if (resendThread != null) {
			resendThread.interrupt();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Runs from onCreate after super.onCreate, so the layout set up by the base class must already
	 * hold every id looked up here; back is inherited from the base activity.
	 */
	protected void initView() {
		findViewById(R.id.ll_regist).setVisibility(View.VISIBLE);
		reg_invite_id = (EditText) findViewById(R.id.reg_invite_id);
		phoneInputEditText = (EditText) findViewById(R.id.reg_input_phone);
		pwdInputEditText = (EditText) findViewById(R.id.reg_pwd_input);
		codeInputEditText = (EditText) findViewById(R.id.reg_code_input);

		getRegistCodeBtn = (Button) findViewById(R.id.get_regist_code_btn);
		submitRegistInfoBtn = (TextView) findViewById(R.id.submit_regist_info_btn);

		// Prefills the number stored earlier with setRegPhoneNumber, either by saveTemp on leaving
		// or by a successful registration.
		if (!StringUtil.isEmpty(getUserInfoUtil().getRegPhoneNumber())) {
			phoneInputEditText.setText(getUserInfoUtil().getRegPhoneNumber());
		}
		phoneInputEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			// setText inside this callback fires the watcher again, and the selection is put back
			// at the end of the replaced text.
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtil.isContainEmoji(UserRegistBaseActivity.this,
						phoneInputEditText.getText().toString())) {
					phoneInputEditText.setText(StringUtil
							.replaceEmoji(phoneInputEditText.getText()
									.toString()));
					phoneInputEditText.setSelection(phoneInputEditText.getText()
							.toString().length());
				}
			}
		});
        RadioGroup radio_group = (RadioGroup) findViewById(R.id.radio_group);
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves sex unchanged.
                switch (checkedId) {
                    case R.id.btn_male:
                        sex = "2";
                        break;
                    case R.id.btn_female:
                        sex = "1";
                        break;
                }
            }
        });
		getRegistCodeBtn.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// Cleared before each request so requestFinish re-enables the button unless this
				// request's requestSuccess sets it back to true.
				isGetCodeSuccess = false;
				getPwdOperationCode();
			}
		});

		submitRegistInfoBtn.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// On a failed check a toast is shown and nothing is posted.
				if (checkInfoIsCompleted()) {
					regist();
				}
			}
		});
		// Leaving through the top-bar back button keeps the typed phone number for the next visit
		// via saveTemp.
		back.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				saveTemp();
				finish();
			}
		});
	}

	/**
	 * Only the first failure is toasted, in this order: mobile format, empty password, password
	 * under 6 characters, empty code, empty sex. For example a valid number with password "abc"
	 * shows the length message and never reaches the code check.
	 */
	private boolean checkInfoIsCompleted() {
		boolean isCompleted = false;
		if (!UserMobileUtil.isValidMobile(getUserLoginPhone())) {
			ToastTools.showToast(UserRegistBaseActivity.this,
					R.string.activity_user_regist_invalid_telno);
		} else if (StringUtil.isEmpty(getUserLoginPwd())) {
			ToastTools.showToast(UserRegistBaseActivity.this,
                    R.string.empty_invalid_pwd);
		} else if (getUserLoginPwd().trim().length() < 6) {
			ToastTools.showToast(UserRegistBaseActivity.this,
					R.string.activity_user_login_invalid_pwd_length);
		} else if (StringUtil.isEmpty(getUserRegistCode())) {
			ToastTools.showToast(UserRegistBaseActivity.this,
					R.string.activity_user_regist_invalid_code);
		} else if (TextUtils.isEmpty(sex)){
            ToastTools.showToast(UserRegistBaseActivity.this,
                    R.string.select_sex);
        }else {
			isCompleted = true;
		}
		return isCompleted;
	}

	/**
	 * All three getters trim, so the values validated are exactly the ones sent to the server.
	 */
	private String getUserLoginPhone() {
		return phoneInputEditText.getText().toString().trim();
	}

	private String getUserLoginPwd() {
		return pwdInputEditText.getText().toString().trim();
	}

	private String getUserRegistCode() {
		return codeInputEditText.getText().toString().trim();
	}

	private void enableGetRegistCodeBtn() {
		getRegistCodeBtn.setEnabled(true);
	}

	private void disableGetRegistCodeBtn() {
		getRegistCodeBtn.setEnabled(false);
	}

	/**
	 * The button is disabled before the request. After success the countdown thread controls it;
	 * otherwise requestFinish re-enables it.
	 */
	private void getPwdOperationCode() {
		if (!UserMobileUtil.isValidMobile(getUserLoginPhone())) {
			ToastTools.showToast(UserRegistBaseActivity.this,
					R.string.activity_user_regist_invalid_telno);
		} else {
			disableGetRegistCodeBtn();
			HashMap<String, String> bodyMap = new HashMap<String, String>();
			bodyMap.put("mobile", getUserLoginPhone());
			// UserResetPwdActivity sends "3" in this field for its own code request.
			bodyMap.put("type", "1");

			RequestWrap commonRequestWrap = new RequestWrap(
					UserRegistBaseActivity.this, getRequestCodeIinterfaceUrl(), bodyMap,
					R.string.progress_dialog_tip_type6,
					new RequestAbstraceCallBack() {
						@Override
						public void requestSuccess(CommonResultBody resultBody) {
							// requestFinish reads this flag; when true it leaves the button to the
							// countdown started below.
							isGetCodeSuccess = true;
							ToastTools.showToast(UserRegistBaseActivity.this,
									R.string.activity_user_regist_get_regist_code_tip);
							// A new thread is made per successful request and only the latest
							// reference is kept for onDestroy to interrupt.
							resendThread = new waitResendThread();
							resendThread.start();
						}

						@Override
						public void requestServerResponseFailure(Context cxt,
								ResultHeaderVo resultvo,
								CommonResultBody resultBody) {
							super.requestServerResponseFailure(cxt, resultvo,
									resultBody);
						}

						@Override
						public void requestServerFailure(Context cxt) {
							super.requestServerFailure(cxt);
						}

						@Override
						public void requestStart(ProgressDialog progressDialog) {
							super.requestStart(progressDialog);
						}

						@Override
						public void requestFinish() {
							if (!isGetCodeSuccess) {
								enableGetRegistCodeBtn();
							}
							super.requestFinish();
						}
					});
			commonRequestWrap.postCommonRequest();
		}
	}
	protected void goMainActivity()
	{
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
	}
	/**
	 * Posts mobile, password, code and sex, plus the invite id only when the invite field is
	 * non-empty after trimming.
	 */
	private void regist() {
		int stringid = R.string.progress_dialog_tip_type1;
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("mobile", getUserLoginPhone());
		bodyMap.put("passwd", getUserLoginPwd());
		bodyMap.put("code", getUserRegistCode());
        String inviteID = reg_invite_id.getText().toString().trim();
        if(!TextUtils.isEmpty(inviteID)){
            bodyMap.put("invite",inviteID);
        }
		bodyMap.put("code",getUserRegistCode());
        bodyMap.put("sex", sex);
		RequestWrap commonRequestWrap = new RequestWrap(
				UserRegistBaseActivity.this, getRequestInterfaceUrl(), bodyMap, stringid,
				new RequestAbstraceCallBack() {

					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						// The body is cast to UserBody, so the registration callback must receive
						// that type.
						UserVo userVo = ((UserBody) resultBody).getBody();
						// Registration counts as a login only when a non-empty token comes back;
						// otherwise a failure toast is shown and the user stays here.
						if (userVo != null
								&& !StringUtil.isEmpty(userVo.getToken())) {
							getUserInfoUtil().saveUserLoginInfo(userVo, UserRegistBaseActivity.this);

							getUserInfoUtil().setSpUserIsLoginAccount("1");
							getUserInfoUtil().setSpUserIsBindMobile("1");

							// The phone is stored both as this screen's prefill and as the saved
							// login mobile, alongside the password and the user record from the
							// reply.
							getUserInfoUtil().setRegPhoneNumber(getUserLoginPhone());

							getUserInfoUtil().setSpUserLoginMobile(getUserLoginPhone());
							getUserInfoUtil().setSpUserPwd(getUserLoginPwd());

							// 以下为登录成功需要调用的逻辑
							
							// 登录成功后需要调用登录IM服务器方法
							IMHelper.getInstance(mActivity).setLoginOut(false);
							IMHelper.getInstance(mActivity).LoginToIMServer(null);
							// 获取当前位置信息并上传
							new GaoDeLocationUtil(UserRegistBaseActivity.this)
									.requestLocationAndIsUpload(true);


							// 以上为登录成功需要调用的逻辑
							ToastTools.showToast(UserRegistBaseActivity.this, "已分配随机昵称，登录后可修改");
                            ThisApplication.getInstance().exit();
							goMainActivity();
						} else {
							ToastTools.showToast(UserRegistBaseActivity.this,
									R.string.activity_user_login_failure_tip);
						}
					}

					@Override
					public void requestServerResponseFailure(Context cxt,
							ResultHeaderVo resultvo, CommonResultBody resultBody) {
						super.requestServerResponseFailure(cxt, resultvo,
								resultBody);
					}

					@Override
					public void requestStart(ProgressDialog progressDialog) {
						super.requestStart(progressDialog);
					}

					@Override
					public void requestFinish() {
						super.requestFinish();
					}
				});
		commonRequestWrap.postCommonRequest();
	}

	/**
	 * Created on the activity's thread when the object is built, so posts from the countdown
	 * thread run on the UI thread.
	 */
	private Handler handler = new Handler();
	private waitResendThread resendThread;
	private boolean isGetCodeSuccess = false;

	/**
	 * Called from the countdown thread; the change is posted because views may only be touched on
	 * the UI thread. While disabled the label carries the remaining seconds, e.g. "(42)" before
	 * the resend text.
	 */
	private void setSendSmsBtnState(final boolean ifEnabled,
			final int waitResendTime) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				getRegistCodeBtn.setEnabled(ifEnabled);
				if (ifEnabled) {
					getRegistCodeBtn.setText(("重新发送"));
				} else {
					getRegistCodeBtn.setText(("("
							+ waitResendTime
							+ ") 重新发送"));
				}
			}
		});
	}


	// Counts down the resend wait, updating the button each second
	private class waitResendThread extends Thread {

		/**
		 * Drops by one after each one-second sleep, so the button stays disabled for about 60
		 * seconds.
		 */
		private int waitResendTime = 60;

		@Override
		public void run() {
			if (getRegistCodeBtn == null) {
				return;
			}
			// Each tick posts the count before sleeping, so labels run from 60 down to 1; at 0 the
			// loop ends and the button is enabled.
			while (waitResendTime > 0) {
				try {
					if (waitResendTime > 0) {
						setSendSmsBtnState(false, waitResendTime);
					}
					sleep(1000);
					waitResendTime--;
				} catch (InterruptedException e) {
					e.printStackTrace();
					setSendSmsBtnState(true, waitResendTime);
					return;
				}
			}
			setSendSmsBtnState(true, waitResendTime);
		}
	}

	private void saveTemp() {
		getUserInfoUtil().setRegPhoneNumber(getUserLoginPhone());
	}

	private void clearTemp() {
		getUserInfoUtil().setRegPhoneNumber("");
	}

	/**
	 * Endpoint identifiers passed to RequestWrap: the first for the code request, the second for
	 * registration.
	 */
	public abstract String getRequestCodeIinterfaceUrl();
	public abstract String getRequestInterfaceUrl();
		
	
}
