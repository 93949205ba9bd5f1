/*
 * Grid screen of bought services: it fills a two-column grid supplied by its base activity and
 * overrides the base hooks that build the request and the rows. onCreate assigns containerView and
 * then starts the first load. addCustomListViewToContainer places the grid in that container. Each
 * row is filled from voList, the same list returned by getViewListData, and shows a photo,
 * nickname, description, hourly price and a level badge. Tapping a row opens the service detail
 * with both the service id and the order id. The list request has type F00.132 and an empty body.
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

/**
 * 我购买的服务
 */
public class MineBuyServiceListActivity extends RefreshingGridBaseActivity{
    /**
     * Backing list for the rows: getViewListData returns this same instance, and
     * initCustomCovertView reads it by position.
     */
    ArrayList<TTServiceVo> voList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // containerView is assigned here, before loadListData starts the first request, because
        // addCustomListViewToContainer uses it without a null check.
        initView();
        loadListData();
    }


    private void initView() {
        containerView = (LinearLayout) findViewById(R.id.container_view);
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        // Clears the container first, so a repeated call replaces the grid rather than adding a
        // second one.
        containerView.removeAllViews();
        // Two columns with 5 dp gaps; the 5 dp side margins below make the outer edges match the
        // gap between the columns.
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
        // Inflates a new row on every call and ignores convertView. The photo area height is
        // 288/640 of the screen width, e.g. 1080*288/640 = 486 px; multiplying before dividing
        // avoids losing precision to integer division.
        View view = inflater.inflate(R.layout.item_service_list, null);
        view.findViewById(R.id.rl_photo).getLayoutParams().height = screenWidth * 288 / 640;
        return view;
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
        tv_price.setText(voList.get(position).getPrice() + "元/小时");
        ImageView iv_user_level = (ImageView) convertView.findViewById(R.id.iv_user_level);
        PublicUtils.setLevelLable(iv_user_level, voList.get(position).getUsertype(), voList.get(position).getSex(), voList.get(position).getLevel());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads voList when tapped, using the position captured at bind time, and passes
                // the order id as well as the service id.
                PublicUtils.goServiceDetail(mActivity, voList.get(position).getId(),voList.get(position).getOrderid());
            }
        });
    }

    @Override
    public String getCustomRequestType() {
        return "F00.132";
    }

    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        // Empty body: this request adds no parameters of its own.
        HashMap<String, String> bodyMap = new HashMap();
        return bodyMap;
    }

    @Override
    public List getViewListData() {
        return voList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_common_top_bar;
    }

    @Override
    protected String getViewTitle() {
        return "我购买的服务";
    }
}
