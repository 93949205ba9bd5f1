/*
 * Lets the user type a nickname or an occupation, picked by the integer "type" extra, and hands
 * the trimmed text back to the caller as the "remark" extra with RESULT_OK. onCreate reads the
 * type, then wires the top-bar buttons and finds the input field, and only then sets the hint. The
 * back key, back arrow and save icon all go through onBackLogic, which either finishes at once or
 * asks in a dialog whether to save. Only the dialog's confirm button reaches submitUserInfo.
 */
package com.torbetra.longtutu.ui.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.SoftInputUtils;
import com.obnovan.base.widgets.DialogCustom;
import com.torbetra.longtutu.R;

/**
 * 修改昵称和职业
 * 
 */
public class EditNickNameActivity extends TopBarBaseActivity {
    /**
     * 昵称
     **/
    public static final int NICK_NAME = 1001;
    /**
     * 职业
     **/
    public static final int OCCUPATION = 1002;

    private EditText mEditText;

    private int mType = NICK_NAME;
    private String mTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to NICK_NAME; any value other than the two constants leaves
        // the title "" and the hint unset.
        mType = getIntent().getIntExtra("type", NICK_NAME);
        // initView must run before setView, because setView calls mEditText, which initView
        // assigns.
        initView();
        setView();
    }

    @Override
    protected String getViewTitle() {
        // mTitle starts as "" and the default case leaves it alone, so unknown types get an empty
        // title.
        switch (mType) {
        case NICK_NAME:
            mTitle = "编辑昵称";
            break;
        case OCCUPATION:
            mTitle = "编辑职业";
            break;
        default:
            break;
        }
        return mTitle;
    }

    private void setView() {
        switch (mType) {
        case NICK_NAME:
            mTitle = "编辑昵称";
            mEditText.setHint("请输入昵称（不超过10个字符）");
            break;
        case OCCUPATION:
            mTitle = "编辑职业";
            mEditText.setHint("请输入职业（不超过10个字符）");
            break;
        default:
            break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_edit_nick_name;
    }

    private void initView() {
        back.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // The keyboard is closed before onBackLogic may open its dialog or finish the
                // screen.
                SoftInputUtils.closeInput(mActivity, mEditText);
                onBackLogic();
            }
        });
        ImageButton mRightBtn = (ImageButton) findViewById(R.id.btn_right);
        mRightBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_save));
        // The save icon takes the same path as the back arrow, so saving unchanged text simply
        // closes the screen without a result.
        mRightBtn.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                SoftInputUtils.closeInput(mActivity, mEditText);
                onBackLogic();
            }
        });
        mEditText = (EditText) findViewById(R.id.nick_name_et);
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    @Override
    public void onBackPressed() {
        onBackLogic();
    }

    /**
     * If the trimmed text equals the stored value (the nickname; no occupation is stored, so ""),
     * the screen closes with no result. Otherwise a dialog asks whether to save: the right button
     * returns the text, the left one discards it.
     */
    private void onBackLogic() {
        // Example: with a stored nickname "Tom", typing " Tom " trims to "Tom" and the screen
        // closes, while typing "Tommy" opens the dialog.
        if (!getNickName().equals(mType == NICK_NAME ? getUserInfoUtil().getSpUserName() : "")) {
            // No dialog is shown on an activity that is already finishing.
            if (!isFinishing()) {
                DialogCustom.showAlignCenterDoubleDialog(this, getResources()
                        .getString(R.string.is_save),
                        getResources().getString(R.string.dialog_text_ok), getResources()
                                .getString(R.string.dialog_text_no), new DialogCustom.CustomDialogDouble() {

                            @Override
                            public void rightButtonClicked() {
                                SoftInputUtils.closeInput(mActivity, mEditText);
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

    protected void submitUserInfo() {
        Intent intent = new Intent();
        // Both types use the same "remark" key, so the caller has to know from its own request
        // which field came back.
        intent.putExtra("remark", getNickName());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 得到昵称
     */
    public String getNickName() {
        // Trimming means leading or trailing spaces count as no change in onBackLogic and are
        // never returned.
        return mEditText.getText().toString().trim();
    }

}
