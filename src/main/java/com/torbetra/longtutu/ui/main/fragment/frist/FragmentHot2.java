/*
 * Shows the same "F00.12" video list as the other hot-list fragment, with the same header wrapper,
 * top-bar routing and fan-count update on return, but with a different row layout. The base list
 * fragment drives it through layout ids, the row count, row creation and row binding, all backed
 * by voList. Rows load their images with Glide and set labels, colours and badges from gender,
 * online state and user type. Tapping a row stores its position so that onActivityResult can patch
 * the fan count of that entry and refresh the list.
 */
package com.torbetra.longtutu.ui.main.fragment.frist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.uibase.fragement.RefreshingListLazyBaseFragment;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.DialogCustom;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.ui.dream.tailor.DreamTailor2Activity;
import com.torbetra.longtutu.ui.main.hot.HotHeadDataWrap;
import com.torbetra.longtutu.ui.userHome.privilege.DreamPrivilegeActivity;
import com.torbetra.longtutu.ui.widget.CircleImageView;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentHot2 extends RefreshingListLazyBaseFragment {

    private static final String TAG = FragmentHot2.class.getSimpleName();

    /**
     * Single list read by the count, binding and getViewListData, so all three always agree on
     * positions.
     */
    private ArrayList<VideoVo> voList = new ArrayList<>();

    private View mHeadView;
    private HotHeadDataWrap hotHeadDataWrap;//头部的包裹一些布局的view

    /**
     * Last tapped row, -1 until a click; checked against the list bounds before any update.
     */
    private int selectPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Creates the header and its wrapper up front; addHeadView repeats this only if mHeadView
        // is still null.
        initHeadView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Guarded because the wrapper is created only in initHeadView.
        if (hotHeadDataWrap != null) {
            hotHeadDataWrap.onReusme();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (hotHeadDataWrap != null) {
            hotHeadDataWrap.onPause();
        }
    }

    @Override
    public void initTopBarContent(View fragmentView) {
        super.initTopBarContent(fragmentView);

        ImageView iv_dream_custom = (ImageView) fragmentView.findViewById(R.id.iv_dream_custom);

        // Stored user type "2" hides the icon; every other value shows it.
        if ("2".equals(getUserInfoUtil().getSpUserType())) {
            iv_dream_custom.setVisibility(View.GONE);
        } else {
            iv_dream_custom.setVisibility(View.VISIBLE);
        }

        iv_dream_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "3" with a non-empty level of at least 5 opens DreamTailor2Activity. The
                // if/else lets only one of the tailor screen and the upgrade dialog appear. Any
                // other type gets the purchase dialog, whose left button also opens
                // DreamPrivilegeActivity.
                if ("3".equals(getUserInfoUtil().getSpUserType())) {
                    if (StringUtil.isEmpty(getUserInfoUtil().getSpUserLevel()) || StringUtil.string2int(getUserInfoUtil().getSpUserLevel()) < 5) {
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
                    } else {
                        //点击定制
                        Intent intent = new Intent();
                        intent.setClass(mActivity, DreamTailor2Activity.class);
                        mActivity.startActivity(intent);
                    }
                } else {
                    //圆梦只能针对大咖使用
                    DialogCustom.showAlignCenterDoubleDialog(mActivity, "您的等级不够，请先购买～", mActivity.getResources().getString(R.string.no), mActivity.getResources().getString(R.string.yes), new DialogCustom.CustomDialogDouble() {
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
            // Header data reloads only during a list refresh; exceptions from the reload are
            // discarded so the base update continues.
            if (isListViewRefreshing() && hotHeadDataWrap != null) {
                hotHeadDataWrap.loadListDate();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected String getViewTitle() {
        return "";
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        // Clearing first keeps repeated calls from adding a second list view; the header is
        // attached before the list goes in.
        containerView.removeAllViews();

        addHeadView();

        containerView.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    private void initHeadView() {
        // Parentless inflation; the wrapper is rebuilt with it, so the two always refer to the
        // same view.
        mHeadView = inflater.inflate(getHeadLayoutId(), null);
        hotHeadDataWrap = new HotHeadDataWrap(mActivity, mHeadView);
    }

    private void addHeadView() {
        if (mHeadView == null) {
            initHeadView();
        }
        // Adds the header only if the base class reports none. The tag marks it for
        // getListHeaderView, removal first prevents a duplicate, and false keeps it from being
        // selected.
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
        // Inflates a new row each time. The cover height is the screen width minus 24 dp, divided
        // by 1.9 and truncated: 1080 px at density 3 gives (1080 - 72) / 1.9 = 530 px. The value
        // is written into the existing params object.
        View view = inflater.inflate(R.layout.item_hot_list_layout_2, null);
        ImageView coverImg = (ImageView) view.findViewById(R.id.cover_img);
        ViewGroup.LayoutParams layoutParams = coverImg.getLayoutParams();
        layoutParams.height = (int) ((screenWidth - DeviceInfoUtil.dip2px(mActivity, 24.0F)) / 1.9);
        return view;
    }

    @Override
    public void initCustomCovertView(View parview, final int position) {
        CircleImageView headCimg = (CircleImageView) parview.findViewById(R.id.head_cimg);
        LinearLayout ll = (LinearLayout) parview.findViewById(R.id.ll);
        ImageView coverImg = (ImageView) parview.findViewById(R.id.cover_img);
        TextView nameTv = (TextView) parview.findViewById(R.id.name_tv);
        TextView genderTv = (TextView) parview.findViewById(R.id.gender_tv);
        TextView stateTv = (TextView) parview.findViewById(R.id.state_tv);
        TextView contentTv = (TextView) parview.findViewById(R.id.content_tv);
        TextView distanceTv = (TextView) parview.findViewById(R.id.distance_tv);
        TextView cityTv = (TextView) parview.findViewById(R.id.city_tv);
        TextView likeNumTv = (TextView) parview.findViewById(R.id.like_num_tv);
        TextView gradeTv = (TextView) parview.findViewById(R.id.grade_tv);
        // Position comes from the base adapter and stays below voList.size().
        final VideoVo item = voList.get(position);

        // Stores the tapped position for onActivityResult, then opens the entry's user home.
        parview.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                selectPosition = position;
                PublicUtils.goUserHome(mActivity, item.getUserid());
            }
        });
        // Each text and image is set only when its value is non-empty, so a skipped field keeps
        // whatever the row view already shows.
        if (!TextUtils.isEmpty(item.getPhoto())) {
            Glide.with(this).load(item.getPhoto()).into(headCimg);
        }
        if (!TextUtils.isEmpty(item.getUrl())) {
            Glide.with(this).load(item.getUrl()).into(coverImg);
        }
        if (!TextUtils.isEmpty(item.getNickname())) {
            nameTv.setText(item.getNickname());
        }
        // Sex "1" and "2" choose the two gender labels; any other value leaves the label
        // untouched.
        if ("1".equals(item.getSex())) {
            genderTv.setText("女神");
        } else if ("2".equals(item.getSex())) {
            genderTv.setText("男神");
        }
        // Online state changes both the text and the badge background: "1" gets the blue shape,
        // anything else the grey one.
        if ("1".equals(item.getHot())) {
            stateTv.setText("在线");
            stateTv.setBackgroundResource(R.drawable.shape_r2_00bbeb);
        } else {
            stateTv.setText("离线");
            stateTv.setBackgroundResource(R.drawable.shape_r2_bfbfbf);
        }
        if (!TextUtils.isEmpty(item.getDistance())) {
            distanceTv.setText(item.getDistance());
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            contentTv.setText(item.getTitle());
        }
        // Address, nums and level are set without an empty check, so empty values clear these
        // fields.
        cityTv.setText(item.getAddress());
        likeNumTv.setText(item.getNums());
        gradeTv.setText(item.getLevel());
        String userType = item.getUsertype();
        // User type "1" hides the badge and types "2" and "3" recolour it. Other values keep its
        // current look and visibility.
        if ("1".equals(userType)) {
            ll.setVisibility(View.GONE);
        } else if ("2".equals(userType)) {
            ll.setBackgroundResource(R.drawable.shape_circle_00bbeb);
        } else if ("3".equals(userType)) {
            ll.setBackgroundResource(R.drawable.shape_circle_ffa531);
        }
    }

    @Override
    public String getCustomRequestType() {
        // Request type the base class sends, with the empty field map below.
        return "F00.12";
    }

    @Override
    public List getViewListData() {
        return voList;
    }


    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        return bodyMap;
    }

    @Override
    public boolean isShowEmpty() {
        // Lets the base class show its empty page when there are no rows.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hotHeadDataWrap != null) {
            hotHeadDataWrap.onDestory();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回之后更新关注的变化
        if (requestCode == 111 && resultCode == 111) {
            if (data != null && !StringUtil.isEmpty(data.getStringExtra("fans")) && !StringUtil.isEmpty(data.getStringExtra("userid"))) {
                //更新对应selectPosition的关注数量
                if (selectPosition >= 0 && selectPosition < voList.size() && voList.get(selectPosition).getUserid().equals(data.getStringExtra("userid"))) {
                    //说明是这个那么这里更新
                    voList.get(selectPosition).setNums(data.getStringExtra("fans"));
                    //刷新列表
                    updateListView();
                }
            }
        }
    }
}
