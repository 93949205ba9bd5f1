/*
 * Fragment that lists service orders in containerView, using its base class's refreshing list and
 * request type F00.124. Rows are bound from voList, the list returned by getViewListData, and each
 * row shows the first photo URL and the service name.
 */
package com.torbetra.longtutu.ui.service;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.fragement.RefreshingListLazyBaseFragment;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.tutu_service_vo.TTServiceVo;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MineServiceOrderListFragment
 * @Description: 服务订单列表
 */
public class MineServiceOrderListFragment extends RefreshingListLazyBaseFragment {
    /**
     * Returned by getViewListData and indexed by position in initCustomCovertView.
     */
    private ArrayList<TTServiceVo> voList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.fr_common_page;
    }


    @Override
    public void addCustomListViewToContainer(View listView) {
        // Removes earlier views before adding the list, so repeated calls keep only one list.
        containerView.removeAllViews();
        containerView.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and does not reuse convertView.
        View view = inflater.inflate(R.layout.item_mine_service_order_list, null);
        return view;
    }

    @Override
    public void initCustomCovertView(View convertView, int position) {
        TTServiceVo vo = voList.get(position);
        SimpleImageView servicePhoto = (SimpleImageView) convertView.findViewById(R.id.service_photo);
        // A null or empty URL list leaves the photo unset.
        if (vo.getUrls() != null && vo.getUrls().size() > 0) {
            servicePhoto.setImageURI(vo.getUrls().get(0));
        }


        TextView tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);

        TextView tv_service_time = (TextView) convertView.findViewById(R.id.tv_service_time);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);

        tvName.setText(vo.getServicename());

        TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);


    }


    @Override
    public List getViewListData() {
        return voList;
    }

    @Override
    public String getCustomRequestType() {
        // Same request type as the list in MineServiceListActivity.
        return "F00.124";
    }


}
