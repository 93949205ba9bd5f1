/*
 * Builds an order screen for one service and sends a payment request for it. onCreate reads the
 * service object from the intent, looks up the views, fills them, and then wires the listeners.
 * Filling the views also decodes the service's weekday string into selectTime, and the date dialog
 * needs that list before it will open. The hour count is kept at 1 or more by the minus button and
 * the text watcher, and each change recomputes the total as price times hours. Buying checks
 * contact name, phone and chosen date in that order, then passes the collected fields and the
 * chosen pay way to the payment wrapper.
 */
package com.torbetra.longtutu.ui.service;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.fresco.SimpleImageView;
import com.obnovan.umShareUtils.UMShareUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.payUtils.PayRequestWarp;
import com.torbetra.longtutu.payUtils.PayResultCallBack;
import com.torbetra.longtutu.pubUse.dialogs.DialogDateTime;
import com.torbetra.longtutu.vo.pay_vo.PayVo;
import com.torbetra.longtutu.vo.tutu_service_vo.TTServiceVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * des: 服务支付订单窗口
 */

public class ServicePayActivity extends TopBarBaseActivity implements DialogDateTime.DateTimeCallBack {

    private SimpleImageView userPhoto;
    private TextView tvJob;
    private TextView tvTime;
    private TextView tvAddr;
    private TextView tvPrice;
    private TextView tvStartTime;
    private TextView tvTimeDown;
    private TextView tvTimeUp;
    private EditText etName;
    private EditText etPhone;
    private EditText etTimeNum;
    private EditText etRemark;
    private LinearLayout llWx;
    private ImageView ivWxPay;
    private LinearLayout llAli;
    private ImageView ivAliPay;
    private TextView tvMoney;
    private TextView tvBuy;

    // 2: WeChat pay, 1: Alipay
    private int payWay = 2;
    /**
     * Number of hours ordered. It starts at 1, and the minus button and the text watcher keep it
     * at 1 or more.
     */
    private int timeNum = 1;
    private DialogDateTime dialogDateTime;
    /**
     * Stays empty until dateCallBack receives a non-empty date. Buying is refused while it is
     * empty.
     */
    private String mDate = "";
    private TTServiceVo serviceVo;
    /**
     * Weekday names the provider offers, filled by getServiceTime. The start-time tap opens the
     * dialog only when this list is non-empty.
     */
    private List<String> selectTime = new ArrayList<>();

    /**
     * updateView reads serviceVo without a null check, so the "service" extra must be present. The
     * steps run in order: views are looked up after super.onCreate, updateView fills selectTime,
     * and only then does addListener attach the handlers that use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getSerializableExtra("service") != null) {
            serviceVo = (TTServiceVo) getIntent().getSerializableExtra("service");
        }

        super.onCreate(savedInstanceState);
        initView();
        updateView();
        addListener();
    }

    private void initView() {
        userPhoto = (SimpleImageView) findViewById(R.id.user_photo);
        tvJob = (TextView) findViewById(R.id.tv_job);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvAddr = (TextView) findViewById(R.id.tv_addr);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvTimeDown = (TextView) findViewById(R.id.tv_time_down);
        tvTimeUp = (TextView) findViewById(R.id.tv_time_up);
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etTimeNum = (EditText) findViewById(R.id.et_time_num);
        etRemark = (EditText) findViewById(R.id.et_remark);
        llWx = (LinearLayout) findViewById(R.id.ll_wx);
        ivWxPay = (ImageView) findViewById(R.id.iv_wx_pay);
        llAli = (LinearLayout) findViewById(R.id.ll_ali);
        ivAliPay = (ImageView) findViewById(R.id.iv_ali_pay);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvBuy = (TextView) findViewById(R.id.tv_buy);

        dialogDateTime = new DialogDateTime(mActivity, this);
    }

    /**
     * The hour field is set to "1" before addListener adds the text watcher, so this setText does
     * not trigger updatePrice. The total starts as the plain unit price instead.
     */
    private void updateView() {
        userPhoto.setImageURI(serviceVo.getPhoto());
        tvJob.setText(serviceVo.getJob());
        // For example, a service time of "1010100" displays "周一三五".
        tvTime.setText("周" + getServiceTime(serviceVo.getServicetime()));
        tvAddr.setText(serviceVo.getCity());
        tvPrice.setText(serviceVo.getPrice() + "元/小时");
        tvMoney.setText("¥" + serviceVo.getPrice());
        etTimeNum.setText("" + timeNum);
    }

