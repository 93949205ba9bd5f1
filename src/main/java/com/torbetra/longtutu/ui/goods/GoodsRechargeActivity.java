/*
 * Shows one goods item passed in the intent under "goods" and collects a receiver name, address,
 * phone and quantity to exchange it. onCreate reads the item, initView binds the widgets and fills
 * them through updateView, and addListener then wires the submit button and the quantity field. On
 * submit, the fields are checked in order and the first empty or invalid one stops with a toast.
 * Otherwise submitData sends request "F00.127" through loadData. On success it opens
 * GoodsRechargeOrderActivity with the order id from the response.
 */
package com.torbetra.longtutu.ui.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.goods.GoodsBody;
import com.torbetra.longtutu.vo.goods.GoodsVo;

import java.util.HashMap;

/**
 * 商品兑换信息页面
 */
public class GoodsRechargeActivity extends TopBarBaseActivity {

    private SimpleImageView goodsPhoto;
    private TextView tvName;
    private TextView tvDragonPrice;
    private EditText etNum;
    private EditText etName;
    private EditText etAddr;
    private EditText etPhone;
    private TextView tvSubmit;
    private LinearLayout llDragon;

    /**
     * Item taken from the intent extra. It stays null when no "goods" extra exists, and then
     * updateView leaves every view at its layout default.
     */
    private GoodsVo goodsVo = null;

    @Override
    protected int getLayoutId() {
        return R.layout.act_goods_recharge;
    }

    @Override
    protected String getViewTitle() {
        return "兑换信息";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getSerializableExtra("goods") != null) {
            goodsVo = (GoodsVo) getIntent().getSerializableExtra("goods");
        }
        super.onCreate(savedInstanceState);
        // initView runs before addListener, so the quantity text set in updateView is written
        // before the TextWatcher is attached and raises no watcher toast.
        initView();
        addListener();
    }

    private void initView() {
        goodsPhoto = (SimpleImageView) findViewById(R.id.goods_photo);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvDragonPrice = (TextView) findViewById(R.id.tv_dragon_price);
        etNum = (EditText) findViewById(R.id.et_num);
        etName = (EditText) findViewById(R.id.et_name);
        etAddr = (EditText) findViewById(R.id.et_addr);
        etPhone = (EditText) findViewById(R.id.et_phone);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        llDragon = (LinearLayout) findViewById(R.id.ll_dragon);
        updateView();
    }

    /**
     * Each text is set only when its value is non-empty, so a missing name, URL or price leaves
     * the layout's own text or image in place.
     */
    private void updateView() {
        if (goodsVo != null) {
            if (!isEmpty(goodsVo.getUrl())) {
                goodsPhoto.setImageURI(goodsVo.getUrl());
            }

            if (!isEmpty(goodsVo.getName())) {
                tvName.setText("兑换：" + goodsVo.getName());
            }

            if (!isEmpty(goodsVo.getPrice())) {
                tvDragonPrice.setText(goodsVo.getPrice());
            }

            // The quantity always starts at 1 when an item exists.
            etNum.setText("1");
        }
    }

    private void addListener() {
        tvSubmit.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Fields are checked in a fixed order: name, address, phone, then quantity. Only
                // the first failing one is reported, and nothing is sent until all pass.
                String name = etName.getText().toString().trim();
                if (isEmpty(name)) {
                    ToastTools.showToast(mActivity, "请输入收货人姓名");
                    return;
                }

                String addr = etAddr.getText().toString().trim();
                if (isEmpty(addr)) {
                    ToastTools.showToast(mActivity, "请输入收货地址");
                    return;
                }

                String phone = etPhone.getText().toString().trim();
                if (isEmpty(phone)) {
                    ToastTools.showToast(mActivity, "请输入手机号码");
                    return;
                }

                String nums = etNum.getText().toString().trim();
                // The quantity must parse to a positive number. For example, "0" gives 0 and is
                // rejected, while "3" passes and is sent as the typed string.
                if (isEmpty(nums) || StringUtil.string2int(nums) <= 0) {
                    ToastTools.showToast(mActivity, "请输入正确的兑换数量");
                    return;
                }

                submitData(name, addr, phone, nums);
            }
        });
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String num = etNum.getText().toString().trim();
                // An empty or non-positive quantity is put back to "1". For example, deleting the
                // only digit of "5" leaves "" and restores "1". The setText call re-enters this
                // watcher, but "1" passes the check, so it stops after one extra pass.
                if (isEmpty(num) || StringUtil.string2int(num) <= 0) {
                    ToastTools.showToast(mActivity, "最少一个");
                    etNum.setText("1");
                }
            }
        });
    }

    /**
     * Builds the form map with the keys id, name, address, mobile and nums. The item id comes from
     * goodsVo, and the quantity is sent as text, not as a number.
     */
    private void submitData(String name,String addr,String phone,String nums) {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("id",goodsVo.getId());
        bodyMap.put("name",name);
        bodyMap.put("address",addr);
        bodyMap.put("mobile",phone);
        bodyMap.put("nums",nums);
        this.loadData("F00.127", bodyMap, R.string.progress_dialog_tip_type1, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                // The success toast shows on every success. Navigation happens only when the
                // nested body carries a non-empty order id, which is passed on as the "id" extra.
                ToastTools.showToast(mActivity,"兑换成功");
                GoodsBody goodsBody = ((GoodsBody)resultBody);
                if (goodsBody.getBody() != null && !isEmpty(goodsBody.getBody().getId())) {
                    Intent intent = new Intent(mActivity,GoodsRechargeOrderActivity.class);
                    intent.putExtra("id",goodsBody.getBody().getId());
                    startActivity(intent);
                }
            }
        });
    }


}
