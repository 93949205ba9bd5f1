/*
 * Shows a refreshable list of video entries, fetched with request type "F00.12", on top of a base
 * list fragment that calls back here for layouts, the row count, row views and request fields. A
 * header view is inflated once and wrapped by HotHeadDataWrap, which receives the resume, pause
 * and destroy calls and reloads its data when the base class reports a head update during a
 * refresh. The top-bar icon sends the user to a tailoring or privilege screen depending on the
 * stored user type and level. Tapping a row records its position, so a later activity result
 * carrying a fan count can patch that row and redraw the list.
 */
package com.torbetra.longtutu.ui.main.fragment.frist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.uibase.fragement.RefreshingListLazyBaseFragment;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.ui.dream.tailor.DreamTailor2Activity;
import com.torbetra.longtutu.ui.main.hot.HotHeadDataWrap;
import com.torbetra.longtutu.ui.userHome.privilege.DreamPrivilegeActivity;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 最热的list页面
 */
public class FragmentHot extends RefreshingListLazyBaseFragment {
    private static final String TAG = FragmentHot.class.getSimpleName();
    /**
     * Row data shared by getCustomListCount, initCustomCovertView and getViewListData, so the
     * count, the bound positions and the list handed to the base class all refer to this one
     * instance.
     */
    private ArrayList<VideoVo> voList = new ArrayList<VideoVo>();

    private View mHeadView;
    private HotHeadDataWrap hotHeadDataWrap;//头部的包裹一些布局的view

    /**
     * Position of the last tapped row; it stays -1 until a row is clicked, and onActivityResult
     * checks it against the current list bounds before using it.
     */
    private int selectPosition = -1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the header here; addHeadView rebuilds it if mHeadView is still null when the list
        // is attached.
        initHeadView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The wrapper exists only after initHeadView has run, so each lifecycle call is guarded.
        if(hotHeadDataWrap!=null){
            hotHeadDataWrap.onReusme();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(hotHeadDataWrap!=null){
            hotHeadDataWrap.onPause();
        }
    }

