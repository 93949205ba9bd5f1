/*
 * Shows one service's details using a header that is already in the layout (ll_head), with no list
 * below it. onCreate reads the "id" extra, then initView wires the buttons and initHeadView
 * fetches the service with request "F00.120" into serviceVo. The buy and collect handlers and
 * updateCollect all depend on serviceVo, so they do nothing until that response arrives.
 * Collecting sends "F00.130" and, on success, flips the local collected flag and count without
 * refetching.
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

public class ServiceDetailBuySecondActivity extends TopBarBaseActivity {


    private TextView tvCollectionNum, tvBuy;
    private BannerListWrap bannerListWrap;
    private ServiceDetailHeadWrap serviceDetailHeadWrap;

    private String id = "";
    private String orderid = "";
    private View headView;
    /**
     * Null until the header response succeeds; both click handlers check it first.
     */
    private TTServiceVo serviceVo;

    @Override
    protected int getLayoutId() {
        return R.layout.act_service_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The field stays the empty string when the extra is missing or empty; it is sent as "id"
        // in both request types.
        if (!isEmpty(getIntent().getStringExtra("id"))) {
            id = getIntent().getStringExtra("id");
        }
        super.onCreate(savedInstanceState);
        initView();
        initHeadView();
    }

    private void initView() {

        tvCollectionNum = (TextView) findViewById(R.id.tv_collection_num);
        tvBuy = (TextView) findViewById(R.id.tv_buy);
        // Overrides the layout's button label; the click behavior below matches the list version
        // of this screen.
        tvBuy.setText("预约服务");
        tvBuy.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // A null or empty status is ignored; status "1" opens payment with the whole
                // serviceVo as the "service" extra, "0" and "-1" show messages, and any other
                // value does nothing.
                if (serviceVo != null && !StringUtil.isEmpty(serviceVo.getStatus())) {
                    if ("1".equals(serviceVo.getStatus())) {
                        Intent intent = new Intent(mActivity, ServicePayActivity.class);
                        intent.putExtra("service", serviceVo);
                        mActivity.startActivity(intent);
                    } else if ("0".equals(serviceVo.getStatus())) {
                        ToastTools.showToast(mActivity, "该服务暂停中，请稍后再试");
                    } else if ("-1".equals(serviceVo.getStatus())) {
                        ToastTools.showToast(mActivity, "该服务已删除,看看其他服务吧");
                    }
                }
            }
        });

        tvCollectionNum.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (serviceVo != null && !StringUtil.isEmpty(serviceVo.getStatus())) {
                    // Only status "-1" blocks collecting; every other non-empty status sends the
                    // toggle request.
                    if ("-1".equals(serviceVo.getStatus())) {
                        ToastTools.showToast(mActivity, "该服务已删除,看看其他服务吧");
                    } else {
                        collectService();
                    }
                }
            }
        });
    }

    private void initHeadView() {
        // The header comes from the inflated layout rather than a separate inflation, so it must
        // exist in act_service_detail before the wraps are built on it.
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
                // A null body leaves the screen unchanged. Each URL becomes one banner item of
                // type "0", for example two URLs give two items, and an empty list clears the
                // banner.
                if (((TTServiceBody) resultBody).getBody() != null) {
                    serviceVo = ((TTServiceBody) resultBody).getBody();
                    ArrayList<BannerVo> list = new ArrayList<>();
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
                    updateCollect();
                }
            }
        });
    }

    private void collectService() {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("id", id);
        // The type sent is the opposite of the current state: contact "1" sends "0", and any other
        // value, including null, sends "1".
        if ("1".equals(serviceVo.getContact())) {
            bodyMap.put("type", "0");
        } else {
            bodyMap.put("type", "1");
        }
        loadData("F00.130", bodyMap, R.string.progress_dialog_tip_type1, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                // The flag and the count change only after success: contact "1" with nums "5"
                // becomes "0" with "4", and contact "0" with "5" becomes "1" with "6".
                if ("1".equals(serviceVo.getContact())) {
                    serviceVo.setContact("0");
                    serviceVo.setNums(StringUtil.string2int(serviceVo.getNums()) - 1 + "");
                } else {
                    serviceVo.setContact("1");
                    serviceVo.setNums(StringUtil.string2int(serviceVo.getNums()) + 1 + "");
                }
                updateCollect();
            }
        });
    }

    private void updateCollect() {
        // Displays the count and chooses the selected or normal icon from contact; the guard makes
        // calls before the data arrives harmless.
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
    protected String getViewTitle() {
        return "服务详情";
    }
}
