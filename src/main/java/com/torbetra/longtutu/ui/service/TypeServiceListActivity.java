/*
 * Shows the services of one type as a two-column grid that the base class loads and refreshes. It
 * sends the type id from the intent as the request body and uses the type name as the screen
 * title. Each cell shows the photo, nickname, description, price and level badge of one item.
 * Tapping a cell opens that service's detail and buy screen.
 */
package com.torbetra.longtutu.ui.service;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.grid.RefreshingGridBaseActivity;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.tutu_service_vo.TTServiceVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TypeServiceListActivity extends RefreshingGridBaseActivity {
    /**
     * The same list instance is returned by getViewListData and indexed by position when cells are
     * filled.
     */
    ArrayList<TTServiceVo> voList = new ArrayList<>();

    // ----------传递的参数-------------
    private String serviceId = "";
    private String service = "";

    /**
     * Both extras are read before super.onCreate. A missing or empty extra leaves the field as "".
     * The container is looked up before loadListData runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!isEmpty(getIntent().getStringExtra("serviceid"))) {
            serviceId = getIntent().getStringExtra("serviceid");
        }
        if (!isEmpty(getIntent().getStringExtra("service"))) {
            service = getIntent().getStringExtra("service");
        }

        super.onCreate(savedInstanceState);
        initView();
        loadListData();
    }
    private void initView(){
        containerView = (LinearLayout) findViewById(R.id.container_view);
    }
    @Override
    public void addCustomListViewToContainer(View listView) {
        containerView.removeAllViews();
        getGridView().setNumColumns(2);

        getGridView().setHorizontalSpacing(DeviceInfoUtil.dip2px(mActivity, 5));
        getGridView().setVerticalSpacing(DeviceInfoUtil.dip2px(mActivity, 5));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = DeviceInfoUtil.dip2px(mActivity, 5);
        layoutParams.rightMargin = DeviceInfoUtil.dip2px(mActivity, 5);
        containerView.addView(listView, layoutParams);
    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.item_service_list, null);
        convertView.findViewById(R.id.rl_photo).getLayoutParams().height = screenWidth * 288 / 640;
        return convertView;
    }

    @Override
    public void initCustomCovertView(View convertView, final int position) {
        SimpleImageView iv = (SimpleImageView) convertView.findViewById(R.id.service_photo);
        iv.setImageURI(voList.get(position).getUrl());

        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(voList.get(position).getNickname());

        TextView tv_des = (TextView) convertView.findViewById(R.id.tv_des);
        tv_des.setText(voList.get(position).getContent());

        TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        tv_price.setText("¥" + voList.get(position).getPrice());

        ImageView iv_user_level = (ImageView) convertView.findViewById(R.id.iv_user_level);
        PublicUtils.setLevelLable(iv_user_level, voList.get(position).getUsertype(), voList.get(position).getSex(), voList.get(position).getLevel());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets both the owner's user id and the service id of the tapped
                // item.
                PublicUtils.goServiceDetailBuy(mActivity, voList.get(position).getUserid(), voList.get(position).getId());

            }
        });
    }

    @Override
    public String getCustomRequestType() {
        return "F00.119";
    }

    /**
     * Only the type id is sent. When no "serviceid" extra was given it is "".
     */
    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("id", serviceId);
        return bodyMap;
    }

    @Override
    public List getViewListData() {
        return voList;
    }

    @Override
    public boolean isShowEmpty() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_common_top_bar;
    }

    /**
     * The title is the "service" extra, or "" when that extra was missing.
     */
    @Override
    protected String getViewTitle() {
        return service;
    }
}
