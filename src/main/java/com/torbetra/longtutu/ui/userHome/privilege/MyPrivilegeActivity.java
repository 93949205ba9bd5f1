/*
 * Shows the user's privileges as a list with pull-to-refresh disabled, a header with a top banner
 * image, a footer with the level badge and a link to DreamPrivilegeActivity, and a bottom advert
 * image that appears when the response carries one. The overrides of getCustomRequestType,
 * getViewListData and the two row methods connect this screen to the base list activity, and rows
 * are read from voList. The static isNeedRefresh flag makes onResume redraw the badge and reload.
 */
package com.torbetra.longtutu.ui.userHome.privilege;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.pulltorefresh.PullToRefreshBase;
import com.obnovan.base.widgets.pulltorefresh.PullToRefreshListView;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.payUtils.PayResultCallBack;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.banner.BannerVo;
import com.torbetra.longtutu.vo.pay_vo.PayVo;
import com.torbetra.longtutu.vo.privilega_vo.PrivilegeListBody;
import com.torbetra.longtutu.vo.privilega_vo.PrivilegeListVo;
import com.torbetra.longtutu.vo.privilega_vo.PrivilegeVo;

import java.util.ArrayList;
import java.util.List;


public class MyPrivilegeActivity extends RefreshingListBaseActivity{