    @Override
    public void initTopBarContent(View fragmentView) {
        super.initTopBarContent(fragmentView);
        // The icon is hidden when the stored user type is "2" and shown for any other type,
        // including an empty one.
        ImageView iv_dream_custom = (ImageView)fragmentView.findViewById(R.id.iv_dream_custom);
        //这里需要根据情况来显 示隐藏
        if("2".equals(getUserInfoUtil().getSpUserType())){
            iv_dream_custom.setVisibility(View.GONE);
        }else{
            iv_dream_custom.setVisibility(View.VISIBLE);
        }
        iv_dream_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type "3" can reach tailoring, and its level must be non-empty and at least
                // 5: level "4" opens the upgrade dialog, while level "5" opens
                // DreamTailor2Activity. Any other type gets the purchase dialog instead. In both
                // dialogs the left button opens DreamPrivilegeActivity.
                if("3".equals(getUserInfoUtil().getSpUserType())) {
                    if (StringUtil.isEmpty(getUserInfoUtil().getSpUserLevel())||StringUtil.string2int(getUserInfoUtil().getSpUserLevel())<5) {
                        DialogCustom.showAlignCenterDoubleDialog(mActivity, "您的等级未达到5级，请先升级", mActivity.getResources().getString(R.string.no), mActivity.getResources().getString(R.string.yes), new DialogCustom.CustomDialogDouble() {
                            @Override
                            public void rightButtonClicked() {

                            }

                            @Override
                            public void leftButtonClicked() {
                                Intent intent = new Intent();
                                intent.setClass(mActivity, DreamPrivilegeActivity.class);
                                mActivity.startActivity(intent);
                            }
                        });
                        // Without this return, the tailoring screen would open right after the
                        // upgrade dialog is shown.
                        return;
                    }
                    //点击定制
                    Intent intent = new Intent();
                    intent.setClass(mActivity, DreamTailor2Activity.class);
                    mActivity.startActivity(intent);
                }else{
                    //圆梦只能针对大咖使用
                    DialogCustom.showAlignCenterDoubleDialog(mActivity,"您的等级不够，请先购买～",mActivity.getResources().getString(R.string.no),mActivity.getResources().getString(R.string.yes),new DialogCustom.CustomDialogDouble() {
                        @Override
                        public void rightButtonClicked() {

                        }

                        @Override
                        public void leftButtonClicked() {
                            Intent intent = new Intent(mActivity, DreamPrivilegeActivity.class);
                            mActivity.startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fr_hot_page;
    }

    protected int getHeadLayoutId() {
        return R.layout.item_hot_head_layout;
    }

    @Override
    public void updateHeadData(ResponseBodyBase resultBod) {
        super.updateHeadData(resultBod);
        try {
            // The header reloads only while the list is refreshing, not on every head update. Any
            // exception from the reload is swallowed, so the header cannot interrupt the base list
            // update.
            if (isListViewRefreshing()&&hotHeadDataWrap!=null) {
                hotHeadDataWrap.loadListDate();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected String getViewTitle() {
        return "";
    }


    /**********
     * 如果有顶部的view需要重写此方法，addCustomListViewToContainer把其他布局view添加进去。
     *
     * @param listView 主要list的view
     *
     ************/
    @Override
    public void addCustomListViewToContainer(View listView) {
        // The container is cleared first, so repeated calls never stack several list views. The
        // header is then attached to the list before the list is added to fill the container.
        containerView.removeAllViews();
        addHeadView();
        containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

    }

    /***
     * 初始化头部view及其数据包装
     */
    private void initHeadView() {
        // Inflated without a parent. The wrapper is rebuilt alongside it, so hotHeadDataWrap
        // always drives the current mHeadView.
        mHeadView = inflater.inflate(getHeadLayoutId(), null);
        hotHeadDataWrap = new HotHeadDataWrap(mActivity,mHeadView);
    }

    /****
     * 添加headlistView
     */
    private void addHeadView() {
        if (mHeadView == null) {
            initHeadView();
        }
        // A header is added only when the base class finds none. The tag lets getListHeaderView
        // locate it later. Removing before adding keeps the same view from being attached twice,
        // and the false flag makes the header unselectable.
        if (getListView() != null && getListHeaderView() == null) {
            if (mHeadView != null) {
                mHeadView.setTag(getListHeaderViewTag());
                getListView().removeHeaderView(mHeadView);
                getListView().addHeaderView(mHeadView, null, false);
            }
        }
    }

    @Override
    public int getCustomListCount() {
        return voList.size();
    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call. The photo height is 400/640 of the screen width,
        // for example 720 px wide gives 720*400/640 = 450 px. Multiplying before dividing matters,
        // because 400/640 alone is 0 in integer math.
        View view = inflater.inflate(R.layout.item_hot_list_layout, null);
        View rlPhoto = view.findViewById(R.id.user_big_photo);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlPhoto.getLayoutParams();

        layoutParams.height = screenWidth*400/640;

        rlPhoto.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void initCustomCovertView(View parview, final int position) {
        // The position comes from the base adapter and must be below voList.size(), as reported by
        // getCustomListCount.
        final VideoVo videoVo = voList.get(position);

        SimpleImageView user_big_photo = (SimpleImageView)parview.findViewById(R.id.user_big_photo);
        user_big_photo.setImageURI(videoVo.getUrl());
        SimpleImageView user_photo = (SimpleImageView)parview.findViewById(R.id.user_photo);
        user_photo.setImageURI(videoVo.getPhoto());

        TextView tv_online = (TextView)parview.findViewById(R.id.tv_online);
        // Only a hot value of "1" shows the online label; null or any other value shows offline.
        if("1".equals(videoVo.getHot())){
            tv_online.setText("在线");
        }else{
            tv_online.setText("离线");
        }
        //内容和用户性别等级
        ImageView iv_user_level = (ImageView)parview.findViewById(R.id.iv_user_level);
        PublicUtils.setLevelLable(iv_user_level,videoVo.getUsertype(),videoVo.getSex(),videoVo.getLevel());

        TextView tv_name = (TextView)parview.findViewById(R.id.tv_name);
        tv_name.setText(videoVo.getNickname());
        LinearLayout ll_dream = (LinearLayout)parview.findViewById(R.id.ll_dream);

        LinearLayout ll_distance = (LinearLayout)parview.findViewById(R.id.ll_distance);
        TextView tv_distance = (TextView)parview.findViewById(R.id.tv_distance);
        // When the distance is empty the row is made INVISIBLE rather than GONE, so it still takes
        // up its space and the layout does not shift.
        if(!StringUtil.isEmpty(videoVo.getDistance())){
            ll_distance.setVisibility(View.VISIBLE);
            tv_distance.setText(videoVo.getDistance());
        }else{
            ll_distance.setVisibility(View.INVISIBLE);
        }
        TextView tv_des = (TextView)parview.findViewById(R.id.tv_des);
        PublicUtils.setTextWithEmptyGone(tv_des,videoVo.getTitle());
        TextView tv_addr = (TextView)parview.findViewById(R.id.tv_addr);
        tv_addr.setText(videoVo.getAddress());
        TextView tv_collect = (TextView)parview.findViewById(R.id.tv_collect);
        PublicUtils.setTextWithEmpty0(tv_collect,videoVo.getNums());
        // The click stores this row's position before opening the user's home, so onActivityResult
        // knows which row to update when that screen returns.
        parview.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                selectPosition = position;
                PublicUtils.goUserHome(mActivity,videoVo.getUserid());
            }
        });
        // The dream block appears only for user type "2" with a non-empty address; every other row
        // hides it completely.
        if("2".equals(videoVo.getUsertype())&&!StringUtil.isEmpty(videoVo.getAddress())){
            ll_dream.setVisibility(View.VISIBLE);
        }else{
            ll_dream.setVisibility(View.GONE);
        }
    }

    @Override
    public String getCustomRequestType() {
        // The base class sends this request type with the empty body from getCustomRequestBodyMap,
        // so no extra fields are posted.
        return "F00.12";
    }

    @Override
    public List getViewListData() {
        return voList;
    }

    /***
     * json或键值对
     * @return
     */
    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        return bodyMap;
    }

    /***
     * 是否显示空白页
     * @return
     */
    @Override
    public boolean isShowEmpty() {
        // Lets the base class show its empty page when voList has no rows.
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(hotHeadDataWrap!=null){
            hotHeadDataWrap.onDestory();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回之后更新关注的变化
        if(requestCode==111&&resultCode==111){
            if(data!=null&&!StringUtil.isEmpty(data.getStringExtra("fans"))&&!StringUtil.isEmpty(data.getStringExtra("userid"))){
                //更新对应selectPosition的关注数量
                if(selectPosition>=0&&selectPosition<voList.size()&&voList.get(selectPosition).getUserid().equals(data.getStringExtra("userid"))){
                    //说明是这个那么这里更新
                    voList.get(selectPosition).setNums(data.getStringExtra("fans"));
                    //刷新列表
                    updateListView();
                }
            }
        }
    }
}
