/*
 * Shows the user's published services as a refreshing list whose rows are bound from voList, the
 * list handed to the base class through getViewListData and loaded with request type "F00.124".
 * Each row offers edit, pause or resume, comments and delete. Pause or resume and delete both go
 * through resetService, which posts request "F00.125". On success it patches or removes the
 * matching entry in voList, then calls updateListView, which resets the paging state and reloads
 * the list.
 */
package com.torbetra.longtutu.ui.service;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.fragement.RefreshingListLazyBaseFragment;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.tutu_service_vo.TTServiceVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//个人服务发布列表
public class MineServicePublishListFragment extends RefreshingListLazyBaseFragment{
    /**
     * Rows and resetService both index into this list by adapter position, so its order must match
     * the displayed rows.
     */
    private ArrayList<TTServiceVo> voList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fr_common_page;
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        containerView.removeAllViews();
        containerView.addView(listView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call rather than reusing convertView, so each row is
        // bound from scratch in initCustomCovertView.
        View view = inflater.inflate(R.layout.item_mine_service_list,null);
        return view;
    }

    @Override
    public void initCustomCovertView(View convertView, final int position) {
        // The position is captured as final so the click listeners can pass it to resetService
        // when they fire later.
        final TTServiceVo vo = voList.get(position);
        SimpleImageView service_photo = (SimpleImageView)convertView.findViewById(R.id.service_photo);
        // Only the first image URL is shown; with no URLs the image view is left as inflated.
        if (vo.getUrls()!=null && vo.getUrls().size()>0){
            service_photo.setImageURI(vo.getUrls().get(0));
        }
        TextView tv_name = (TextView)convertView.findViewById(R.id.tv_name);
        tv_name.setText(vo.getServicename());
        TextView tv_price = (TextView)convertView.findViewById(R.id.tv_price);
        tv_price.setText("¥"+vo.getPrice()+"/小时");

        TextView tv_num = (TextView)convertView.findViewById(R.id.tv_num);
        tv_num.setText("接单"+vo.getNums()+"笔");
        TextView tv_edit = (TextView)convertView.findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                Intent intent = new Intent(mActivity, PublishServiceActivity.class);
                intent.putExtra("service",vo);
                startActivityForResult(intent,1001);
            }
        });
        TextView tv_status = (TextView)convertView.findViewById(R.id.tv_status);
        // Status "1" shows the pause label; any other status, including null, shows the open
        // label.
        if ("1".equals(vo.getStatus())){
            tv_status.setText("暂停");
        }else{
            tv_status.setText("开启");
        }
        tv_status.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Sends the current status normalised to "1" or "0", since anything other than "1"
                // becomes "0"; resetService then requests the opposite value, so "1" sends "0" and
                // "0" sends "1".
                resetService(vo.getId(),"1".equals(vo.getStatus()) ? "1" : "0",position);
            }
        });
        TextView tv_comment = (TextView)convertView.findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                Intent intent = new Intent(mActivity,ServiceCommentListActivity.class);
                intent.putExtra("serviceid",vo.getId());
                intent.putExtra("title",vo.getServicename());
                startActivity(intent);
            }
        });
        TextView tv_delete = (TextView)convertView.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
               // "-1" is the delete marker; resetService forwards it unchanged and removes the row
               // on success.
               resetService(vo.getId(),"-1",position);
            }
        });
    }

    private void resetService(String id,final String status,final int position){

        HashMap<String,String> bodyMap = new HashMap<String,String>();
        bodyMap.put("id",id);
        // Maps the current status to the requested one: "1" becomes "0", "0" becomes "1", and
        // anything else is sent as "-1".
        if ("1".equals(status)){
            bodyMap.put("status","0");
        }else if ("0".equals(status)){
            bodyMap.put("status","1");
        }else{
            bodyMap.put("status","-1");
        }

        loadData("F00.125",bodyMap,R.string.progress_dialog_tip_type2, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                // The captured position may no longer be valid by the time the response arrives,
                // so an out-of-range index is ignored rather than throwing.
                if (position<0 || position>= voList.size())
                    return;
                // Uses the same mapping as the request body, so the local entry matches what the
                // server was asked to set.
                if ("1".equals(status)){
                    voList.get(position).setStatus("0");
                }else if ("0".equals(status)){
                    voList.get(position).setStatus("1");
                }else{
                    voList.remove(position);
                }
                updateListView();
            }
        });
    }

    @Override
    public List getViewListData() {
        return voList;
    }

    @Override
    public String getCustomRequestType() {
        return "F00.124";
    }

    @Override
    public void updateListView() {
        // Skips the reload when the fragment is no longer attached, for example when a request
        // callback returns after it has been removed.
        if (isAdded()){
            resetPageVo();
            loadListData();
        }
    }
}
