/*
 * Lets the user set a new password. The submit button checks the two inputs and sends the new
 * password to the server. On a reply that carries a token, it stores the new token and password
 * and closes the screen. Validation runs in the click listener set up by initView, and
 * submitNewPwd sends the request through the base activity's loadData with a progress message.
 */
package com.torbetra.longtutu.ui.config;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.update_psw_vo.UpdatePasswordBody;
import com.torbetra.longtutu.vo.update_psw_vo.UpdatePasswordVo;

import java.util.HashMap;

/**
 * 修改密码
 */
public class UserUpdatePasswordActivity extends TopBarBaseActivity {

    // 视图标题
    protected TextView title;
    // 返回按钮
    protected ImageButton back;
    // 完成按钮
    protected TextView next;
    // 新密码
    private EditText userNewPassword;
    // 确认密码
    private EditText cofirmUserNewPassword;
    // 确定
    private TextView submit_regist_info_btn;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view references after the base cleanup has run.
        if (userNewPassword != null) {
            userNewPassword = null;
        }
        if (cofirmUserNewPassword != null) {
            cofirmUserNewPassword = null;
        }
        if (back != null) {
            back = null;
        }

        if (next != null) {
            next = null;
        }
        if (title != null) {
            title = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenUm(false);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_user_update_password;
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    @Override
    protected String getViewTitle() {
        return getResources().getString(R.string.activity_user_update_password_view_title);
    }

    private void initView() {
        userNewPassword = (EditText) findViewById(R.id.user_new_password);
        cofirmUserNewPassword = (EditText) findViewById(R.id.cofirm_user_new_password);
        submit_regist_info_btn = (TextView) findViewById(R.id.submit_regist_info_btn);
        submit_regist_info_btn.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                String newPwd = userNewPassword.getText().toString();
                String confirmNewPwd = cofirmUserNewPassword.getText().toString();
                // Rejects empty input, or input shorter than 6 characters such as "abc12" with its
                // length of 5, before the two fields are compared; only input that passes both
                // checks is sent.
                if(StringUtil.isEmpty(newPwd) || newPwd.length() < 6){
                    ToastTools.showToast(UserUpdatePasswordActivity.this, R.string.activity_user_update_password_input_pwd_invalid);
                }else if(!newPwd.equals(confirmNewPwd)){
                    ToastTools.showToast(UserUpdatePasswordActivity.this, R.string.activity_user_update_password_input_pwd_inconsistent);
                }else{
                    submitNewPwd(newPwd);
                }
            }
        });
    }

    private void submitNewPwd(String newPwd){
        HashMap<String, String> bodyMap = new HashMap<>();
        // Only the new password goes into the request body, under the key "passwd".
        bodyMap.put("passwd", newPwd);
        loadData(
                "F00.54",
                bodyMap,
                R.string.progress_dialog_tip_type1,
                new RequestAbstraceCallBack() {
                    @Override
                    public void requestSuccess(CommonResultBody resultBody) {
                        // Success is acted on only when the body carries a non-empty token;
                        // otherwise no message appears and the screen stays open.
                        UpdatePasswordVo upVo = ((UpdatePasswordBody) resultBody).getBody();
                        if (upVo != null && !StringUtil.isEmpty(upVo.getToken())) {
                            // The new token replaces the stored one, and the password stored with
                            // it is read from the input field at the moment the response arrives.
                            getUserInfoUtil().setSpUserToken(upVo.getToken());
                            getUserInfoUtil().setSpUserPwd(userNewPassword.getText().toString());
                            ToastTools.showToast(UserUpdatePasswordActivity.this, R.string.activity_user_update_password_submit_pwd_success);
                            finish();
                        }
                    }
                });
    }
}
