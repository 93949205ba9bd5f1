/*
 * Shows the user's privileges as a list with pull-to-refresh turned off, a header, a footer
 * holding the level badge and a link to DreamPrivilegeActivity, and a bottom advert image that
 * appears only when the response carries one. The overrides of getCustomRequestType,
 * getViewListData and the two row methods connect this screen to the base list activity, and rows
 * are built from voList. Each row's open button starts a payment through PayFactory. On success
 * the list reloads and loadGoodsData posts a separate F00.100 request that fills its own paging
 * state and saves an expiry in shared preferences. The static isNeedRefresh flag makes onResume
 * redraw the badge and reload.
 */
package com.torbetra.longtutu.ui.userHome.privilege;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.pulltorefresh.PullToRefreshBase;
import com.obnovan.base.widgets.pulltorefresh.PullToRefreshListView;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.jsonparser.InterfaceResultParser;
import com.torbetra.longtutu.base.loopj.RequestPostJsonWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.database.UserDataManager;
import com.torbetra.longtutu.global.RequestClient;
import com.torbetra.longtutu.payUtils.PayFactory;
import com.torbetra.longtutu.payUtils.PayResultCallBack;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.utils.SharePreUtils;
import com.torbetra.longtutu.vo.banner.BannerVo;
import com.torbetra.longtutu.vo.pay_vo.PayVo;
import com.torbetra.longtutu.vo.privilega_vo.PrivilegeListBody;
import com.torbetra.longtutu.vo.privilega_vo.PrivilegeListVo;
import com.torbetra.longtutu.vo.privilega_vo.PrivilegeVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;
import com.torbetra.longtutu.vo.vip_privce_vo.VipProviceVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;


public class MyPrivilege2Activity extends RefreshingListBaseActivity{


