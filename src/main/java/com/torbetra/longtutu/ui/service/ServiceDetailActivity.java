/*
 * Shows one service's details and lets the user collect or uncollect it and open the comment
 * screen. onCreate reads a service id and an order id, wires the two buttons, then loadHeadData
 * fetches the service and fills the banner, the head wrapper and the collect count. Both buttons
 * do nothing until data with a status has loaded, and for status "-1" they show a toast instead of
 * acting. The collect button sends a toggle request and flips the local state only after it
 * succeeds. A posted comment returns RESULT_OK, and onActivityResult then loads the data again.
 */
package com.torbetra.longtutu.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.ui.publicUse.BannerListWrap;
import com.torbetra.longtutu.vo.banner.BannerVo;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.tutu_service_vo.TTServiceBody;
import com.torbetra.longtutu.vo.tutu_service_vo.TTServiceVo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 服务详情页面
 */
public class ServiceDetailActivity extends TopBarBaseActivity {

    private TextView tvCollectionNum;
    private TextView tvBuy;
    private View headView;
    private BannerListWrap bannerListWrap;
    private ServiceDetailHeadWrap serviceDetailHeadWrap;
    /**
     * id identifies the service in every request here; orderid is only passed on to the comment
     * screen, which sends it as its own "id".
     */
    private String id = "";
    private String orderid = "";
    /**
     * Replaced by each successful load and null until the first one, which both click handlers
     * check for.
     */
    private TTServiceVo serviceVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!isEmpty(getIntent().getStringExtra("id"))) {
            id = getIntent().getStringExtra("id");
        }
        if (!isEmpty(getIntent().getStringExtra("orderid"))) {
            orderid = getIntent().getStringExtra("orderid");
        }
        super.onCreate(savedInstanceState);
        initView();
        initHeadView();
    }

    @Override
    protected String getViewTitle() {
        return "服务详情";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_service_detail;
    }

    private void initView() {
        tvCollectionNum = (TextView) findViewById(R.id.tv_collection_num);
        tvBuy = (TextView) findViewById(R.id.tv_buy);
        // The buy button is reused as the write-comment button.
        tvBuy.setText("写评论");
        tvBuy.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Clicks before the data has loaded, or while it has no status, are ignored.
                if(serviceVo == null || StringUtil.isEmpty(serviceVo.getStatus())){
                    return;
                }
                if ("-1".equals(serviceVo.getStatus())) {
                    ToastTools.showToast(mActivity,"该服务已删除,看看其他服务吧");
                }else{
                    //写评论
                    Intent intent = new Intent(mActivity, PublishServiceCommentActivity.class);
                    intent.putExtra("id", orderid);
                    // Request code 1001 is the one onActivityResult matches to reload after a
                    // comment.
                    mActivity.startActivityForResult(intent, 1001);
                }
            }
        });

        tvCollectionNum.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if(serviceVo == null || StringUtil.isEmpty(serviceVo.getStatus())){
                    return;
                }
                if ("-1".equals(serviceVo.getStatus())) {
                    ToastTools.showToast(mActivity, "该服务已删除,看看其他服务吧");
                } else {
                    //收藏
                    collectService();
                }
            }
        });
    }

    private void initHeadView() {
        headView = findViewById(R.id.ll_head);
        bannerListWrap = new BannerListWrap(mActivity, headView, 150);
        serviceDetailHeadWrap = new ServiceDetailHeadWrap(mActivity, headView);
        loadHeadData();
    }

    private void loadHeadData() {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("id", id);
        loadData("F00.120", bodyMap, new RequestAbstraceCallBack() {

            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                // A null body leaves the previous serviceVo and all views unchanged.
                if (((TTServiceBody) resultBody).getBody() != null) {
                    serviceVo = ((TTServiceBody) resultBody).getBody();
                    ArrayList<BannerVo> list = new ArrayList<>();
                    // Each url becomes one banner of type "0"; with no urls an empty list is
                    // passed to updateBanner.
                    if (serviceVo.getUrls() != null && serviceVo.getUrls().size() > 0) {

                        for (int i = 0; i < serviceVo.getUrls().size(); i++) {
                            BannerVo bannerVo = new BannerVo();
                            bannerVo.setUrl(serviceVo.getUrls().get(i));
                            bannerVo.setType("0");
                            list.add(bannerVo);
                        }
                    }

                    bannerListWrap.updateBanner(list);
                    serviceDetailHeadWrap.updateData(serviceVo);
                    // updateCollect runs last so the count and icon show the newly loaded
                    // serviceVo.
                    updateCollect();


                }
            }
        });
    }

    private void collectService() {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("id", id);
        // Contact "1" is shown with the selected collect icon, so the request sends type "0" to
        // undo it; any other value sends type "1".
        if ("1".equals(serviceVo.getContact())) {
            bodyMap.put("type", "0");
        } else {
            bodyMap.put("type", "1");
        }
        loadData("F00.130", bodyMap, R.string.progress_dialog_tip_type1, new RequestAbstraceCallBack() {

            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                // The local state flips only on success: contact "1" with nums "12" becomes
                // contact "0" and nums "11", and the other branch adds one instead.
                if ("1".equals(serviceVo.getContact())) {
                    serviceVo.setContact("0");
                    serviceVo.setNums((StringUtil.string2int(serviceVo.getNums()) - 1) + "");
                } else {
                    serviceVo.setContact("1");
                    serviceVo.setNums((StringUtil.string2int(serviceVo.getNums()) + 1) + "");
                }
                updateCollect();

            }
        });
    }

    private void updateCollect() {
        // The null checks let this be called before the views or the data exist without failing.
        if (tvCollectionNum != null && serviceVo != null) {
            tvCollectionNum.setText(serviceVo.getNums());
            if ("1".equals(serviceVo.getContact())) {
                tvCollectionNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_service_collect_select, 0, 0, 0);
            } else {
                tvCollectionNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_service_collect_normal, 0, 0, 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a posted comment for this screen's request triggers the reload of the service data.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            //评价后返回
            loadHeadData();
        }
    }
}
