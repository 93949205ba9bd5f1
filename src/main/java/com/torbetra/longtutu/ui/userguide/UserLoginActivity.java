/*
 * Runs a sign-in screen that offers phone-and-password login and three third-party logins, and
 * hands every path to the base class. onCreate finds the root view, wires the widgets in initView,
 * then registers a layout listener. That listener compares the visible window frame with the root
 * height to tell whether the soft keyboard is up, hiding decorative views while it is and
 * restoring them once the gap shrinks. Phone login checks the number and a password of at least
 * six trimmed characters before calling loginWithPhone. Each social button builds a helper whose
 * callback sends the returned id and token to bindUser, and onActivityResult forwards results to
 * whichever helpers exist.
 */
package com.torbetra.longtutu.ui.userguide;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.UserMobileUtil;
import com.obnovan.umShareUtils.QQLoginUtil;
import com.obnovan.umShareUtils.SinaLoginUtil;
import com.obnovan.umShareUtils.WechatLoginUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.user_vo.UserBody;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.HashMap;

public class UserLoginActivity extends UserLoginBaseActivity {
	ImageView login_title;
	ImageView guide_qubo_logo;
	private TextView title;
	private EditText phoneInputEditText, pwdInputEditText;
	private ImageView mobleLoginBtn;
	private TextView forgetPwdTextBtn;
	
	private String phoneNumber;
	private View activityRootView;
	
