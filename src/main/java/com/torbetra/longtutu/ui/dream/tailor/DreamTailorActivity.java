/*
 * Shows a pull-to-refresh list of users, loaded with request type F00.96 and body type 2, three
 * users per row under a banner header, and gives access to the user's private assistant. When a
 * refresh response arrives, updateHeadData reloads the banner and stores the assistant id, photo
 * and mobile from the response body. The top-right button uses those stored fields to open either
 * the assistant picker, when there is no id yet, or the assistant page. Both screens are started
 * with request code 879, and onActivityResult copies the returned user's fields back, so the next
 * tap opens the right screen.
 */
package com.torbetra.longtutu.ui.dream.tailor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.user_vo.UserListBody;
import com.torbetra.longtutu.vo.user_vo.UserListVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***********************************************************
 * 描          述：梦想裁缝列表
 ***********************************************************/
public class DreamTailorActivity extends RefreshingListBaseActivity {
    /**
     * Created together with mHeadView in initHeadView, so it is null until the header has been
     * inflated.
     */
    private BannerDreamTailorWrap bannerListWrap;
    private ArrayList<UserVo> voList = new ArrayList<>();
    /**
     * Filled from a refresh response or from a returned result; an empty assistantid means no
     * assistant has been chosen yet.
     */
    private String assistantid,assistantphoto,mobile;
    /**
     * Users per row, used both to lay out a row's cells and to turn the user count into a row
     * count.
     */
    int COLUMN = 3;
    private View mHeadView;

    //加载头部banner
    private void  addHeadView(){
        // Inflates the header on first use, so this method works even if onCreate has not built it
        // yet.
        if (mHeadView == null) {
            initHeadView();
        }
        // Adds the header only when the list exists and the base class reports no header, which
        // avoids adding it twice. Removing it before adding keeps it from being attached twice,
        // and passing false makes the header row not selectable.
        if (getListView() != null && getListHeaderView() == null && mHeadView != null) {
            mHeadView.setTag(getListHeaderViewTag());
            getListView().removeHeaderView(mHeadView);
            getListView().addHeaderView(mHeadView, null, false);
        }
    }

