/*
 * Shows the paged list of winners for one activity. The list base class requests "F00.116" with
 * the activity id and renders rows from voList. A header carries the title and an upload button.
 * updateHeadData shows the button only while the response lacks url3. The button opens
 * ActivityFBActivity for result, and result 1010 hides the button again.
 */
package com.torbetra.longtutu.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.user_vo.UserListBody;
import com.torbetra.longtutu.vo.user_vo.UserListVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *作用：活动中奖名单
 */
public class ActivityWinningActivity extends RefreshingListBaseActivity {

    /**
     * Backing list handed to the base class through getViewListData; rows index into it by
     * position.
     */
    private ArrayList<UserVo> voList = new ArrayList<>();
    private View headView;
    private TextView tv_upload_fb;

    private String activityId = "";
    private String title = "";

    @Override
    protected boolean getSwipeAble() {
        return true;
    }
    @Override
    protected String getViewTitle() {
        return "报名进度";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_common_top_bar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate. The header must be inflated before
        // setListViewRefreshing and loadListData start, because updateHeadData and
        // addCustomListViewToContainer both use it.
        if(!StringUtil.isEmpty(getIntent().getStringExtra("activityid"))){
            activityId = getIntent().getStringExtra("activityid");
        }
        if(!StringUtil.isEmpty(getIntent().getStringExtra("title"))){
            title = getIntent().getStringExtra("title");
        }
        super.onCreate(savedInstanceState);
        initView();
        initHeadView();
        setListViewRefreshing();
        loadListData();

    }
    private void initView() {
        // containerView is the inherited field that addCustomListViewToContainer later fills with
        // the header and the list.
        containerView = (ViewGroup) this.findViewById(R.id.container_view);
    }
    private void initHeadView() {
        headView = inflater.inflate(R.layout.item_activity_winning_head, null);
        TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
        // The title comes from the intent and stays empty if that extra is missing, leaving only
        // the suffix.
        tv_title.setText(title+"活动中奖名单");
        tv_upload_fb = (TextView) headView.findViewById(R.id.tv_upload_fb);
    }

    @Override
    public boolean isShowEmpty() {
        return true;
    }

    public void addHeadView() {
        // Adds the header only when the list has none yet. Tagging it lets getListHeaderView find
        // it afterwards, and the false argument makes the header row not selectable.
        if(getListView() != null && getListHeaderView() ==null){
            headView.setTag(getListHeaderViewTag());
            getListView().removeHeaderView(headView);
            getListView().addHeaderView(headView, null, false);
        }
    }

    @Override
    public void updateHeadData(ResponseBodyBase resultBod) {
        super.updateHeadData(resultBod);
        // Only refresh responses with a body update the button; otherwise the button keeps its
        // previous visibility and click target.
        if(isListViewRefreshing() && ((UserListBody) resultBod).getBody()!=null){
            final UserListVo listVo = ((UserListBody) resultBod).getBody();
            if(tv_upload_fb != null){
                if(isEmpty(listVo.getUrl3())){
                    // INVISIBLE rather than GONE keeps the header layout the same size in both
                    // states.
                    tv_upload_fb.setVisibility(View.VISIBLE);
                }else{
                    tv_upload_fb.setVisibility(View.INVISIBLE);
                }
                tv_upload_fb.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        // An empty joinid makes the click do nothing.
                        if (!isEmpty(listVo.getJoinid())) {
                            Intent intent = new Intent(mActivity, ActivityFBActivity.class);
                            intent.putExtra("joinid", listVo.getJoinid());
                            mActivity.startActivityForResult(intent, 1001);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        // Clears the container before re-adding so repeated calls do not stack lists.
        containerView.removeAllViews();
        addHeadView();
        containerView.addView(
                listView,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getCustomCovertView(int position, View convertView,
                                    ViewGroup parent) {
        // Inflates a new row on every call; initCustomCovertView then fills it.
        convertView = inflater.inflate(R.layout.item_activity_winning_list, null);
        return convertView;
    }

    @Override
    public void initCustomCovertView(View convertView, final int position) {

        SimpleImageView mSivHead = (SimpleImageView) convertView.findViewById(R.id.user_photo);
        // Reads photo, level and nickname from the item at the same position in voList.
        mSivHead.setImageURI(voList.get(position).getPhoto());
        ImageView mIvUserv = (ImageView) convertView.findViewById(R.id.iv_userv);
        PublicUtils.setLevelLable(mIvUserv, voList.get(position).getLevel());
        TextView mTvNickName = (TextView)convertView.findViewById(R.id.tv_name);
        PublicUtils.setNickName(mTvNickName, voList.get(position).getNickname());

    }

    @Override
    public String getCustomRequestType() {
        return "F00.116";
    }

    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("id", activityId);
        return bodyMap;
    }

    @Override
    public List getViewListData() {
        return voList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hides the upload button once the screen started with request code 1001 returns result
        // 1010.
        if(requestCode == 1001 && resultCode == 1010){
            tv_upload_fb.setVisibility(View.INVISIBLE);
        }

    }

}