	/**
	 * Gap between root height and visible bottom from the previous layout pass; a drop of more
	 * than 50 px since then is read as the keyboard closing.
	 */
	int previousHeightDiffrence=0;
	private View guide_qubo_msg;
	private View registTextBtn;
	private String pwd;
	/**
	 * Set by the first forget-password tap and cleared in onResume, so repeated taps open only one
	 * reset screen per visit.
	 */
	boolean isClickToResetPwd=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be assigned before checkKeyboardHeight runs, because the listener reads
		// activityRootView on every layout pass.
		activityRootView = findViewById(R.id.root_view);
		initView();
		checkKeyboardHeight();
	}
	@Override
	public void  onResume() {
		super.onResume();
		isClickToResetPwd=false;
	}
	public void checkKeyboardHeight() {
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				Rect r = new Rect();
				//r will be populated with the coordinates of your view that area still visible.
				activityRootView.getWindowVisibleDisplayFrame(r);
				// The visible frame bottom shrinks while the keyboard covers the window, so root
				// height minus that bottom approximates the keyboard height.
				int screenHeight = activityRootView.getRootView().getHeight();
				// r.bottom is the position above soft keypad or device button.
				// if keypad is shown, the r.bottom is smaller than that before.
				int heightDifference = screenHeight - r.bottom;
				//自动收回键盘，不用再做收回键盘处理
				if (previousHeightDiffrence-heightDifference>50) {//此处收上键盘
					// Worked case: with a root height of 1920 and a visible bottom of 1100 the gap
					// is 820, which is over 100, so views hide; when the keyboard closes the
					// bottom returns to 1920, the gap becomes 0, and 820 - 0 > 50 restores them
					// here.
					HidenMoveView();
				}
				// Stored only after the close check, so the next pass compares against this pass
				// and not against an older one.
				previousHeightDiffrence=heightDifference;
				// 键盘变化处理
				if (heightDifference > 100) {
					changeKeyboardHeight(heightDifference);
				}
			}
		});
	}

	/**
	 * Hides the register link, message, title, header layout, forget-password button and
	 * background so the inputs stay in view. The null checks skip any view that has not been set.
	 */
	private void changeKeyboardHeight(int height) {
		if (height > 100) {
			if(registTextBtn!=null){
				registTextBtn.setVisibility(View.GONE);
			}
			
			if(guide_qubo_msg!=null){
				guide_qubo_msg.setVisibility(View.GONE);
			}

			if(login_title!=null){
				login_title.setVisibility(View.GONE);
			}
			
			if(head_icon_layout!=null){
				head_icon_layout.setVisibility(View.GONE);
			}
			if(forgetPwdTextBtn!=null){
				forgetPwdTextBtn.setVisibility(View.GONE);
			}
			if(iv_login_bg!=null){
				iv_login_bg.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Reverses changeKeyboardHeight by making the same six views visible again.
	 */
	private void HidenMoveView() {
		if(registTextBtn!=null){
			registTextBtn.setVisibility(View.VISIBLE);
		}
		if(guide_qubo_msg!=null){
			guide_qubo_msg.setVisibility(View.VISIBLE);
		}
		if(login_title!=null){
			login_title.setVisibility(View.VISIBLE);
		}
		if(head_icon_layout!=null){
			head_icon_layout.setVisibility(View.VISIBLE);
		}
		
		if(iv_login_bg!=null){
			iv_login_bg.setVisibility(View.VISIBLE);
		}
		if(forgetPwdTextBtn!=null){
			forgetPwdTextBtn.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Assigned in initView and read by both keyboard handlers.
	 */
	private View iv_login_bg;// 背景图;
	private LinearLayout head_icon_layout;// 头部信息
	private void initView() {
		iv_login_bg = (View) findViewById(R.id.iv_login_bg);

		head_icon_layout = (LinearLayout) findViewById(R.id.head_icon_layout);

		mobleLoginBtn = (ImageView) findViewById(R.id.tv_login);

		phoneInputEditText = (EditText) findViewById(R.id.login_phone_input_edit_text);
		pwdInputEditText=(EditText) findViewById(R.id.et_pwd);
		// Prefills the phone and password fields from the values that loginWithPhone stores after
		// a successful login.
		if(!StringUtil.isEmpty(getUserInfoUtil().getSpUserLoginMobile())){
			phoneInputEditText.setText(getUserInfoUtil().getSpUserLoginMobile());
		}

		if(!StringUtil.isEmpty(getUserInfoUtil().getSpUserPwd())){
			pwdInputEditText.setText(getUserInfoUtil().getSpUserPwd());
		}

		phoneInputEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Replacing the text calls afterTextChanged again, but the new text has no emoji,
				// so the nested call does nothing. The cursor is then moved to the end of the
				// cleaned text.
				if(StringUtil.isContainEmoji(UserLoginActivity.this, phoneInputEditText.getText().toString())){
					phoneInputEditText.setText(StringUtil.replaceEmoji(phoneInputEditText.getText().toString()));
					phoneInputEditText.setSelection(phoneInputEditText.getText().toString().length());
				}

			}
		});
		pwdInputEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(StringUtil.isContainEmoji(UserLoginActivity.this, pwdInputEditText.getText().toString())){
					pwdInputEditText.setText(StringUtil.replaceEmoji(pwdInputEditText.getText().toString()));
					pwdInputEditText.setSelection(pwdInputEditText.getText().toString().length());
				}
			}
		});

		forgetPwdTextBtn = (TextView) findViewById(R.id.tv_forget);
		registTextBtn = findViewById(R.id.tv_regist);


		phoneInputEditText.setText(getUserInfoUtil().getSpUserLoginMobile());
		pwdInputEditText.setText(getUserInfoUtil().getSpUserPwd());
		forgetPwdTextBtn.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
                // The flag stays set until onResume clears it, which happens when the user returns
                // from the reset screen.
                if(!isClickToResetPwd){
                	isClickToResetPwd=true;
    				Intent intent=new Intent(UserLoginActivity.this,UserResetPwdActivity.class);
    				startActivity(intent);
                }
			}
		});


		registTextBtn.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {

				Intent intent = new Intent();
				intent.setClass(UserLoginActivity.this, UserRegistActivity.class);
				startActivity(intent);

			}
		});



		mobleLoginBtn.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// Validation order: the number is checked first, then the password. For example,
				// "12345" fails the length rule of at least six characters after trimming. A
				// password with surrounding spaces can pass the check but is still sent untrimmed.
				phoneNumber=phoneInputEditText.getText().toString();

				if(!UserMobileUtil.isValidMobile(phoneNumber)){
					ToastTools.showToast(UserLoginActivity.this, R.string.invalid_telno);
				}else{
					pwd=pwdInputEditText.getText().toString();
					if(StringUtil.isEmpty(pwd)||pwd.trim().length()<6){
						ToastTools.showToast(getApplicationContext(), R.string.empty_invalid_pwd);
					}else{
						loginWithPhone(new PhoneLoginParamsWrap(phoneNumber, pwd));
					}
				}

			}
		});

		ImageView  qq_login=(ImageView) findViewById(R.id.qq_login);
		ImageView  weixin_login=(ImageView) findViewById(R.id.weixin_login);
		ImageView  weibo_login=(ImageView) findViewById(R.id.weibo_login);
		qq_login.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// A new helper is built on each tap and kept in a field so that onActivityResult
				// can pass results back to it.
				qqLoginUtil= new QQLoginUtil(mActivity, new QQLoginUtil.QQLoginCallBack() {
					@Override
					public void loginWithQQInfo(String openid, String access_token) {
						// The app codes are "1" for QQ, "2" for WeChat and "3" for Weibo; bindUser
						// sends them as the "app" field.
						bindUser(openid,access_token,"1");
					}
				});
				qqLoginUtil.QQLogin();
			}
		});
		weixin_login.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				wechatLoginUtil = new WechatLoginUtil(mActivity, new WechatLoginUtil.WechatLoginCallBack() {
					@Override
					public void loginWithWechatInfo(String openid, String access_token) {
						bindUser(openid,access_token,"2");
					}
				});
				wechatLoginUtil.WechatLogin();
			}
		});
		weibo_login.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				sinaLoginUtil = new SinaLoginUtil(mActivity, new SinaLoginUtil.sinaLoginCallBack() {
					@Override
					public void loginWithsinaInfo(String openid, String access_token) {
						bindUser(openid,access_token,"3");
					}
				});
				sinaLoginUtil.sinaLogin();
			}
		});
	}
	private QQLoginUtil qqLoginUtil;
	private WechatLoginUtil wechatLoginUtil;
	private SinaLoginUtil sinaLoginUtil;
	private boolean isBind=false;
	/**
	 * Posts the third-party id, token and app code to "F00.01" through loadData. On success it may
	 * record the bind-mobile flag, then always hands the result to loginSuccess.
	 */
	private void bindUser(String openid, String access_token, String type) {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("token",access_token);
		bodyMap.put("uid",openid);
		bodyMap.put("app",type);

		loadData("F00.01",bodyMap,R.string.progress_dialog_tip_type1,new RequestAbstraceCallBack() {
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				UserVo userVo=( (UserBody)resultBody).getBody();
				if(userVo!=null){
					// The flag is set only when a token is present and the returned mobile field
					// equals "1"; otherwise the stored flag is left as it was.
					if(!StringUtil.isEmpty(userVo.getToken())) {
						if(!StringUtil.isEmpty(userVo.getMobile())) {
							if("1".equals(userVo.getMobile())){
								getUserInfoUtil().setSpUserIsBindMobile("1");
							}
						}
					}
				}

				// Called even when userVo is null, because loginSuccess shows the failure toast
				// itself when the body or token is missing.
				loginSuccess(resultBody);
			}
		});

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// References are dropped only after super.onDestroy has run, so base-class teardown can
		// still use them.
		if(login_title !=null){
			login_title.destroyDrawingCache();
			login_title =null;
		}
		if(guide_qubo_logo !=null){
			guide_qubo_logo.destroyDrawingCache();
			guide_qubo_logo =null;
		}

		if(phoneInputEditText != null){
			phoneInputEditText = null;
		}
		if(pwdInputEditText != null){
			pwdInputEditText = null;
		}


		if(forgetPwdTextBtn != null){
			forgetPwdTextBtn = null;
		}
		if(title != null){
			title = null;
		}

		if(activityRootView != null){
			activityRootView = null;
		}


		if(guide_qubo_msg != null){
			guide_qubo_msg = null;
		}

		if(registTextBtn != null){
			registTextBtn = null;
		}

	}



	@Override
	protected int getLayoutId() {

		return R.layout.act_user_login_layout;
	}
	@Override
	protected String getViewTitle() {
		// Returns an empty string, so the top bar gets no title text.
		return "";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the helpers created by a tap in this activity instance are non-null, so results are
		// passed only to those.
		if (sinaLoginUtil != null) {
			sinaLoginUtil.onActivityResult(requestCode, resultCode, data);
		}
		if(qqLoginUtil != null) {
			qqLoginUtil.onActivityResult(requestCode, resultCode, data);
		}
		if (wechatLoginUtil != null) {
			wechatLoginUtil.onActivityResult(requestCode, resultCode, data);
		}
	}
}
