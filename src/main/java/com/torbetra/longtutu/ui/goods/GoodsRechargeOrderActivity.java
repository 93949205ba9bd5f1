/*
 * Shows the details of one exchange order whose id comes in the intent extra "id". onCreate reads
 * the id before super.onCreate, initView binds the views and then requests the order with
 * "F00.129" through loadData. The returned GoodsVo fills the labels in updateView, which runs only
 * when the response carries a body.
 */
package com.torbetra.longtutu.ui.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.goods.GoodsBody;
import com.torbetra.longtutu.vo.goods.GoodsVo;

import java.util.HashMap;

/**
 * 商品兑换成功页面
 */
public class GoodsRechargeOrderActivity extends TopBarBaseActivity {

    private SimpleImageView goodsPhoto;
    private TextView tvName;
    private TextView tvResult;
    private TextView tvNum;
    private TextView tvPrice;
    private TextView tvPayWay;
    private TextView tvUserName;
    private TextView tvAddr;
    private TextView tvPhone;
    private TextView tvOrder;
    private TextView tvOrderTime;
    private RelativeLayout rlAdvertising;
    private SimpleImageView advertisingPhoto;


    /**
     * Stays "" unless the intent has a non-empty "id" extra. The value is sent as it is in
     * loadOrderInfo.
     */
    private String id = "";


    @Override
    protected int getLayoutId() {
        return R.layout.act_goods_recharge_order;
    }

    @Override
    protected String getViewTitle() {
        return "兑换详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(!isEmpty(getIntent().getStringExtra("id"))) {
            id = getIntent().getStringExtra("id");
        }
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        goodsPhoto = (SimpleImageView) findViewById(R.id.goods_photo);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvResult = (TextView) findViewById(R.id.tv_result);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvPayWay = (TextView) findViewById(R.id.tv_pay_way);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvAddr = (TextView) findViewById(R.id.tv_addr);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvOrder = (TextView) findViewById(R.id.tv_order);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        rlAdvertising = (RelativeLayout) findViewById(R.id.rl_advertising);
        advertisingPhoto = (SimpleImageView) findViewById(R.id.advertising_photo);
        // The request starts only after every view is bound, since the success callback writes
        // into them.
        loadOrderInfo();
    }

    private void loadOrderInfo() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("id",id);
        this.loadData("F00.129", bodyMap, R.string.progress_dialog_tip_type6, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                // The response is cast to GoodsBody. A null body leaves every label at its layout
                // default.
                if (((GoodsBody)resultBody).getBody() != null) {
                    updateView(((GoodsBody)resultBody).getBody());
                }
            }
        });
    }

    private void updateView(GoodsVo goodsVo) {
        if (goodsVo != null) {
            // The result line is set whenever an order arrives. Every other label is set only when
            // its value is non-empty, so a missing field keeps the layout text.
            tvResult.setText("龙币兑换商品成功");
            if (!isEmpty(goodsVo.getUrl())) {
                goodsPhoto.setImageURI(goodsVo.getUrl());
            }

            if (!isEmpty(goodsVo.getName())) {
                tvName.setText("兑换：" + goodsVo.getName());
            }

            if (!isEmpty(goodsVo.getPrice())) {
                tvPrice.setText(goodsVo.getPrice());
            }

            if (!isEmpty(goodsVo.getNums())) {
                // The quantity is shown with a multiplication sign, so nums "2" shows "×2".
                tvNum.setText("×" + goodsVo.getNums());
            }

            if (!isEmpty(goodsVo.getUsername())) {
                tvUserName.setText(goodsVo.getUsername());
            }

            if (!isEmpty(goodsVo.getAddress())) {
                tvAddr.setText(goodsVo.getAddress());
            }

            if (!isEmpty(goodsVo.getMobile())) {
                tvPhone.setText(goodsVo.getMobile());
            }

            if (!isEmpty(goodsVo.getCreatetime())) {
                tvOrderTime.setText(goodsVo.getCreatetime());
            }

            if (!isEmpty(goodsVo.getId())) {
                // The order number label shows the id of the returned GoodsVo.
                tvOrder.setText(goodsVo.getId());
            }

            //广告
            if (!isEmpty(goodsVo.getBanner())) {
                advertisingPhoto.setImageURI(goodsVo.getBanner());
                rlAdvertising.setVisibility(View.VISIBLE);
            } else {
                rlAdvertising.setVisibility(View.GONE);
            }
        }
    }
}
