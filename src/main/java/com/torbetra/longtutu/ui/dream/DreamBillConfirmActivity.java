/*
 * Lets the user choose how many days to buy, from 1 to 365, at the dream's daily price, optionally
 * offset by the account's coin balance, and pick a payment channel. Each change to the day count
 * or to the balance checkbox runs updatePayMoney, which recomputes needPayMoneyAll and keeps the
 * payment radio group in step. buy then either skips payment when nothing is owed or sends a pay
 * order in cents. Both paths open the date selection screen with the chosen day count and close
 * this one.
 */
package com.torbetra.longtutu.ui.dream;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.ArithUtil;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.payUtils.PayRequestWarp;
import com.torbetra.longtutu.payUtils.PayResultCallBack;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.dream.dreamDetail_vo.DreamDetailListVo;
import com.torbetra.longtutu.vo.pay_vo.PayVo;

import java.text.DecimalFormat;
import java.util.HashMap;

public class DreamBillConfirmActivity extends TopBarBaseActivity {
    /**
     * The dream being paid for, read from the "dreamid" extra; its price sets mMoneyAtDay.
     */
    DreamDetailListVo vo;
    RadioGroup rgPayType;
    TextView tvPayMoney;

    // 1 = alipay, 2 = weixin
    private int mPayType = 1;
    private boolean mUseLeft = false;
    private int mbuyDays = 2;//默认选2天
    private int mMoneyAtDay = 1;//一天的梦想额
    CheckBox rbUserleft;
    /**
     * The amount still owed in yuan after the optional balance offset. Only updatePayMoney writes
     * it, and buy reads it.
     */
    double needPayMoneyAll=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        vo = (DreamDetailListVo) getIntent().getExtras().getSerializable("dreamid");
        assignViews();
    }

    private void assignViews() {
        vo = (DreamDetailListVo) getIntent().getExtras().getSerializable("dreamid");
        // The daily price is parsed as an integer, so the total is the day count times this whole
        // number.
        mMoneyAtDay = StringUtil.string2int(vo.getPrice());

        SimpleImageView sivUserHead = (SimpleImageView) findViewById(R.id.siv_user_head);
        sivUserHead.setImageURI(vo.getPhoto());
        TextView userNickname = (TextView) findViewById(R.id.user_nickname);
        PublicUtils.setTextWithEmptyGone(userNickname, vo.getNickname());
        ImageView ivLevel = (ImageView) findViewById(R.id.iv_level);
        PublicUtils.setLevelLable(ivLevel, "2", vo.getSex(), vo.getLevel());

        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_dream_info);
        TextView tvDest = (TextView) findViewById(R.id.tv_dest);
        PublicUtils.setTextWithEmptyGone(tvDest, vo.getAddress());

        TextView tvMoneyDay = (TextView) findViewById(R.id.tv_money_day);
        PublicUtils.setTextWithEmptyGone(tvMoneyDay, "￥", vo.getPrice());

        final EditText etDays = (EditText) findViewById(R.id.et_days);
        // The text is set before the watcher is attached, so this first value does not trigger
        // afterTextChanged.
        etDays.setText(mbuyDays + "");
        etDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Out-of-range input is clamped and written back. That setText fires this watcher
                // again with the clamped value, which then reaches updatePayMoney: typing 400
                // becomes 365, and 0 becomes 1.
                mbuyDays = StringUtil.string2int(etDays.getText().toString());
                if (mbuyDays <= 0) {
                    mbuyDays = 1;
                    etDays.setText(mbuyDays + "");
                } else if (mbuyDays > 365) {
                    mbuyDays = 365;
                    etDays.setText(mbuyDays + "");
                } else {
                    updatePayMoney();
                }
            }
        });

        ImageView ivDes = (ImageView) findViewById(R.id.iv_des);
        ivDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decrement can reach 0; updateDays clamps it, and its setText lets the text
                // watcher refresh the total.
                mbuyDays--;
                updateDays(etDays);
            }
        });

        ImageView ivAdd = (ImageView) findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mbuyDays++;
                updateDays(etDays);
            }
        });

        rgPayType = (RadioGroup) findViewById(R.id.rg_pay_type);
        rgPayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_alipay:
                        mPayType = 1;
                        break;
                    case R.id.rb_weixin:
                        mPayType = 2;
                        break;
                }
            }
        });


        LinearLayout layout1 = (LinearLayout) findViewById(R.id.ll_left_info);
        rbUserleft = (CheckBox) findViewById(R.id.rb_userleft);
        rbUserleft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mUseLeft = isChecked;
                updatePayMoney();
            }
        });

        findViewById(R.id.botton_view);
        tvPayMoney = (TextView) findViewById(R.id.tv_pay_money);
        TextView tvBuySure = (TextView) findViewById(R.id.tv_buy_sure);
        tvBuySure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
        // The balance is held in coins, 100 per yuan. setChecked fires the checkbox listener,
        // which needs rgPayType and tvPayMoney, and both are already looked up above.
        int leftLb=StringUtil.string2int(getUserInfoUtil().getSpUserAccount());
        if (leftLb>0) {
            rbUserleft.setChecked(true);
            mUseLeft = true;
        }

        updatePayMoney();

    }

    private void goSelectDate() {
        Intent intent = new Intent(mActivity, DreamSelectDateActivity.class);
        intent.putExtra("dreamid", vo);
        intent.putExtra("max_days", mbuyDays);
        startActivity(intent);
        finish();
    }

    private void buy() {
        // When the balance covers the whole total, no pay order is made and the user goes straight
        // to date selection.
        if (needPayMoneyAll<=0) {
            goSelectDate();
        } else {
            HashMap<String, String> bodymap = new HashMap<String, String>();
            bodymap.put("paytype", String.valueOf(mPayType));
            bodymap.put("type", "2");
            bodymap.put("pid", "31");
            // The pattern "0" drops the decimals, so the amount is sent as whole cents: 12.5 yuan
            // becomes "1250".
            DecimalFormat df = new DecimalFormat("0");//因为传输是用分为单位
            String money = df.format(ArithUtil.mul(needPayMoneyAll, 100.0));
            bodymap.put("money", money);
            PayRequestWarp.getInstance(mActivity, new PayResultCallBack() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSucceed(PayVo payVo) {
                    // onFailure does nothing, so on failure the user stays on this screen and can
                    // press buy again.
                    goSelectDate();
                }
            }).requestPayItemOrder("", bodymap, mPayType);
        }
    }

    /**
     * 刷新金额
     */
    private void updatePayMoney() {
        // Example: 2 days at 50 gives 100.
        needPayMoneyAll= ArithUtil.mul(mbuyDays, mMoneyAtDay);

        int leftLb=StringUtil.string2int(getUserInfoUtil().getSpUserAccount());
        //剩余可用元为单位
        double mLeftMoney=ArithUtil.div(leftLb,100.0,2);
        double canUserLb=0;//可以刷多少龙币
        double canUserMoney=0;//可以刷多少元，
        // Suppose 100 is owed. With 20000 coins (200 yuan), only 10000 coins and 100 yuan are
        // offered; using them leaves 0, so the radio selection is cleared. With 5000 coins, the
        // whole balance is offered and 50 remains to pay through alipay or weixin.
        if (mLeftMoney>=needPayMoneyAll){//超出需要的金额，不需要再支付
            canUserLb=ArithUtil.mul(needPayMoneyAll,100.0);
            canUserMoney=needPayMoneyAll;
            // check() fires the radio listener, which keeps mPayType in step with the visible
            // selection.
            if (mUseLeft) rgPayType.clearCheck();
            else if (mPayType==1) rgPayType.check(R.id.rb_alipay);
            else {rgPayType.check(R.id.rb_weixin); mPayType=2;}
        }else{//不够的情况下行使其他支付
            canUserLb=leftLb;
            canUserMoney=ArithUtil.div(leftLb,100.0);
            if (mPayType==1) rgPayType.check(R.id.rb_alipay);
            else {rgPayType.check(R.id.rb_weixin); mPayType=2;}
        }
        rbUserleft.setText("可用"+canUserLb+"龙币抵用￥"+canUserMoney);
        if (mUseLeft){
            // canUserMoney is never more than the total, so the result does not go below 0.
            needPayMoneyAll= ArithUtil.sub(needPayMoneyAll,canUserMoney);//no less than 0
        }
        PublicUtils.setTextWithEmptyGone(tvPayMoney, "￥", String.valueOf(needPayMoneyAll));
    }

    /**
     * These bounds match the text watcher's, so both the buttons and typing keep the count between
     * 1 and 365.
     */
    private void updateDays(EditText etDays) {
        if (mbuyDays <= 0) mbuyDays = 1;
        if (mbuyDays > 365) mbuyDays = 365;
        etDays.setText(mbuyDays + "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_dream_bill_confirm;
    }

    @Override
    protected String getViewTitle() {
        return getString(R.string.dream_bill_confirm);
    }


}
