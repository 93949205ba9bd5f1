/*
 * Lists users through the hooks of RefreshingListBaseActivity. The hooks supply the request type,
 * a body carrying the stored user id, the row layout and the row binding. voList is handed to the
 * base class through getViewListData, and each row reads its user from it by position. onCreate
 * finds the container, resets paging and then starts the first load, so the container is set
 * before any list view is added to it.
 */
package com.torbetra.longtutu.ui.userHome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我关注的追梦人
 *
 */
public class MyDreamCatcher2ListActivity extends RefreshingListBaseActivity {

    private ArrayList<UserVo> voList=new ArrayList<UserVo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        resetPageVo();
        loadListData();
    }

    private void initView(){
        // Assigned before the first load, because addCustomListViewToContainer adds into this
        // container.
        containerView=(LinearLayout) findViewById(R.id.container_view);
    }


    @Override
    public List getViewListData() {
        return voList;
    }



    @Override
    public int getLayoutId() {
        return R.layout.act_common_top_bar;
    }

    @Override
    protected String getViewTitle() {
        return "关注的追梦人";
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        // Removing earlier children first leaves the list view as the container's only child.
        containerView.removeAllViews();
        containerView.addView(listView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getCustomCovertView(int i, View convertView, ViewGroup viewGroup) {
        // convertView is ignored and a fresh row is inflated for every position. As a result,
        // fields skipped in initCustomCovertView show the layout defaults rather than another
        // user's data.
        convertView = inflater.inflate(R.layout.item_dream_catcher_list_2, null);
        return convertView;
    }

    @Override
    public void initCustomCovertView(View convertView, int position) {
        final UserVo userVo = voList.get(position);
        convertView.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                PublicUtils.goUserHome(mActivity, userVo.getUserid());
            }
        });
        SimpleImageView headSimg = (SimpleImageView) convertView.findViewById(R.id.head_simg);
        ImageView genderImg = (ImageView) convertView.findViewById(R.id.gender_img);
        TextView nameTv = (TextView) convertView.findViewById(R.id.nickname_tv);
        TextView idTv = (TextView) convertView.findViewById(R.id.id_tv);
        TextView sign = (TextView) convertView.findViewById(R.id.sign_tv);
        headSimg.setImageURI(userVo.getPhoto());
        // Empty nickname, id or remark values are skipped, so those text views keep the layout
        // text.
        if (!TextUtils.isEmpty(userVo.getNickname())) {
            nameTv.setText(userVo.getNickname());
        }
        if (!TextUtils.isEmpty(userVo.getId())) {
            idTv.setText(userVo.getId());
        }
        if (!TextUtils.isEmpty(userVo.getRemark())) {
            sign.setText(userVo.getRemark());
        }
        if ("1".equals(userVo.getSex())) {//女
            genderImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_female));
        } else if ("2".equals(userVo.getSex())) {//男
            genderImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
        } else {
            genderImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_female));
        }
        
    }

    @Override
    public String getCustomRequestType() {
        return "F00.63";
    }

    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String,String> bodyMap = new HashMap<>();
        // The request is scoped to the stored current user id, sent under the key "userid".
        bodyMap.put("userid",getUserInfoUtil().getSpUserId());
        return bodyMap;
    }

}
