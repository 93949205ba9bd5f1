/*
 * Lets the user attach a mobile number to the account by requesting a verification code and then
 * submitting the number, password, code and an optional invite ID. Tapping the code button
 * validates the number, disables the button and posts a request; on success a background countdown
 * thread updates the button once a second through the main-thread handler until it can be pressed
 * again. Tapping submit runs checkInfoIsCompleted and, only if it passes, bindPhone, whose success
 * stores the returned user and credentials locally and closes the screen. isGetCodeSuccess is
 * shared between the code request callbacks and decides who re-enables the code button.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.torbetra.longtutu.ui.config.UserAgreementActivity;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.user_vo.UserBody;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.HashMap;

/**
 * 绑定手机号码
 */
public class UserBindPhoneActivity extends TopBarBaseActivity {

    /*******************布局控件Start****************/
    protected ImageButton back;
    protected TextView next;
    protected TextView title;
    EditText reg_invite_id;
    /*******************布局控件End****************/

    public static final int UPDATEBINDPHONE = 1000;
    /**
     * Created along with the activity, so it posts to the main thread; the countdown thread routes
     * every button update through it.
     */
    private Handler handler = new Handler();
    private EditText phoneInputEditText;
    private EditText pwdInputEditText;
    private EditText codeInputEditText;
    private Button getRegistCodeBtn;
    private TextView submitRegistInfoBtn;
    /**
     * True only after a code request succeeded; while it is true, requestFinish leaves the button
     * disabled and the countdown controls it.
     */
    private boolean isGetCodeSuccess =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenUm(false);
        super.onCreate(savedInstanceState);
        initView();
    }
    @Override
    public void finish() {
        // Any path that calls finish, including bindPhone's success, reports RESULT_OK with an
        // empty intent, so the caller cannot tell a successful bind from a plain close by result
        // code alone.
        Intent intent  = new Intent();
        setResult(RESULT_OK,intent);
        super.finish();
    }

    protected void initView() {
        // Shows the invite row and field and changes the password hint, then pre-fills the phone
        // field from the stored registration number when one is saved.
        findViewById(R.id.reg_invite_line).setVisibility(View.VISIBLE);
        reg_invite_id = (EditText) findViewById(R.id.reg_invite_id);
        reg_invite_id.setVisibility(View.VISIBLE);
        phoneInputEditText = (EditText) findViewById(R.id.reg_input_phone);
        pwdInputEditText = (EditText) findViewById(R.id.reg_pwd_input);
        pwdInputEditText.setHint(R.string.bind_password_hit);
        codeInputEditText = (EditText) findViewById(R.id.reg_code_input);
        getRegistCodeBtn = (Button) findViewById(R.id.get_regist_code_btn);
        submitRegistInfoBtn = (TextView) findViewById(R.id.submit_regist_info_btn);
        if(!StringUtil.isEmpty(getUserInfoUtil().getRegPhoneNumber())) {
            phoneInputEditText.setText(getUserInfoUtil().getRegPhoneNumber());
        }

        phoneInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The setText below fires this watcher again. The cursor is then moved to the end
                // because setText resets the selection.
                if(StringUtil.isContainEmoji(UserBindPhoneActivity.this,phoneInputEditText.getText().toString())){
                    phoneInputEditText.setText(StringUtil.replaceEmoji(phoneInputEditText.getText().toString()));
                    phoneInputEditText.setSelection(phoneInputEditText.getText().toString().length());
                }
            }
        });
        getRegistCodeBtn.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                // Cleared before each request so that a success from an earlier request cannot
                // keep the button disabled.
                isGetCodeSuccess = false;
                getPwdOperationCode();
            }
        });
        findViewById(R.id.submit_regist_info_btn).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                // bindPhone is sent only after all three fields pass, so it never posts an invalid
                // mobile number or an empty code.
                if(checkInfoIsCompleted()){
                    bindPhone();
                }
            }
        });
        LinearLayout user_agreement_layout = (LinearLayout)findViewById(R.id.user_agreement_layout);
        user_agreement_layout.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                jumpEnvent(UserAgreementActivity.class);
            }
        });
    }

    /**
     * 检测是否已全部填写完成
     * @return
     */
    private boolean checkInfoIsCompleted() {
        if(!UserMobileUtil.isValidMobile(getUserLoginPhone())){
            ToastTools.showToast(UserBindPhoneActivity.this, R.string.activity_user_regist_invalid_telno);
            return  false;
        }else if(StringUtil.isEmpty(getUserLoginPwd()) || getUserLoginPwd().trim().length() < 6 ){
            ToastTools.showToast(UserBindPhoneActivity.this, R.string.empty_invalid_pwd);
            return  false;
        } else if(StringUtil.isEmpty(getUserRegistCode())) {
            ToastTools.showToast(UserBindPhoneActivity.this, R.string.activity_user_regist_invalid_code);
            return false;
        }
        return true;
    }

    /**
     * 获得布局资源id
     *
     * @return 布局资源id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.act_user_regist_layout;
    }

    /**
     * 获得是否可以滑动关闭
     *
     * @return true可以滑动关闭，false不可以滑动关闭
     */
    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    /**
     * 获得标题
     *
     * @return 标题
     */
    @Override
    protected String getViewTitle() {
        return getResources().getString(R.string.bind_phone);
    }

    /**
     * 请求url
     *
     * @return
     */
    public String getRequestInterfaceUrl() {
        // Interface code posted by bindPhone; the code request uses getRequestCodeIinterfaceUrl
        // instead.
        return "F00.05";
    }

    public String getRequestCodeIinterfaceUrl() {
        return "F00.03";
    }

    private void bindPhone()
    {
        HashMap<String,String> bodyMap = new HashMap<String, String>();
        bodyMap.put("mobile", getUserLoginPhone());
        bodyMap.put("passwd", getUserLoginPwd());
        bodyMap.put("code", getUserRegistCode());
        // The invite ID is optional and is added only when it is non-blank after trimming.
        String inviteID = reg_invite_id.getText().toString().trim();
        if(!TextUtils.isEmpty(inviteID)){bodyMap.put("inviteID", inviteID);}
        // The same type value 4 is sent with the code request in getPwdOperationCode.
        bodyMap.put("type", "4");
        RequestWrap commonRequestWrap = new RequestWrap(UserBindPhoneActivity.this,getRequestInterfaceUrl(),
                bodyMap,R.string.progress_dialog_tip_type1,new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                // Assumes the response body is a UserBody; any other type makes this cast throw.
                UserVo userVo= ((UserBody)resultBody).getBody();
                if(null != userVo){
                    getUserInfoUtil().saveUserLoginInfo(userVo, mActivity);
                    getUserInfoUtil().setSpUserIsBindMobile("1");
                    getUserInfoUtil().setSpUserLoginMobile(getUserLoginPhone());
                    getUserInfoUtil().setSpUserPwd(getUserLoginPwd());
                    ToastTools.showToast(UserBindPhoneActivity.this, "手机号绑定成功");
                }
                // Runs even when the body is null, so the screen then closes without saving
                // anything and without the success toast.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
                super.requestServerResponseFailure(cxt, resultvo, resultBody);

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
     * 获取用户登录手机号
     * @return
     */
    private String getUserLoginPhone() {
        return phoneInputEditText.getText().toString().trim();
    }

    /**
     * 获取用户登录密码
     * @return
     */
    private String getUserLoginPwd() {
        return pwdInputEditText.getText().toString().trim();
    }

    /**
     * 获取用户注册时使用的验证码
     * @return
     */
    private String getUserRegistCode() {
        return codeInputEditText.getText().toString().trim();
    }

    /**
     * 启用获取验证码按钮
     */
    private void enableGetRegistCodeBtn() {
        // Also resets the flag so that a later tap starts from the not-yet-sent state.
        isGetCodeSuccess =false;
        getRegistCodeBtn.setEnabled(true);
    }
    /**
     * 禁用获取验证码按钮
     */
    private void disableGetRegistCodeBtn() {
        getRegistCodeBtn.setEnabled(false);
    }


    /**
     * 设置短信发送按钮状态
     * @param ifEnabled
     * @param waitResendTime
     */
    private void setSendSmsBtnState(final boolean ifEnabled, final int waitResendTime) {
        // Posting keeps every button change on the main thread, since this is called from
        // waitResendThread.
        if(handler!=null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(getRegistCodeBtn!=null){
                        getRegistCodeBtn.setEnabled(ifEnabled);
                        if(ifEnabled){
                            getRegistCodeBtn.setText("重新发送");
                        }else{
                            getRegistCodeBtn.setText("(" + waitResendTime + ") 重新发送");
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取用户账户信息验证码
     */
    private void getPwdOperationCode()
    {
        // An invalid number only shows a toast; the button stays enabled and no request is sent.
        if(!UserMobileUtil.isValidMobile(getUserLoginPhone())){
            ToastTools.showToast(getApplicationContext(), R.string.activity_user_regist_invalid_telno);
        }else{
            // Disabled before posting so that repeated taps cannot start overlapping requests.
            disableGetRegistCodeBtn();

            HashMap<String,String> bodyMap = new HashMap<String, String>();
            bodyMap.put("mobile", getUserLoginPhone());
            bodyMap.put("type",  "4");
            RequestWrap commonRequestWrap = new RequestWrap(UserBindPhoneActivity.this,getRequestCodeIinterfaceUrl(),bodyMap, R.string.progress_dialog_tip_type6,new RequestAbstraceCallBack() {
                @Override
                public void requestSuccess(CommonResultBody resultBody) {
                    // Set before the countdown starts, so a requestFinish that runs afterwards
                    // sees success and leaves the button disabled.
                    isGetCodeSuccess = true;
                    // Replaces the stored reference with a new thread; onDestroy interrupts
                    // whichever thread is stored here.
                    resendThread = new waitResendThread();
                    resendThread.start();
                    ToastTools.showToast(UserBindPhoneActivity.this, R.string.activity_user_regist_get_regist_code_tip);
                }

                @Override
                public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
                    super.requestServerResponseFailure(cxt, resultvo, resultBody);
                }

                @Override
                public void requestServerFailure(Context cxt) {
                    super.requestServerFailure(cxt);
                }

                @Override
                public void requestStart(ProgressDialog progressDialog) {
                    super.requestStart(progressDialog);
                    // Reset here as well, so requestFinish re-enables the button unless
                    // requestSuccess has set the flag.
                    isGetCodeSuccess =false;
                }

                @Override
                public void requestFinish() {
                    // Without this, a failed or rejected request would leave the button disabled
                    // with no countdown to re-enable it.
                    if(!isGetCodeSuccess) {
                        enableGetRegistCodeBtn();
                    }
                    super.requestFinish();
                }
            });
            commonRequestWrap.postCommonRequest();
        }
    }


    private waitResendThread resendThread;

    /**
     * Counts down from 60. It shows "(60) 重新发送", then the next lower number after each one-second
     * sleep down to "(1) 重新发送", and finally enables the button with plain 重新发送, about 60 seconds
     * in all.
     */
    private class waitResendThread extends Thread {
        private int waitResendTime = 60;
        @Override
        public void run() {
            // If the button reference has already been cleared, no countdown runs at all.
            if(getRegistCodeBtn!=null){

                while (waitResendTime > 0) {
                    try {
                        if(waitResendTime > 0){
                            setSendSmsBtnState(false, waitResendTime);
                        }
                        sleep(1000);
                        waitResendTime --;
                    } catch (InterruptedException e) {
                        // An interrupt, such as the one from onDestroy, ends the countdown early
                        // and re-enables the button at once.
                        e.printStackTrace();
                        setSendSmsBtnState(true, waitResendTime);
                        return;
                    }
                }
                setSendSmsBtnState(true, waitResendTime);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resendThread != null) {
            // Stops the countdown so it does not keep posting updates. Its catch still posts one
            // final enable, which the null check in setSendSmsBtnState skips once the button field
            // is cleared below.
            resendThread.interrupt();
        }

        // Drops the view references held in fields once the activity is destroyed.
        if(back!=null){
            back = null;
        }
        if(next!=null){
            next = null;
        }
        if(title!=null){
            title = null;
        }

        if(phoneInputEditText!=null){
            phoneInputEditText = null;
        }
        if(pwdInputEditText!=null){
            pwdInputEditText = null;
        }
        if(codeInputEditText!=null){
            codeInputEditText = null;
        }
        if(getRegistCodeBtn!=null){
            getRegistCodeBtn = null;
        }
    }
}