    private void initHeadView() {
        mHeadView = inflater.inflate(R.layout.item_banner_dream_tailer, null);
        bannerListWrap = new BannerDreamTailorWrap(mActivity, mHeadView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        containerView = (LinearLayout) findViewById(R.id.container_view);
        next = (ImageButton) findViewById(R.id.btn_right);
        next.setVisibility(View.VISIBLE);
        next.setImageResource(R.drawable.icon_custom_server);

        next.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                //选择私人梦想裁缝
                Intent mIntent=new Intent();
                // With no assistant id the picker is opened; otherwise a UserVo is built from the
                // stored fields for the assistant page.
                if(isEmpty(assistantid)){
                    mIntent.setClass(mActivity, PrivateAssistantListActivity.class);
                }else {
                    UserVo muservo=new UserVo();
                    muservo.setAssistantid(assistantid);
                    muservo.setPhoto(assistantphoto);
                    muservo.setMobile(mobile);
                    mIntent.setClass(mActivity, PrivateAssistantActivity.class);
                    mIntent.putExtra("uservo",muservo);
                }
                // The request code must match the 879 checked in onActivityResult.
                startActivityForResult(mIntent,879);
            }
        });

        // Builds the header before the first load so that bannerListWrap exists when the first
        // refresh response reaches updateHeadData.
        initHeadView();
        resetPageVo();
        //自动刷新
        setListViewRefreshing();
        loadListData();
    }

    @Override
    public void updateHeadData(ResponseBodyBase resultBod) {
        super.updateHeadData(resultBod);
        try {
            // Banner and assistant fields are refreshed only on a pull-to-refresh, not on later
            // pages. A failed cast or a null body is swallowed and leaves the old assistant fields
            // in place.
            if (isListViewRefreshing()) {
                //更新广告栏
                if (bannerListWrap != null) {
                    bannerListWrap.loadBannerDate();
                    bannerListWrap.loadTailerDate(true);
                }

                UserListVo mUserLIstvo=((UserListBody)resultBod).getBody();
                assistantid=mUserLIstvo.getAssistantid();
                assistantphoto=mUserLIstvo.getAssistantphoto();
                mobile=mUserLIstvo.getMobile();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public String getCustomRequestType() {
        return "F00.96";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_dream_tailor;
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        // Clears the container and attaches the header before adding the list, so the header comes
        // first on every rebuild.
        containerView.removeAllViews();
        addHeadView();
        listView.setBackgroundColor(Color.WHITE);
        containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        //总布局
        View view = inflater.inflate(R.layout.item_dream_tailor_babys, null);
        LinearLayout itemList = (LinearLayout) view.findViewById(R.id.item_small);

        // Example with screenWidth 1080 px at density 3: margin_center is 12 and margin_left_right
        // is 45, so width = (1080 - 90 - 24) / 3 = 322. Height depends only on screen width: 1080
        // * 141 / 320 = 475.
        int margin_center = DeviceInfoUtil.dip2px(mActivity, 4);
        int margin_left_right = DeviceInfoUtil.dip2px(mActivity, 15);
        int width = (screenWidth - margin_left_right * 2 - margin_center * 2) / COLUMN;
        int height = screenWidth * 141 / 320;//计算小视图的高度
        //子布局， 展现排列
        for (int i = 0; i < COLUMN; i++) {
            View small_item_view = inflater.inflate(R.layout.item_dream_tailor_babys_small, null);
            LinearLayout.LayoutParams params_small = new LinearLayout.LayoutParams(width, height);
            // Only the middle cell gets side margins, which gives the two gaps that the width
            // formula subtracts as margin_center * 2.
            if (i == 1) {
                params_small.leftMargin = margin_center;
                params_small.rightMargin = margin_center;
            }
            itemList.addView(small_item_view, params_small);
        }
        return view;
    }

    @Override
    public void initCustomCovertView(View allview, int position) {
        final LinearLayout subListView = (LinearLayout) allview.findViewById(R.id.item_small);
        // Hides all cells first, so a short last row shows only as many cells as it has users.
        for (int i = 0; i < subListView.getChildCount(); i++) {
            View item = subListView.getChildAt(i);
            item.setVisibility(View.GONE);
        }

        View tv_tag = allview.findViewById(R.id.tv_tag);
        // The tag view is shown above the first row only.
        if (position == 0) {
            tv_tag.setVisibility(View.VISIBLE);
        } else {
            tv_tag.setVisibility(View.GONE);
        }
        // Row position maps to users [position*3, position*3+3), clipped to the list size. For
        // example, row 2 with 7 users gives cstart 6 and cend 7, so only cell 0 is filled.
        int cstart = position * COLUMN;
        if (cstart < 0) {
            return;
        }
        int cend = (position + 1) * COLUMN;
        if (cend > voList.size()) {
            cend = voList.size();
        }

        for (int i = cstart; i < cend; i++) {
            final View convertView = subListView.getChildAt(i - cstart);
            convertView.setVisibility(View.VISIBLE);
            final UserVo vo = voList.get(i);
            SimpleImageView userPhoto = (SimpleImageView) convertView.findViewById(R.id.user_photo);
            userPhoto.setImageURI(vo.getPhoto());
            //个人宝宝基本信息
            userPhoto.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("uservo", vo);
                    intent.setClass(mActivity, BabyInfoActivity.class);
                    startActivity(intent);
                }
            });
            // The bottom area of each shown cell is hidden on this screen.
            convertView.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        }
    }

    @Override
    public List getViewListData() {
        return voList;
    }

    @Override
    public int getCustomListCount() {
        // Rounds the row count up: 7 users gives 7/3 + 1 = 3 rows, while 6 users gives 2.
        return voList.size() % COLUMN > 0 ? voList.size() / COLUMN + 1 : voList.size() / COLUMN;
    }

    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String, String> bodymap = new HashMap<String, String>();
        bodymap.put("type","2");
        return bodymap;
    }

    @Override
    protected String getViewTitle() {
        return getString(R.string.dream_tailor);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from either assistant screen updates the stored fields, so the next button tap
        // goes to the page of the newly chosen assistant.
        if(resultCode == RESULT_OK&&requestCode==879){
            if(data!=null&&data.hasExtra("uservo")){
                UserVo vo= (UserVo) data.getSerializableExtra("uservo");
                assistantid=vo.getAssistantid();
                assistantphoto=vo.getPhoto();
                mobile=vo.getMobile();
            }
        }
    }
}
