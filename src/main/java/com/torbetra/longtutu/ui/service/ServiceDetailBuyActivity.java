/*
 * Shows one service's details with a header on top (image banner plus service info) and a
 * refreshing list of other service rows below. loadHeadData fetches the service with request
 * "F00.120" and stores it in serviceVo. The buy button, the collect toggle and updateCollect all
 * read serviceVo, so they do nothing until that first response arrives. The list rows come from
 * the base class's request, built from getCustomRequestType and getCustomRequestBodyMap, and are
 * rendered through the getCustom* overrides. Collecting sends "F00.130" and, on success, flips the
 * local collected flag and count without reloading.
 */
package com.torbetra.longtutu.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.ui.publicUse.BannerListWrap;
import com.torbetra.longtutu.vo.banner.BannerVo;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.tutu_service_vo.TTServiceBody;
import com.torbetra.longtutu.vo.tutu_service_vo.TTServiceVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceDetailBuyActivity extends RefreshingListBaseActivity {

    private TextView tvCollectionNum, tvBuy;
    private BannerListWrap bannerListWrap;
    private ServiceDetailHeadWrap serviceDetailHeadWrap;
    /**
     * Returned by getViewListData; its size alone decides the row count and the row type, so an
     * empty list still yields one empty-view row.
     */
    private List<TTServiceVo> voList = new ArrayList<TTServiceVo>();

    /**
     * Stays the empty string when the "id" extra is missing or empty; it is sent as "id" in all
     * three request types.
     */
    private String id = "";
    private String userid = "";
    private View headView;
    /**
     * Null until the first successful header response; each click handler checks it before acting.
     */
    private TTServiceVo serviceVo;

    @Override
    protected int getLayoutId() {
        return R.layout.act_service_detail_buy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so that id and userid are already set when
        // base-class setup runs.
        if (!isEmpty(getIntent().getStringExtra("id"))) {
            id = getIntent().getStringExtra("id");
        }
        if (!isEmpty(getIntent().getStringExtra("userid"))) {
            userid = getIntent().getStringExtra("userid");
        }
        super.onCreate(savedInstanceState);
        initView();
        initHeadView();
        loadListData();
    }

    private void initView() {
        // containerView is not declared here; addCustomListViewToContainer later clears it and
        // places the list in it.
        containerView = (LinearLayout) findViewById(R.id.container_view);
        tvCollectionNum = (TextView) findViewById(R.id.tv_collection_num);
        tvBuy = (TextView) findViewById(R.id.tv_buy);
        tvBuy.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // A null or empty status is ignored, and any status other than "1", "0" or "-1"
                // does nothing; only "1" opens payment, passing the whole serviceVo as the
                // "service" extra.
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
                    // Collecting is allowed for every non-empty status except "-1", so paused
                    // services ("0") can still be toggled.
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
        // Inflated with no parent, so it is not attached here; addHeadView adds it to the list as
        // a header.
        headView = inflater.inflate(R.layout.item_service_detail_head, null);
        bannerListWrap = new BannerListWrap(mActivity, headView, 150);
        serviceDetailHeadWrap = new ServiceDetailHeadWrap(mActivity, headView);
        loadHeadData();
    }

    private void addHeadView() {
        if (headView == null) {
            initHeadView();
        }
        // Adds the header only when the list exists and has none yet; removing before adding keeps
        // one copy, and passing false makes the header row non-selectable.
        if (getListView() != null && getListHeaderView() == null) {
            if (headView != null) {
                headView.setTag(getListHeaderViewTag());
                getListView().removeHeaderView(headView);
                getListView().addHeaderView(headView, null, false);
            }
        }
    }

    private void loadHeadData() {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("id", id);
        loadData("F00.120", bodyMap, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                // A null body leaves the previous serviceVo and header untouched. Each entry of
                // getUrls becomes one banner item of type "0", so three URLs give three banner
                // items; a null or empty list clears the banner.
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
        // The request type is the opposite of the current state: contact "1" (collected) sends
        // "0", and anything else, including null, sends "1".
        if ("1".equals(serviceVo.getContact())) {
            bodyMap.put("type", "0");
        } else {
            bodyMap.put("type", "1");
        }
        loadData("F00.130", bodyMap, R.string.progress_dialog_tip_type1, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                // The state is only flipped after the server succeeds. For example, contact "1"
                // with nums "12" becomes contact "0" with nums "11"; contact "0" with nums "12"
                // becomes "1" with "13".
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

    /**
     * Shows the count text and picks the selected or normal icon from contact; it is safe to call
     * before the views or the data exist.
     */
    private void updateCollect() {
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
    public String getCustomRequestType() {
        return "F00.121";
    }

    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("userid", userid);
        bodyMap.put("id", id);
        return bodyMap;
    }

    /**
     * Returns at least 1. With 0 items the list shows one row that getCustomListViewItemType marks
     * as type 0, the empty view; with 3 items it shows 3 rows of type 1.
     */
    @Override
    public int getCustomListCount() {
        int size = voList.size();
        if (size <= 0) {
            size = size + 1;
        }
        return size;
    }

    @Override
    public List getViewListData() {
        return voList;
    }

    @Override
    public void updateHeadData(ResponseBodyBase resultBod) {
        // On a pull-to-refresh the header is fetched again too, so the banner, the info and the
        // collect state stay current with the list.
        super.updateHeadData(resultBod);
        if (isListViewRefreshing()) {
            loadHeadData();
        }
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        // The header is added before the list is placed in the container. FOCUS_BEFORE_DESCENDANTS
        // lets the list take focus ahead of its row children.
        containerView.removeAllViews();
        addHeadView();
        getListView().setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        // Picks the layout from the item type: the service-row layout for type 1 and the
        // empty-view layout for type 0.
        return (getCustomListViewItemType(position) == 1) ?
                inflater.inflate(R.layout.item_his_other_service_list, null) :
                inflater.inflate(R.layout.item_listvew_empty_view, null);
    }

    @Override
    public int getCustomListViewItemType(int position) {
        // Every row has the same type, depending only on whether voList has any items; this
        // matches the two types declared by getCustomListViewTypeCount.
        return (voList.size() > 0) ? 1 : 0;
    }

    @Override
    public int getCustomListViewTypeCount() {
        return 2;
    }

    @Override
    public boolean ifNeedDataWhenListEmpty() {
        return true;
    }

    @Override
    public void initCustomCovertView(View convertView, int position) {
        // Skips binding for the single placeholder row shown when voList is empty.
        if (voList.size() > 0 && getCustomListViewItemType(position) == 1) {
            LinearLayout llFirst = (LinearLayout) convertView.findViewById(R.id.ll_first);
            // The ll_first block is shown only on row 0, so it appears once above the first
            // service.
            if (position == 0) {
                llFirst.setVisibility(View.VISIBLE);
            } else {
                llFirst.setVisibility(View.GONE);
            }
            final TTServiceVo vo = voList.get(position);
            SimpleImageView service_photo = (SimpleImageView) convertView.findViewById(R.id.service_photo);
            service_photo.setImageURI(vo.getUrl());

            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_name.setText(vo.getServicename());

            TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            tv_price.setText("单价" + vo.getPrice() + "/小时");

            TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            tv_num.setText("接单" + vo.getNums() + "笔");

            // Tapping a row opens the detail screen for that row's service id through PublicUtils.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublicUtils.goServiceDetailBuy(mActivity, vo.getId());
                }
            });
        }
    }

    @Override
    protected String getViewTitle() {
        return "服务详情";
    }

    @Override
    public boolean isShowEmpty() {
        return true;
    }
}
