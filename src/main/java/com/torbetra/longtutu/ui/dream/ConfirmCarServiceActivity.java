/*
 * Collects a name, phone, start and destination address and a pickup date and time for a car
 * service, then submits them with the car id and order number that the caller passed in. The date
 * and time come back from a DialogDateTime through dateCallBack and timeCallBack into mDate and
 * mTime. The confirm listener checks every field, and the time, before saveCar sends the request.
 * On success the activity returns the car name to its caller and closes.
 */
package com.torbetra.longtutu.ui.dream;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.pubUse.dialogs.DialogDateTime;
import com.torbetra.longtutu.vo.base.CommonResultBody;

import java.util.HashMap;

public class ConfirmCarServiceActivity extends TopBarBaseActivity implements DialogDateTime.DateTimeCallBack {
    /**
     * Passed as the result code to setResult when the request succeeds, so the caller can match it
     * when the result arrives.
     */
    public static int ACTIVITY_REQUEST_CODE = 1010;
    private DialogDateTime dialogDateTime;

    private EditText et_name;
    private EditText et_phone;
    private TextView tv_date;
    private TextView tv_time;
    private EditText et_addr;
    private EditText et_addr_end;
    private TextView tv_confirm;

    /**
     * These stay empty until the dialog reports a non-empty value, and the confirm check treats
     * empty as not yet chosen.
     */
    private String mDate = "";
    private String mTime = "";
    /**
     * These default to empty, so saveCar puts an empty string rather than null into the request
     * body when the launching intent lacks these extras.
     */
    private String carid = "";
    private String carName = "";
    private String orderno = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each extra is copied only when it is non-empty; otherwise the empty-string default
        // stays.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("carid"))) {
            carid = getIntent().getStringExtra("carid");
        }
        if (!StringUtil.isEmpty(getIntent().getStringExtra("carName"))) {
            carName = getIntent().getStringExtra("carName");
        }
        if (!StringUtil.isEmpty(getIntent().getStringExtra("orderno"))) {
            orderno = getIntent().getStringExtra("orderno");
        }
        super.onCreate(savedInstanceState);
        initView();
        addListener();
    }

    private void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_time = (TextView) findViewById(R.id.tv_time);
        et_addr = (EditText) findViewById(R.id.et_addr);
        et_addr_end = (EditText) findViewById(R.id.et_addr_end);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        // The activity itself is the callback, so picks made in the dialog land in dateCallBack
        // and timeCallBack.
        dialogDateTime = new DialogDateTime(mActivity, this);
    }

    private void addListener() {
        tv_date.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (dialogDateTime != null) {
                    dialogDateTime.showDialog(DialogDateTime.TYPE_DATE);
                }
            }
        });

        tv_time.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (dialogDateTime != null) {
                    dialogDateTime.showDialog(DialogDateTime.TYPE_TIME);
                }
            }
        });

        tv_confirm.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // The checks run in order, and only the first one that fails shows its toast.
                // saveCar runs only when every field is filled and the time passes the gap check.
                if (StringUtil.isEmpty(et_name.getText().toString().toString().trim())) {
                    ToastTools.showToast(mActivity, "请输入姓名");
                } else if (StringUtil.isEmpty(et_phone.getText().toString().toString().trim())) {
                    ToastTools.showToast(mActivity, "请输入电话");
                } else if (StringUtil.isEmpty(et_addr.getText().toString().toString().trim())) {
                    ToastTools.showToast(mActivity, "请输入详细地址");
                } else if (StringUtil.isEmpty(et_addr_end.getText().toString().toString().trim())) {
                    ToastTools.showToast(mActivity, "请输入详细目的地地址");
                } else if (StringUtil.isEmpty(mDate) || StringUtil.isEmpty(mTime)) {
                    ToastTools.showToast(mActivity, "请选择时间");
                } else if (DateUtil.compareSecond(DateUtil.getNowDate() + " " + DateUtil.getNowTimeHM(), mDate + " " + mTime, "yyyy-MM-dd HH:mm") > -3600L) {
                    ToastTools.showToast(mActivity, "所选时间至少为1小时以后呦……");
                } else {
                    saveCar();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_confirm_car_service;
    }

    @Override
    protected String getViewTitle() {
        return "确认服务";
    }

    @Override
    public void dateCallBack(String date) {
        // An empty value leaves both the label and mDate unchanged, so an earlier pick survives a
        // blank dialog result.
        if (!StringUtil.isEmpty(date) && tv_date != null) {
            tv_date.setText(date);
            mDate = date;
        }
    }

    @Override
    public void timeCallBack(String time) {
        if (!StringUtil.isEmpty(time) && tv_time != null) {
            tv_time.setText(time);
            mTime = time;
        }
    }

    private void saveCar() {
        // The text fields are trimmed here just as in the validation, so the values checked as
        // non-empty are the values sent.
        HashMap<String, String> bodymap = new HashMap<>();
        bodymap.put("carid", carid);
        bodymap.put("orderno", orderno);
        bodymap.put("name", et_name.getText().toString().trim());
        bodymap.put("mobile", et_phone.getText().toString().trim());
        bodymap.put("day", mDate);
        bodymap.put("time", mTime);
        bodymap.put("startadd", et_addr.getText().toString().trim());
        bodymap.put("endadd", et_addr_end.getText().toString().trim());
        // The string resource is the text of the progress dialog shown while the request runs.
        loadData("F00.104", bodymap, R.string.progress_dialog_tip_type1,
                new RequestAbstraceCallBack() {
                    @Override
                    public void requestSuccess(CommonResultBody resultBody) {
                        // Only the success path sets a result, and the caller receives the car
                        // name under "carname".
                        Intent intent = new Intent();
                        intent.putExtra("carname", carName);
                        setResult(ACTIVITY_REQUEST_CODE, intent);
                        finish();
                    }
                });
    }
}