    private TextView tv_level;
    private SimpleImageView banner_bottom_photo;
    /**
     * Backing list returned by getViewListData and read by position in initCustomCovertView;
     * loadGoodsData appends to the separate list field, not to this one.
     */
    ArrayList<PrivilegeVo> voList = new ArrayList<>();
    /**
     * Static so that other screens can set it. It is only read in this class, so while it stays
     * true every onResume redraws the badge and reloads.
     */
    public static boolean isNeedRefresh = false;
    private TextView tv_check;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        containerView = (ViewGroup)findViewById(R.id.container_view);
        initView();
        loadListData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isNeedRefresh){
            // tv_level is assigned in initView, and this check avoids a NullPointerException if
            // initView has not run.
            if(tv_level!=null){
                // A missing level or level "0" shows the not-opened text. Otherwise the text is
                // cleared and the background becomes the badge drawable that PublicUtils picks
                // from user type, sex and level.
                if(isEmpty(getUserInfoUtil().getSpUserLevel())||"0".equals(getUserInfoUtil().getSpUserLevel())){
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
     * Payment result handler passed to PayFactory.Pay from each row's open button.
     */
    PayResultCallBack mPayRsultCallBack = new PayResultCallBack() {
        @Override
        public void onSucceed(PayVo payVo) {
            // On success the list reloads through the base class, and loadGoodsData then posts its
            // own F00.100 request.
            loadListData();
            ToastTools.showToast(mActivity, "购买成功");
            loadGoodsData();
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
        // The advert stays GONE, as initView sets it, unless the body has an image URL. The click
        // handler is attached only when a link URL is also present, and it opens that link through
        // goWebViewPage.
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
        // Header and footer are created here, before the first load attaches the list view.
        mHeadView = inflater.inflate(R.layout.item_my_privilege_head_2,null);
        mFootView = inflater.inflate(R.layout.item_my_privilege_foot_2,null);
        // The footer's check text opens DreamPrivilegeActivity.
        tv_check = (TextView)mFootView. findViewById(R.id.tv_check);
        tv_check.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                jumpEnvent(DreamPrivilegeActivity.class);
            }
        });
        tv_level = (TextView)mFootView.findViewById(R.id.tv_level);
        if(isEmpty(getUserInfoUtil().getSpUserLevel())||"0".equals(getUserInfoUtil().getSpUserLevel())){
            tv_level.setText("尚未开通");
        }else{
            tv_level.setText("");
            tv_level.setBackgroundResource(PublicUtils.getResourceLevel(getUserInfoUtil().getSpUserType(),
                    getUserInfoUtil().getSpUserSex(),getUserInfoUtil().getSpUserLevel()));
        }
        // The bottom advert belongs to the activity layout, not to the header or footer, so it is
        // looked up on the activity.
        banner_bottom_photo = (SimpleImageView)findViewById(R.id.banner_bottom_photo);
        banner_bottom_photo.setVisibility(View.GONE);
        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams)banner_bottom_photo.getLayoutParams();
        // Height follows a 640:200 ratio of screen width with integer division. For example, a
        // width of 1080 gives 1080*200/640 = 337 pixels. Multiplying first keeps the fraction from
        // truncating to zero.
        bottomParams.height = screenWidth*200/640;
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        PullToRefreshListView listRefresh = (PullToRefreshListView)listView;
        // With pull-to-refresh disabled, reloads come from explicit loadListData calls rather than
        // a pull gesture.
        listRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        // Emptying the container first means a repeated call leaves one list view, which fills the
        // container with -1 (MATCH_PARENT) on both axes.
        containerView.removeAllViews();
        containerView.addView(listView, new LinearLayout.LayoutParams(-1, -1));
        addHeadView();
        addFootView();
    }
    private void addHeadView(){
        if(getListView()== null) return;
        // The header is added only when getListHeaderView returns null. mHeadView first gets the
        // header tag, any earlier attachment is removed, and it is then added as a non-selectable
        // header.
        if(getListHeaderView() == null&&mHeadView!= null){
            mHeadView.setTag(getListHeaderViewTag());
            getListView().removeHeaderView(mHeadView);
            getListView().addHeaderView(mHeadView,null,false);
        }
    }
    private void addFootView(){
        if(getListView()== null) return;
        // Tagging the footer "footview" and searching for that tag means repeated calls add it at
        // most once.
        if(getListView().findViewWithTag("footview") ==  null&&mFootView!= null){
            mFootView.setTag("footview");
            getListView().addFooterView(mFootView);
        }
    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated for every position, and convertView is ignored.
        return inflater.inflate(R.layout.item_privilege_2,null);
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
        // The price text joins price and month count. For example, price 30 and month 3 give
        // "30元/3个月".
        PublicUtils.setTextWithEmptyGone(tvPrice,vo.getPrice()+"元/"+vo.getMonth()+"个月");
        TextView  tvOpen = (TextView)convertView.findViewById(R.id.tv_open);
        TextView tv_des = (TextView)convertView.findViewById(R.id.tv_des);
        PublicUtils.setTextWithEmptyInvisable(tv_des,vo.getDes());
        TextView tvState = (TextView)convertView.findViewById(R.id.tv_state);
        // User type "3" sees the in-use state and a disabled, already-opened button. Other users
        // get an enabled button whose label depends on the expiry.
        if("3".equals(getUserInfoUtil().getSpUserType())){
            tvState.setText("使用中");
            tvOpen.setText("已开通");
            tvOpen.setEnabled(false);
        }else{
            tvOpen.setEnabled(true);
            if(isEmpty(vo.getExp())){
                tvState.setText("尚未开通");
            }else{
                // compareDate receives the expiry, the current time and the pattern. A true result
                // labels the button as renew, and false labels it as open.
                if(DateUtil.compareDate(vo.getExp(),DateUtil.getNowDate(),"yyyy-MM-dd HH:mm:ss")){
                    tvState.setText("使用中");
                    tvOpen.setText("续费");
                }else{
                    tvOpen.setText("开通");
                    tvState.setText("已过期");
                }
                // The state text ends up as the expiry reformatted to yyyy.MM.dd plus the due
                // suffix, so the branch above only decides the button label.
                tvState.setText(DateUtil.getTimeFromFromat(vo.getExp(),"yyyy.MM.dd")+"到期");
            }
        }
        // Pays for this row's privilege. A UserVo carries the stored user id, a VipProviceVo
        // carries the privilege id and type "1", and the outcome goes to mPayRsultCallBack.
        tvOpen.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                UserVo mUservo = new UserVo();
                VipProviceVo mVipProviceVo = new VipProviceVo();
                mUservo.setUserid(getUserInfoUtil().getSpUserId());
                mVipProviceVo.setPid(vo.getId());
                mVipProviceVo.setType("1");
                PayFactory.Pay(mActivity,mUservo,mVipProviceVo,mPayRsultCallBack);
            }
        });
    }

    @Override
    public boolean ifNeedDataWhenListEmpty() {
        return true;
    }

    @Override
    public boolean isShowEmpty() { return true; }

    @Override
    public String getCustomRequestType() {
        // The request type code for the list load; loadGoodsData sends and parses the same code.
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

    /**
     * Posts one F00.100 request with an empty body map and the current page, page size and
     * totalRows. On success it appends the returned details to list and stores an expiry under
     * "exp". On failure or an empty page it steps page back by one unless page is already 1.
     */
    private void  loadGoodsData(){
        HashMap<String ,String > bodyMap = new HashMap<String ,String >();
        // The token comes from user preferences opened with UserDataManager.mContext, not with
        // this activity.
        StringEntity stringEntity = RequestPostJsonWrap.generateCommonPostEntity(
                mActivity,
                "F00.100",
                UserInfoPreUtil.getInstance(UserDataManager.mContext).getSpUserToken(),
                page, mPageSize, totalRows, bodyMap);
        if (stringEntity != null) {
            RequestClient.post(mActivity, stringEntity, new TextHttpResponseHandler() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    // The handler does nothing once the activity is finishing. The instanceof test
                    // lets the work run when mActivity is not an Activity.
                    if (!(mActivity instanceof Activity)
                            || !mActivity.isFinishing()) {
                        if (page != 1) {
                            page--;
                        }
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      String responseString) {
                    if (!(mActivity instanceof Activity)
                            || !mActivity.isFinishing()) {

                        // Parsing uses the same request type as the post so that the body comes
                        // back as a PrivilegeListBody.
                        PrivilegeListBody resultBody = (PrivilegeListBody) InterfaceResultParser
                                .getResponseBodyFromJson(mActivity,
                                        "F00.100",
                                        responseString);
                        if (resultBody != null) {
                            ResultHeaderVo resultVo = resultBody.getHeader();
                            PrivilegeListVo listVo = resultBody.getBody();
                            if (resultVo != null) {
                                String result = resultVo.getResult();
                                if (result != null) {
                                    if ("1".equals(result)) {
                                        if (listVo != null) {
                                            try {
                                                // totalRows takes the pager's count when a pager is
                                                // present, and any exception while reading it resets
                                                // the count to 0.
                                                if (listVo.getPager() != null) {
                                                    totalRows = listVo.getPager()
                                                            .getTotalRows();
                                                }
                                            } catch (Exception e) {
                                                totalRows = 0;
                                            }

                                            ArrayList<PrivilegeVo> visitComment = listVo
                                                    .getDetail();
                                            // list is created if it is null, although the field
                                            // initializer already creates it.
                                            if (list == null) {
                                                list = new ArrayList<PrivilegeVo>();
                                            }
                                            if (visitComment != null
                                                    && visitComment.size() > 0) {
                                                list.addAll(visitComment);

                                                // Remember the expiry of the last loaded privilege
                                                String exp = list.get(list.size() - 1).getExp();
                                                if (TextUtils.isEmpty(exp)){
                                                    SharePreUtils.getInstance().putString("exp","");
                                                }else {
                                                    SharePreUtils.getInstance().putString("exp",exp);
                                                }
                                            } else {

                                                // An empty detail list steps page back so the same
                                                // number is requested again, and page 1 is never
                                                // lowered.
                                                if (page != 1) {
                                                    page--;
                                                }


                                            }
                                        } else {
                                            if (page != 1) {
                                                page--;
                                            }
                                        }
                                    } else {
                                        // Any result other than "1" clears list on the first page
                                        // and steps page back on later pages. A null header or
                                        // null result changes nothing.
                                        if (page == 1) {
                                            list.clear();
                                        } else {
                                            page--;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });

        }
    }





    /**
     * Paging state used only by loadGoodsData; page is 1-based and is only stepped back in the
     * response handler.
     */
    private  ArrayList<PrivilegeVo> list= new ArrayList<PrivilegeVo>();
    private int mPageSize = 10;
    private int page = 1;
    private int totalRows = 0;
}