    private TextView tv_level;
    private SimpleImageView banner_bottom_photo;
    /**
     * Backing list returned by getViewListData and read by position when rows are filled.
     */
    ArrayList<PrivilegeVo> voList = new ArrayList<>();
    /**
     * Static so that other screens can set it. It is only read in this class, and while true each
     * onResume redraws the badge and reloads.
     */
    public static boolean isNeedRefresh = false;
    private TextView tv_check;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        containerView = (ViewGroup)findViewById(R.id.container_view);
        // loadListData starts before initView builds the header, footer and advert views.
        loadListData();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isNeedRefresh){
            // tv_level is assigned in initView, and this check avoids a NullPointerException if
            // initView has not run.
            if(tv_level!=null){
                // A missing level or level "0" shows the not-opened text. Otherwise the badge
                // drawable comes from PublicUtils using user type, sex and level.
                if(isEmpty(getUserInfoUtil().getSpUserLevel())
                        ||"0".equals(getUserInfoUtil().getSpUserLevel())){
                    tv_level.setText("尚未开通");
                }else{
                    tv_level.setText("");
                    tv_level.setBackgroundResource(PublicUtils.getResourceLevel(getUserInfoUtil().getSpUserType(),
                            getUserInfoUtil().getSpUserSex(),getUserInfoUtil().getSpUserLevel()));
                }
            }
            loadListData();
        }
    }

    /**
     * Reloads the list and shows a toast on success; a failure only shows a toast.
     */
    PayResultCallBack mPayRsultCallBack = new PayResultCallBack() {
        @Override
        public void onSucceed(PayVo payVo) {
            loadListData();
            ToastTools.showToast(mActivity, "购买成功");
        }
        @Override
        public void onFailure() {
            ToastTools.showToast(mActivity, "购买失败");
        }
    };
    @Override
    public void updateHeadData(ResponseBodyBase resultBod) {
        super.updateHeadData(resultBod);
        // The cast assumes the body is a PrivilegeListBody; any other subtype throws
        // ClassCastException.
        final PrivilegeListVo listvo = ((PrivilegeListBody)resultBod).getBody();
        // The advert is shown only when the body has an image URL, and it becomes clickable only
        // when a link URL is also present.
        if(listvo!=null&&!isEmpty(listvo.getAdviurl())){
            banner_bottom_photo.setVisibility(View.VISIBLE);
            banner_bottom_photo.setImageURI(listvo.getAdviurl());
            if(!isEmpty(listvo.getAdvurl())){
                banner_bottom_photo.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        BannerVo mbvo = new BannerVo();
                        mbvo.setHtmlurl(listvo.getAdvurl());
                        PublicUtils.goWebViewPage(mActivity,mbvo);
                    }
                });
            }
        }
    }

    View mHeadView;
    View mFootView;

    private void initView() {
        mHeadView = inflater.inflate(R.layout.item_my_privilege_head,null);
        mFootView = inflater.inflate(R.layout.item_my_privilege_foot,null);
        ImageView banner_top_photo =(ImageView) mHeadView.findViewById(R.id.banner_top_photo);
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams)banner_top_photo.getLayoutParams();
        // Top banner height follows a 640:314 ratio of screen width. For example, a width of 720
        // gives 720*314/640 = 353 pixels after integer division.
        topParams.height = screenWidth*314/640;
        tv_check = (TextView)mFootView. findViewById(R.id.tv_check);
        tv_check.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                jumpEnvent(DreamPrivilegeActivity.class);
            }
        });
        tv_level = (TextView)mFootView.findViewById(R.id.tv_level);
        if(isEmpty(getUserInfoUtil().getSpUserLevel())
                ||"0".equals(getUserInfoUtil().getSpUserLevel())){
            tv_level.setText("尚未开通");
        }else{
            tv_level.setText("");
            tv_level.setBackgroundResource(PublicUtils.getResourceLevel(getUserInfoUtil().getSpUserType(),
                    getUserInfoUtil().getSpUserSex(),getUserInfoUtil().getSpUserLevel()));
        }
        // The bottom advert is in the activity layout, so it is found on the activity and hidden
        // until updateHeadData shows it.
        banner_bottom_photo = (SimpleImageView)findViewById(R.id.banner_bottom_photo);
        banner_bottom_photo.setVisibility(View.GONE);
        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams)banner_bottom_photo.getLayoutParams();
        // A 640:200 ratio, so a width of 720 gives 225 pixels.
        bottomParams.height = screenWidth*200/640;
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        PullToRefreshListView listRefresh = (PullToRefreshListView)listView;
        listRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        // Emptying the container keeps a single list view, which fills it with -1 (MATCH_PARENT)
        // on both axes.
        containerView.removeAllViews();
        containerView.addView(listView, new LinearLayout.LayoutParams(-1, -1));
        addHeadView();
        addFootView();
    }
    private void addHeadView(){
        if(getListView()== null) return;
        // The header is added once, as a non-selectable header, when getListHeaderView finds none.
        // It gets the header tag first and any earlier attachment is removed.
        if(getListHeaderView() == null&&mHeadView!= null){
            mHeadView.setTag(getListHeaderViewTag());
            getListView().removeHeaderView(mHeadView);
            getListView().addHeaderView(mHeadView,null,false);
        }
    }
    private void addFootView(){
        if(getListView()== null) return;
        // The "footview" tag is searched for before adding, so the footer is added at most once.
        if(getListView().findViewWithTag("footview") ==  null&&mFootView!= null){
            mFootView.setTag("footview");
            getListView().addFooterView(mFootView);
        }
    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated for every position, and convertView is ignored.
        return inflater.inflate(R.layout.item_privilege,null);
    }

    @Override
    public void initCustomCovertView(View convertView, int position) {
        final PrivilegeVo vo = voList.get(position);
        SimpleImageView userPhoto = (SimpleImageView)convertView.findViewById(R.id.user_photo);
        // When a privilege has no image URL, the row shows the local privilege-message drawable.
        if(isEmpty(vo.getUrl())){
            userPhoto.setImageURI(R.drawable.ic_privilege_message);
        }else{
            userPhoto.setImageURI(vo.getUrl());
        }
        TextView tv_name = (TextView)convertView.findViewById(R.id.tv_name);
        PublicUtils.setTextWithEmptyGone(tv_name,vo.getName());
        TextView  tvPrice = (TextView)convertView.findViewById(R.id.tv_price);
        // The price text puts the currency sign first. For example, price 30 and month 3 give
        // "¥30/3个月".
        PublicUtils.setTextWithEmptyGone(tvPrice,"¥"+vo.getPrice()+"/"+vo.getMonth()+"个月");
        TextView  tvOpen = (TextView)convertView.findViewById(R.id.tv_open);
    }

    @Override
    public boolean ifNeedDataWhenListEmpty() {
        return true;
    }

    @Override
    public boolean isShowEmpty() { return true; }

    @Override
    public String getCustomRequestType() {
        // The request type code for the list load.
        return "F00.100";
    }

    @Override
    public List getViewListData() {
        return voList;
    }

    @Override
    protected String getViewTitle() {
        return "我的特权";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_privilege_my;
    }
}
