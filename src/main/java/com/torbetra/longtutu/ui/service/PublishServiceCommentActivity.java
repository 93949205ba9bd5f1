/*
 * Lets the user write a comment and send it with the id passed in by the launching screen.
 * onCreate reads that id, then initTopBar wires the back and save buttons and initView wires the
 * input field. The field's watcher strips blanks and emoji and shows how many of 40 characters
 * remain. Save calls submitUserInfo only when the trimmed text is not empty. On success the screen
 * finishes with RESULT_OK, which the detail screen uses to reload its data.
 */
package com.torbetra.longtutu.ui.service;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.SoftInputUtils;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.vo.base.CommonResultBody;

import java.util.HashMap;

/**
 * 发布评论
 */
public class PublishServiceCommentActivity extends TopBarBaseActivity{
    protected EditText userSignature;
    protected TextView singature_numbs;
    /**
     * Stays empty when the launching intent has no "id" extra or an empty one, and is then sent as
     * an empty string.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenUm(false);

        if (!isEmpty(getIntent().getStringExtra("id"))) {
            id = getIntent().getStringExtra("id");
        }
        // initTopBar and initView run after the base onCreate because they find views in the
        // layout given by getLayoutId and use the base class's back button.
        super.onCreate(savedInstanceState);
        initTopBar();
        initView();
    }

    @Override
    protected String getViewTitle() {
        return "发布评论";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_publish_service_comment;
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    private void initTopBar() {
        back.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // 关闭输入法
                SoftInputUtils.closeInput(mActivity, userSignature);
                // Closing the keyboard before finish keeps it from staying up once this screen is
                // gone.
                finish();
            }
        });

        TextView btn_right = (TextView) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setTextColor(getResources().getColor(R.color.white));
        btn_right.setText("保存");
        btn_right.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Because of the trim, text made only of spaces counts as empty and shows the
                // toast instead of being sent.
                if (isEmpty(userSignature.getText().toString().trim())) {
                    ToastTools.showToast(mActivity, "请输入评论内容");
                } else {
                    submitUserInfo();
                }
            }
        });
    }

    /**
     * 提交评论
     */
    protected void submitUserInfo() {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("id", id);
        // The same trimmed text that passed the save check is sent as content, together with the
        // id from the intent.
        bodyMap.put("content",userSignature.getText().toString().trim());

        loadData("F00.131", bodyMap, R.string.progress_dialog_tip_type1, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                ToastTools.showToast(mActivity, "评论成功");
                // RESULT_OK tells the caller that a comment was posted; ServiceDetailActivity
                // reloads its header when it gets this result for request code 1001.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        singature_numbs = (TextView) findViewById(R.id.singature_numbs);
        singature_numbs.setText("(0/40)");
        userSignature = (EditText) findViewById(R.id.user_signature);
        singature_numbs.setText("(40/40)");
        userSignature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText fires this watcher again before it returns, so the later steps also run
                // in that nested pass; the cursor is moved to the end because replacing the text
                // would otherwise leave it elsewhere.
                if (StringUtil.isContainBlank(userSignature.getText().toString())) {
                    userSignature.setText(StringUtil.replaceBlank(userSignature.getText().toString()));
                    userSignature.setSelection(userSignature.getText().toString().length());
                }
                if (StringUtil.isContainEmoji(PublishServiceCommentActivity.this, userSignature.getText().toString())) {
                    //当包含emoji
                    userSignature.setText(StringUtil.replaceEmoji(userSignature.getText().toString()));
                    userSignature.setSelection(userSignature.getText().toString().length());
                }

                // Counts down from 40: with 12 characters in the field, leftsize is 28 and the
                // label reads "(28/40)".
                int leftsize = 40 - userSignature.getEditableText().length();
                singature_numbs.setText("(" + leftsize + "/40)");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the drawing cache of the base class's next view and drops the references to it
        // and to the two text views when the screen is destroyed.
        if (next != null) {
            next.destroyDrawingCache();
            next = null;
        }
        if (userSignature != null)
            userSignature = null;
        if (singature_numbs != null)
            singature_numbs = null;
    }
}
