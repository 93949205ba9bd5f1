/*
 * Runs a password-reset screen: the user enters a phone number, requests a verification code,
 * types a new password and the code, and submits them to the reset endpoint. The code button
 * disables itself and posts the number to the code endpoint. On success it starts a countdown
 * thread that relabels the button each second through a Handler and re-enables it after 60
 * seconds; isGetCodeSuccess decides in requestFinish whether the button returns at once. A
 * successful reset saves the phone and new password as the login and closes the screen, and
 * onDestroy interrupts the countdown and clears the view references.
 */
package com.torbetra.longtutu.ui.userguide;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.UserMobileUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.user_vo.UserBody;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.HashMap;

public class UserResetPwdActivity extends TopBarBaseActivity {
	protected ImageButton back;
	protected TextView title, next;

	private EditText phoneInputEditText, pwdInputEditText, pwdConfimInputEditText, codeInputEditText;
	private TextView submitRegistInfoBtn;

	private Button getRegistCodeBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called ahead of super.onCreate so the value is already set when the base class's
		// onCreate runs.
		setOpenUm(false);
		super.onCreate(savedInstanceState);
		initView();
	}

	protected void initView() {

		phoneInputEditText = (EditText) findViewById(R.id.reg_input_phone);
		pwdInputEditText = (EditText) findViewById(R.id.reg_pwd_input);
		codeInputEditText = (EditText) findViewById(R.id.reg_code_input);
		getRegistCodeBtn = (Button) findViewById(R.id.get_regist_code_btn);
		submitRegistInfoBtn = (TextView) findViewById(R.id.submit_regist_info_btn);

		// Prefills the number last stored with setRegPhoneNumber, such as by the registration
		// screen.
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

			// setText inside this callback fires the watcher again, and the selection is moved to
			// the end of the replaced text.
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtil.isContainEmoji(UserResetPwdActivity.this,
						phoneInputEditText.getText().toString())) {
					phoneInputEditText.setText(StringUtil
							.replaceEmoji(phoneInputEditText.getText()
									.toString()));
					phoneInputEditText.setSelection(phoneInputEditText.getText()
							.toString().length());
				}
			}
		});

		codeInputEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable v) {

			}
		});

		pwdInputEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
									  int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
										  int arg3) {

			}

			@Override
			public void afterTextChanged(Editable v) {

			}
		});

		getRegistCodeBtn.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// Reset so requestFinish re-enables the button unless this request succeeds.
				isGetCodeSuccess = false;
				getPwdOperationCode();
			}
		});

		// Same view as submitRegistInfoBtn, fetched again by id.
		findViewById(R.id.submit_regist_info_btn).setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
                if (checkInfoIsCompleted()) {
					resetPassword();
				}
			}
		});
	}

	/**
	 * Only the first failure is toasted: mobile format, then empty or under-6-character password
	 * (one shared message), then empty code; there is no gender check.
	 */
	private boolean checkInfoIsCompleted() {
		boolean isCompleted = false;
		if (!UserMobileUtil.isValidMobile(getUserLoginPhone())) {
			ToastTools.showToast(UserResetPwdActivity.this,
					R.string.activity_user_regist_invalid_telno);
		}
        else if (StringUtil.isEmpty(getUserLoginPwd()) || getUserLoginPwd().trim().length() < 6) {
            ToastTools.showToast(UserResetPwdActivity.this,
                    R.string.empty_invalid_pwd);
        }
		else if (StringUtil.isEmpty(getUserRegistCode())) {
			ToastTools.showToast(UserResetPwdActivity.this,
					R.string.activity_user_regist_invalid_code);
		} else {
			isCompleted = true;
		}
		return isCompleted;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_user_reset_pwd_layout;
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	protected String getViewTitle() {
		return this.getResources().getString(
				R.string.activity_user_reset_pwd_view_title);
	}

	/**
	 * Identifier of the reset request passed to RequestWrap; the code request uses
	 * getRequestCodeIinterfaceUrl.
	 */
	public String getRequestInterfaceUrl() {
		return "F00.06";
	}

	public String getRequestCodeIinterfaceUrl()
	{
		return "F00.03";
	}

	private void resetPassword() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("mobile", getUserLoginPhone());
		bodyMap.put("passwd", getUserLoginPwd());
		bodyMap.put("code", getUserRegistCode());
		RequestWrap commonRequestWrap = new RequestWrap(
				UserResetPwdActivity.this, getRequestInterfaceUrl(), bodyMap,
				R.string.progress_dialog_tip_type1,
				new RequestAbstraceCallBack() {

					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						UserVo uservo = ((UserBody) resultBody).getBody();
						// The saved login credentials change only when a body comes back, but
						// finish() runs either way, so a null body closes the screen without the
						// success toast.
						if (uservo != null) {

							getUserInfoUtil().setSpUserLoginMobile(getUserLoginPhone());
							getUserInfoUtil().setSpUserPwd(getUserLoginPwd());
							ToastTools.showToast(UserResetPwdActivity.this, "找回密码成功");
						}
						finish();
					}

					@Override
					public void requestServerResponseFailure(Context cxt,
							ResultHeaderVo resultvo,
							CommonResultBody resultBody) {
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
	private String getUserLoginPhone() {
		return phoneInputEditText.getText().toString().trim();
	}

	private String getUserLoginPwd() {
		return pwdInputEditText.getText().toString().trim();
	}

	private String getUserRegistCode() {
		return codeInputEditText.getText().toString().trim();
	}

	/**
	 * Also clears isGetCodeSuccess while enabling the button.
	 */
	private void enableGetRegistCodeBtn() {
		isGetCodeSuccess = false;
		getRegistCodeBtn.setEnabled(true);
	}

	private void disableGetRegistCodeBtn() {
		getRegistCodeBtn.setEnabled(false);
	}

	private Handler handler = new Handler();
	private boolean isGetCodeSuccess = false;
	private waitResendThread resendThread;

	/**
	 * The runnable reads getRegistCodeBtn when it runs; onDestroy nulls that field and no
	 * callbacks are removed, so a tick still queued after destruction returns without touching the
	 * view.
	 */
	private void setSendSmsBtnState(final boolean ifEnabled,
			final int waitResendTime) {
		if (handler != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (getRegistCodeBtn == null) {
						return;
					}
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
	}

	private void getPwdOperationCode() {
		if (!UserMobileUtil.isValidMobile(getUserLoginPhone())) {
			// Uses the application context for this toast rather than the activity.
			ToastTools.showToast(getApplicationContext(),
					R.string.activity_user_regist_invalid_telno);
		} else {
			disableGetRegistCodeBtn();
			HashMap<String, String> bodyMap = new HashMap<String, String>();
			bodyMap.put("mobile", getUserLoginPhone());
			// Registration sends "1" in this field; the reset flow sends "3".
			bodyMap.put("type", "3");

			int stringid = R.string.progress_dialog_tip_type6;
			RequestWrap commonRequestWrap = new RequestWrap(
					UserResetPwdActivity.this, getRequestCodeIinterfaceUrl(),
					bodyMap, stringid, new RequestAbstraceCallBack() {
						@Override
						public void requestSuccess(CommonResultBody resultBody) {
							// Set before starting the countdown so requestFinish leaves the button
							// disabled; only the latest thread reference is kept.
							isGetCodeSuccess = true;
							resendThread = new waitResendThread();
							resendThread.start();
							ToastTools.showToast(UserResetPwdActivity.this,
									R.string.activity_user_regist_get_regist_code_tip);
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
							// Each request starts as not yet successful, whatever an earlier
							// request left in the flag.
							isGetCodeSuccess = false;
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

	// Counts down the resend wait, updating the button each second
	private class waitResendThread extends Thread {

		/**
		 * Drops by one per one-second sleep, giving about 60 seconds before the button is enabled.
		 */
		private int waitResendTime = 60;

		@Override
		public void run() {
			// Returns without counting if onDestroy has already cleared the button reference.
			if (getRegistCodeBtn == null) {
				return;
			}
			while (waitResendTime > 0) {
				try {
					if (waitResendTime > 0) {
						setSendSmsBtnState(false, waitResendTime);
					}
					sleep(1000);
					waitResendTime--;
				} catch (InterruptedException e) {
					e.printStackTrace();
					// onDestroy interrupts and then nulls the button on the main thread, so this
					// posted update finds a null button and does nothing.
					setSendSmsBtnState(true, waitResendTime);
					return;
				}
			}
			setSendSmsBtnState(true, waitResendTime);
		}
	}

	@Override
	protected void onDestroy() {
		// super.onDestroy runs first, then the countdown is interrupted and the view fields are
		// nulled, which the null checks in setSendSmsBtnState depend on.
		super.onDestroy();
		if (resendThread != null) {
			resendThread.interrupt();
		}
		if (back != null)
			back = null;
		if (next != null)
			next = null;
		if (title != null)
			title = null;
		if (phoneInputEditText != null) {
			phoneInputEditText = null;
		}
		if (pwdInputEditText != null) {
			pwdInputEditText = null;
		}
		if (codeInputEditText != null) {
			codeInputEditText = null;
		}
		if (getRegistCodeBtn != null) {
			getRegistCodeBtn = null;
		}
	}

}
