/*
 * Shows the comments on one service in a refreshable list with a header above it. onCreate reads
 * the service id and title, builds the header view, then marks the list as refreshing and starts
 * loading. The base class fetches pages with the request type and body map given here, and rows
 * are drawn from voList. When a refresh result arrives, updateHeadData fills the header with the
 * service count, photo and banner images. Each time the base class places the list view,
 * addCustomListViewToContainer clears the container and attaches the header to the list before
 * adding it.
 */
package com.torbetra.longtutu.ui.service;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.ui.publicUse.BannerListWrap;
import com.torbetra.longtutu.vo.banner.BannerVo;
import com.torbetra.longtutu.vo.service_comment.CommentListBody;
import com.torbetra.longtutu.vo.service_comment.CommentListVo;
import com.torbetra.longtutu.vo.service_comment.CommentVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 服务评论列表类
 */
public class ServiceCommentListActivity extends RefreshingListBaseActivity {

    /**
     * Backs the rows: getViewListData hands this same instance to the base class, and
     * initCustomCovertView reads it by position.
     */
    private ArrayList<CommentVo> voList = new ArrayList<>();

    /**
     * Sent as "id" in every list request; stays empty when the intent lacks "serviceid".
     */
    private String serviceId = "";

    private String title = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (!isEmpty(getIntent().getStringExtra("serviceid"))) {
            serviceId = getIntent().getStringExtra("serviceid");
        }
        if (!isEmpty(getIntent().getStringExtra("title"))) {
            title = getIntent().getStringExtra("title");
        }

        // Both extras are read before the base onCreate, so title is already set whenever the base
        // class asks getViewTitle.
        super.onCreate(savedInstanceState);

        initView();

        // The header is filled only while isListViewRefreshing holds, so the refresh state is set
        // before the first load; initView has already built the header views that response will
        // fill.
        setListViewRefreshing();
        loadListData();
    }

    @Override
    protected String getViewTitle() {
        return title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_common_top_bar;
    }


    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    private View mHeadView;
    private BannerListWrap bannerListWrap;

    private SimpleImageView service_photo;

    private TextView tv_num;

    private void initView(){
        containerView = (LinearLayout)findViewById(R.id.container_view);
        initHeadView();
    }

    private void initHeadView(){
        mHeadView = inflater.inflate(R.layout.item_service_comment_head, null);
        bannerListWrap = new BannerListWrap(mActivity,mHeadView,150);
        service_photo = (SimpleImageView)mHeadView.findViewById(R.id.service_photo);
        tv_num = (TextView)mHeadView.findViewById(R.id.tv_num);
    }

    @Override
    public void updateHeadData(ResponseBodyBase resultBody) {
        super.updateHeadData(resultBody);
        // Only a refresh result with a non-null body updates the header; later page loads leave it
        // as it is.
        if(isListViewRefreshing()&&((CommentListBody)resultBody).getBody()!=null){
            CommentListVo listVo = ((CommentListBody)resultBody).getBody();
            tv_num.setText("已服务"+listVo.getNums()+"次");
            service_photo.setImageURI(listVo.getServicurl());
            ArrayList<BannerVo> list = new ArrayList<>();
            // Each image url becomes one banner of type "0", so three urls give three banners;
            // with no urls an empty list is still passed to updateBanner.
            if(listVo.getUrl()!=null&&listVo.getUrl().size()>0){

                for(int i = 0;i<listVo.getUrl().size();i++){
                    BannerVo bannerVo = new BannerVo();
                    bannerVo.setUrl(listVo.getUrl().get(i));
                    bannerVo.setType("0");
                    list.add(bannerVo);
                }
            }
            bannerListWrap.updateBanner(list);
        }
    }

    /**
     * 初始化头部View 注意listview addheaderview和addfooterview须在setadapter前调用
     */
    private void addHeadView() {
        // Rebuilds the header view if it has not been built yet.
        if (mHeadView == null) {
            initHeadView();
        }

        // A non-null getListHeaderView means a header is already attached, so the header is added
        // at most once per list view; the tag set next is the base class's header tag.
        if (getListView() != null && getListHeaderView() == null && mHeadView!=null) {
            mHeadView.setTag(getListHeaderViewTag());
            getListView().removeHeaderView(mHeadView);
            // Passing false for isSelectable keeps the header from acting as a clickable list
            // item, and removing it first avoids a second copy.
            getListView().addHeaderView(mHeadView, null, false);

        }
    }


    @Override
    public void addCustomListViewToContainer(View listView) {
        //第一步 移除之前的View
        containerView.removeAllViews();

        //第二步 先添加头部View(这样顺序就不会乱掉)
        addHeadView();

        //第三部添加view到容器中
        containerView.addView(listView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
    }


    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the passed convertView is not reused;
        // initCustomCovertView then fills that row.
        convertView = inflater.inflate(R.layout.item_service_comment_list, null);
        return convertView;
    }

    @Override
    public void initCustomCovertView(View convertView, int position) {
        // position indexes voList directly, so it must fall within the rows returned by
        // getViewListData.
        CommentVo vo = voList.get(position);
        SimpleImageView user_photo = (SimpleImageView)convertView.findViewById(R.id.user_photo);
        user_photo.setImageURI(vo.getPhoto());
        ImageView view = (ImageView)convertView.findViewById(R.id.iv_user_level);

        TextView tv_user_name = (TextView)convertView.findViewById(R.id.tv_user_name);
        tv_user_name.setText(vo.getNickname());

        TextView tv_user_addr = (TextView)convertView.findViewById(R.id.tv_user_addr);
        tv_user_addr.setText(vo.getAddress());

        TextView tv_service_time = (TextView)convertView.findViewById(R.id.tv_service_time);
        // The time gets an hours suffix, so "3" shows as "3个小时".
        tv_service_time.setText(vo.getTime() + "个小时");

        TextView tv_service_money = (TextView)convertView.findViewById(R.id.tv_service_money);
        tv_service_money.setText(vo.getPrice());

        TextView tv_service_comment = (TextView)convertView.findViewById(R.id.tv_service_comment);
        // The comment shows as "nickname:content" and is hidden when content is empty, so rows
        // without text take no space.
        if(!StringUtil.isEmpty(vo.getContent())){
            tv_service_comment.setVisibility(View.VISIBLE);
            tv_service_comment.setText(vo.getNickname()+":"+vo.getContent());
        }else{
            tv_service_comment.setVisibility(View.GONE);
        }

    }

    @Override
    public String getCustomRequestType() {
        return "F00.123";
    }

    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String, String> bodyMap = new HashMap<>();
        // serviceId is the only body field and is an empty string if it was not passed in.
        bodyMap.put("id",serviceId);
        return bodyMap;
    }

    @Override
    public List getViewListData() {
        return voList;
    }


}