    private void addListener() {
        tvTimeDown.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Lowers the count only from 2 or more, so it never goes below 1. An empty field
                // only shows the minimum-hour toast.
                String num = etTimeNum.getText().toString().trim();
                if (!isEmpty(num)) {
                    timeNum = StringUtil.string2int(num);
                    if (timeNum >= 2) {
                        timeNum--;
                        etTimeNum.setText("" + timeNum);
                        updatePrice();
                    } else {
                        ToastTools.showToast(mActivity, "最少一个小时");
                    }
                } else {
                    ToastTools.showToast(mActivity, "最少一个小时");
                }
            }
        });

        tvTimeUp.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Re-reads the field first, so a value typed by hand is the starting point for the
                // increment.
                String num = etTimeNum.getText().toString().trim();
                if (!isEmpty(num)) {
                    timeNum = StringUtil.string2int(num);
                    timeNum++;
                    etTimeNum.setText("" + timeNum);
                    updatePrice();
                } else {
                    ToastTools.showToast(mActivity, "最少一个小时");
                }
            }
        });

        tvStartTime.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // The dialog opens in week mode limited to the provider's days. If no day was
                // decoded, the tap does nothing.
                if (dialogDateTime != null && selectTime != null && selectTime.size() > 0) {
                    dialogDateTime.setShowWeekView(true, selectTime);
                    dialogDateTime.showDialog(DialogDateTime.TYPE_DATE);
                }
            }
        });

        tvBuy.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Checks run in a fixed order (name, then phone, then date), and only the first
                // missing one is reported.
                String name = etName.getText().toString().trim();
                if (isEmpty(name)) {
                    ToastTools.showToast(mActivity, "请输入联系人");
                } else {
                    String phone = etPhone.getText().toString().trim();
                    if (isEmpty(phone)) {
                        ToastTools.showToast(mActivity, "请输入手机号");
                    } else {
                        if (isEmpty(mDate)) {
                            ToastTools.showToast(mActivity, "请选择服务时间");
                        } else {
                            // For WeChat pay, the order is sent only when the WeChat check returns
                            // true. Alipay sends it with no such check.
                            if (payWay == 2) {
                                if (UMShareUtil.isWXAppInstalledAndSupported(mActivity)) {
                                    buyService("" + timeNum, name, phone, etRemark.getText().toString().trim(), mDate);
                                }
                            } else {
                                buyService("" + timeNum, name, phone, etRemark.getText().toString().trim(), mDate);
                            }
                        }
                    }
                }

            }
        });
        // Switching to Alipay swaps the two check icons. Tapping the option that is already
        // selected changes nothing.
        llAli.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (payWay != 1) {
                    payWay = 1;
                    ivAliPay.setImageResource(R.drawable.ic_service_pay_selected);
                    ivWxPay.setImageResource(R.drawable.ic_service_pay_normal);
                }
            }
        });
        llWx.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (payWay != 2) {
                    payWay = 2;
                    ivWxPay.setImageResource(R.drawable.ic_service_pay_selected);
                    ivAliPay.setImageResource(R.drawable.ic_service_pay_normal);
                }
            }
        });
        etTimeNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String num = etTimeNum.getText().toString().trim();
                if (!isEmpty(num)) {
                    timeNum = StringUtil.string2int(num);
                    if (timeNum <= 0) {
                        ToastTools.showToast(mActivity, "最少一个小时");
                        timeNum = 1;
                        etTimeNum.setText("" + timeNum);
                    }
                } else {
                    ToastTools.showToast(mActivity, "最少一个小时");
                    timeNum = 1;
                    etTimeNum.setText("" + timeNum);
                }

                updatePrice();
            }
        });
    }

    /**
     * The remark goes into the body only when it is non-empty. paytype is the same number as
     * payWay, and payWay is also passed to the wrapper so it can pick the pay channel.
     */
    private void buyService(String nums, String name, String mobile, String content, String begintime) {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("id", serviceVo.getId());
        bodyMap.put("nums", nums);
        bodyMap.put("name", name);
        bodyMap.put("mobile", mobile);
        if (!isEmpty(content)) {
            bodyMap.put("content", content);
        }
        bodyMap.put("begintime", begintime);
        bodyMap.put("paytype", "" + payWay);

        // On success the screen shows a toast and closes. On failure it shows a toast and stays
        // open, so the user can try again.
        PayRequestWarp.getInstance(mActivity, new PayResultCallBack() {
            @Override
            public void onSucceed(PayVo payVo) {
                //支付成功
                    ToastTools.showToast(mActivity, "购买成功");
                finish();
            }

            @Override
            public void onFailure() {
                ToastTools.showToast(mActivity, "购买失败");

            }
        }).requestPayItemOrder(bodyMap, "F00.122", payWay);
    }

    /**
     * The unit price is parsed as an int and multiplied by the hour count. For example, a price of
     * "50" with 3 hours shows "¥150".
     */
    private void updatePrice() {
        tvMoney.setText("¥" + (StringUtil.string2int(serviceVo.getPrice()) * timeNum));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_service_pay;
    }

    @Override
    protected String getViewTitle() {
        return "服务支付";
    }

    /**
     * Reads the first seven characters as Monday through Sunday, where "1" means the day is
     * offered. For each such day it appends the short name to the result and adds the full name to
     * selectTime. For example, "0100011" returns "二六日" and adds 星期二, 星期六 and 星期日. A string shorter
     * than seven characters returns "" and adds nothing.
     */
    private String getServiceTime(String time) {
        String serviceTiem = "";
        if (!isEmpty(time) && time.length() >= 7) {
            for (int i = 0; i < 7; i++) {
                if ("1".equals(time.substring(i, i + 1))) {
                    switch (i) {
                        case 0:
                            serviceTiem += "一";
                            selectTime.add("星期一");
                            break;
                        case 1:
                            serviceTiem += "二";
                            selectTime.add("星期二");
                            break;
                        case 2:
                            serviceTiem += "三";
                            selectTime.add("星期三");
                            break;
                        case 3:
                            serviceTiem += "四";
                            selectTime.add("星期四");
                            break;
                        case 4:
                            serviceTiem += "五";
                            selectTime.add("星期五");
                            break;
                        case 5:
                            serviceTiem += "六";
                            selectTime.add("星期六");
                            break;
                        case 6:
                            serviceTiem += "日";
                            selectTime.add("星期日");
                            break;
                    }
                }
            }
        }
        return serviceTiem;
    }

    @Override
    public void dateCallBack(String date) {
        if (!StringUtil.isEmpty(date) && tvStartTime != null) {
            tvStartTime.setText(date);
            mDate = date;
        }
    }

    @Override
    public void timeCallBack(String time) {

    }
}
