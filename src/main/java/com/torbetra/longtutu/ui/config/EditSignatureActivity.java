/*
 * Edits the personal signature: the field is filled from the stored signature, a counter shows how
 * many of 40 characters remain, and the text goes back to the caller under "remark" with
 * RESULT_OK. The save button submits directly. The back key and back arrow go through onBackLogic,
 * which finishes when the trimmed text equals the stored signature and otherwise asks whether to
 * save. A TextWatcher strips blanks and emoji as the user types, then refreshes the counter.
 */
package com.torbetra.longtutu.ui.config;

import android.app.Activity;
import android.content.Intent;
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
import com.obnovan.base.widgets.DialogCustom;
import com.torbetra.longtutu.R;

public class EditSignatureActivity extends TopBarBaseActivity {

    /**
     * Both view fields are assigned in initView and set to null in onDestroy.
     */
    protected EditText userSignature;
    protected TextView singature_numbs;

    public String getUserSignature() {
        return userSignature.getText().toString().trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenUm(false);
        super.onCreate(savedInstanceState);
        initTopBar();
        initView();
    }

    @Override
    protected String getViewTitle() {
        return "个性签名";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_edit_singature;
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    private void onBackLogic() {
        // Example: stored "hello" and field text "hello " trim to equal values, so the screen
        // closes without asking. An empty stored signature with an empty field also closes.
        if (!getUserSignature().equals(getUserInfoUtil().getSpUserSignature())) {
            if (!isFinishing()) {
                DialogCustom.showAlignCenterDoubleDialog(this, getResources()
                        .getString(R.string.is_save),
                        getResources().getString(R.string.dialog_text_ok), getResources()
                                .getString(R.string.dialog_text_no), new DialogCustom.CustomDialogDouble() {

                            @Override
                            public void rightButtonClicked() {
                                // The keyboard is closed only on this confirm path; the save
                                // button below submits without closing it.
                                SoftInputUtils.closeInput(mActivity, userSignature);
                                submitUserInfo();
                            }

                            @Override
                            public void leftButtonClicked() {
                                finish();
                            }
                        });
            }
        } else {
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        onBackLogic();
    }

    private void initTopBar() {
        back.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                SoftInputUtils.closeInput(mActivity, userSignature);
                onBackLogic();
            }
        });
        TextView btn_right = (TextView) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("保存");
        // Save skips the comparison in onBackLogic, so it returns a result even when nothing
        // changed.
        btn_right.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                submitUserInfo();
            }
        });

    }

    protected void submitUserInfo() {
        Intent intent = new Intent();
        intent.putExtra("remark", getUserSignature());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void initView() {
        singature_numbs = (TextView) findViewById(R.id.singature_numbs);
        // This placeholder is always overwritten by one of the two branches below.
        singature_numbs.setText("(0/40)");
        userSignature = (EditText) findViewById(R.id.user_signature);
        if (!StringUtil.isEmpty(getUserInfoUtil().getSpUserSignature())) {
            // The stored text is set before the watcher is added, so it is not filtered for blanks
            // or emoji.
            userSignature.setText(getUserInfoUtil().getSpUserSignature());
            // Example: a 12-character stored signature shows "(28/40)".
            int leftSize = 40 - getUserInfoUtil().getSpUserSignature().length();
            singature_numbs.setText("(" + leftSize + "/40)");
        } else {
            singature_numbs.setText("(40/40)");
        }
        userSignature.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each setText here re-enters this watcher with the cleaned text. setSelection
                // then moves the cursor to the end, so typing continues after the last character.
                if (StringUtil.isContainBlank(userSignature.getText().toString())) {
                    userSignature.setText(StringUtil.replaceBlank(userSignature.getText().toString()));
                    userSignature.setSelection(userSignature.getText().toString().length());
                }
                if (StringUtil.isContainEmoji(EditSignatureActivity.this, userSignature.getText().toString())) {
                    userSignature.setText(StringUtil.replaceEmoji(userSignature.getText().toString()));
                    userSignature.setSelection(userSignature.getText().toString().length());
                }
                // The count uses the text left after both filters. Example: 15 remaining
                // characters show "(25/40)".
                int leftsize = 40 - userSignature.getEditableText().length();
                singature_numbs.setText("(" + leftsize + "/40)");

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // next is a base-class field; its drawing cache is dropped and the reference cleared after
        // the base teardown.
        if (next != null) {
            next.destroyDrawingCache();
            next = null;
        }
        if (userSignature != null) {
            userSignature = null;
        }
        if (singature_numbs != null) {
            singature_numbs = null;
        }
    }
}
