/*
 * Shows the outcome of a sign-up. The boolean "progress" extra, which defaults to true, chooses
 * between a green submitted message with a success icon and a red rejected message with an error
 * icon.
 */
package com.torbetra.longtutu.ui.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.torbetra.longtutu.R;

/**
 *作用：报名进度查询
 */
public class ActivitySignProgressActivity extends TopBarBaseActivity {

    private TextView tvResult;
    private ImageView ivResult;

    private boolean isSuccess = true;//true为成功，false为失败

    @Override
    protected String getViewTitle() {
        return "报名进度";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_activity_sign_progress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is read before super.onCreate so the flag is set before initView runs; when
        // the extra is absent the success state is shown.
        isSuccess = getIntent().getBooleanExtra("progress", true);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

        tvResult = (TextView) findViewById(R.id.tv_result);
        ivResult = (ImageView) findViewById(R.id.iv_result);

        if(isSuccess){
            tvResult.setText("报名提交成功，请等待结果公布");
            tvResult.setTextColor(0xff008110);
            ivResult.setImageResource(R.drawable.ic_sign_success);
        }else{
            tvResult.setText("报名提交审核不通过！");
            tvResult.setTextColor(Color.RED);
            ivResult.setImageResource(R.drawable.ic_sign_error);
        }

    }
}
