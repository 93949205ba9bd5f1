/*
 * Shows a destination's detail screen: a header filled by DestinationHeadDataWrap above a paged
 * list of user comments, requested with type "F00.23" for the destination id taken from the
 * intent. The refreshing-list base class drives paging and calls back into this class for the
 * request body, row views, row types and counts, while voList is the list handed to it through
 * getViewListData. Tapping a row opens its comment detail screen and, on return, copies the new
 * like and comment counts into the entry at mPosition. The like button posts "F00.60" and updates
 * matching entries when the server confirms.
 */
package com.torbetra.longtutu.ui.destination;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.NoScrollGridView;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.ui.NinePhoto.NinePhotoDataUtil;
import com.torbetra.longtutu.ui.publish.PublishDynamicCommentActivity;
import com.torbetra.longtutu.ui.userHome.dynamic.DestinationCommentDetailActivity;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicBody;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicListBody;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicVo;
import com.torbetra.longtutu.vo.dynamic_vo.NinePicVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 目的地 - 详情
 *
 */
public class DestinationDetailActivity extends RefreshingListBaseActivity {
    /**
     * Overwritten from the intent in onCreate, so it becomes null when the "title" extra is
     * absent; getViewTitle returns it as the screen title.
     */
    private String title = "";
    private ArrayList<DynamicVo> voList = new ArrayList<>();
    private View headView;
    /**
     * Destination id, sent as "id" in the list request, the header load, the like request and the
     * extras for the publish and detail screens.
     */
    private String id = "";
    /**
     * Index in voList of the row last opened; -1 means none, and onActivityResult ignores any
     * value outside the list's bounds.
     */
    private int mPosition = -1;
    private DestinationHeadDataWrap headDataWrap;
    /**
     * Total row count from the last response pager, kept at its previous value when a response
     * carries no pager.
     */
    private int totalRows = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so title and id are already set for any override the base
        // class calls while it is being created.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            id = getIntent().getStringExtra("id");
        }
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        containerView = (LinearLayout) findViewById(R.id.container_view);
        ImageView mIvComment = (ImageView) findViewById(R.id.iv_comment);

        mIvComment.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                Intent intent = new Intent(mActivity, PublishDynamicCommentActivity.class);
                // The publish screen gets TYPE 0, this destination's id and commentType "1"; its
                // result comes back under request code 1010.
                intent.putExtra(PublishDynamicCommentActivity.TYPE, 0);
                intent.putExtra(PublishDynamicCommentActivity.DESTINATION_ID, id);
                intent.putExtra("commentType", "1");
                startActivityForResult(intent, 1010);
            }
        });
        // With no destination id the first list load is never started, leaving the list empty.
        if (!StringUtil.isEmpty(id)) {
            loadListData();
        }
    }

    private void initHeadView() {
        // Inflated without a parent; the list attaches it later as a header, and the wrap starts
        // loading header data for id straight away.
        headView = inflater.inflate(getHeadLayouId(), null);
        headDataWrap = new DestinationHeadDataWrap(mActivity, headView);
        headDataWrap.loadListDate(id);
    }

    private int getHeadLayouId() {
        return R.layout.item_destination_head_layout;
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        // Clearing first means the container only ever holds the list, with the header attached
        // inside the list rather than beside it.
        containerView.removeAllViews();
        addHeadView();
        containerView.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Creates the header lazily, then attaches it only when the list exists and the base class
     * reports no header yet.
     */
    private void addHeadView() {
        if (headView == null) {
            initHeadView();
        }
        if (getListView() != null && getListHeaderView() == null) {
            if (headView != null) {
                // Removing before adding keeps the same view from being attached twice; the false
                // flag makes the header row not selectable.
                headView.setTag(getListHeaderViewTag());
                getListView().removeHeaderView(headView);
                getListView().addHeaderView(headView, null, false);
            }
        }
    }

    @Override
    public View getCustomCovertView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call rather than reusing convertView; type 1 is a comment
        // row, type 0 the empty placeholder.
        return getCustomListViewItemType(position) == 1 ?
                inflater.inflate(R.layout.item_dynamic_comment_list, null) :
                inflater.inflate(R.layout.item_listvew_empty_view, null);
    }

    @Override
    public int getCustomListViewItemType(int position) {
        // The type depends only on whether any comments exist, not on position: every row is a
        // comment row when voList has entries, otherwise the single row is the placeholder.
        return voList.size() > 0 ? 1 : 0;
    }

    @Override
    public int getCustomListViewTypeCount() {
        return 2;
    }

    @Override
    public void initCustomCovertView(View convertView, final int position) {
        // The placeholder row needs no binding; only comment rows are filled from voList.
        if (voList.size() > 0 && getCustomListViewItemType(position) == 1) {
            View frist_line = convertView.findViewById(R.id.frist_line);
            // The divider line shows only above the first row.
            if (position == 0) {
                frist_line.setVisibility(View.VISIBLE);
            } else {
                frist_line.setVisibility(View.GONE);
            }
            final DynamicVo vo = voList.get(position);
            SimpleImageView mSivHead = (SimpleImageView) convertView
                    .findViewById(R.id.siv_head);
            mSivHead.setImageURI(vo.getPhoto());
            ImageView mIvUserv = (ImageView) convertView
                    .findViewById(R.id.iv_userv);
            PublicUtils.setLevelLable(mIvUserv, vo.getLevel());
            TextView mTvNickName = (TextView) convertView
                    .findViewById(R.id.tv_nick_name);
            PublicUtils.setNickName(mTvNickName, vo.getNickname());

            TextView mTvContent = (TextView) convertView
                    .findViewById(R.id.tv_content);
            PublicUtils.setTextWithEmptyGone(mTvContent, vo.getTitle());

            TextView mTvTime = (TextView) convertView
                    .findViewById(R.id.tv_time);
            mTvTime.setText(vo.getDate());
            RatingBar ratingBar = (RatingBar) convertView
                    .findViewById(R.id.ratingbar);
            // The star string is parsed to an int for the rating bar, so only whole stars are
            // shown.
            ratingBar.setRating(StringUtil.string2int(vo.getStar()));
            NoScrollGridView gvPhoto = (NoScrollGridView) convertView
                    .findViewById(R.id.gv_photo);
            // Hidden first, then shown only when the entry has at least one photo, so a reused row
            // never keeps an old grid.
            gvPhoto.setVisibility(View.GONE);
            if (vo.getUrls() != null && vo.getUrls().size() > 0) {
                showNinePhoto(gvPhoto, vo.getUrls());
                gvPhoto.setVisibility(View.VISIBLE);
            } else {
                gvPhoto.setVisibility(View.GONE);
            }
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_detail);
            TextView mTvReply = (TextView) convertView.findViewById(R.id.tv_reply);
            // opt3 holds the comment count and opt1 the like count, matching what onActivityResult
            // writes back.
            mTvReply.setText(vo.getOpt3());
            final TextView mTvFlower = (TextView) convertView.findViewById(R.id.tv_flower);
            mTvFlower.setOnClickListener(new OnClickLimitListener() {

                @Override
                public void onClickLimit(View v) {
                    //已经赞过了
                    if ("1".equals(vo.getSupport())) {
                        ToastTools.showToast(mActivity, "已经赞过了");
                    } else {
                        // The success callback finds the item by its id and redraws the list.
                        sendZan(id, vo.getId(), mTvFlower, position);
                    }
                }
            });
            // The flower icon reflects the same support flag, so it switches to the selected icon
            // once a like succeeds and the list redraws.
            if ("1".equals(vo.getSupport())) {
                mTvFlower.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_destiantion_flower_select, 0, 0, 0);
            } else {
                mTvFlower.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_destiantion_flower_normal, 0, 0, 0);
            }
            mTvFlower.setText(vo.getOpt1());
            convertView.setOnClickListener(new OnClickLimitListener() {

                @Override
                public void onClickLimit(View v) {
                    // Remembering the position lets onActivityResult update this same entry when
                    // the detail screen returns.
                    mPosition = position;
                    Intent intent = new Intent(mActivity, DestinationCommentDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("dynamic", vo);
                    startActivityForResult(intent, DestinationCommentDetailActivity.ACTIVITY_REQUEST_CODE);
                }
            });
        }
    }

    private void showNinePhoto(NoScrollGridView gridView, List<NinePicVo> list) {
        if (gridView != null && list != null && list.size() > 0) {
            // Photo grid width is screen width scaled by 470/640 with integer arithmetic, e.g.
            // 1080 px gives 1080*470/640 = 793.
            NinePhotoDataUtil ninePhotoDataUtil = new NinePhotoDataUtil(mActivity, gridView, screenWidth * 470 / 640);
            ninePhotoDataUtil.showNinePhotoView(list);
        }
    }

    @Override
    public String getCustomRequestType() {
        return "F00.23";
    }

    @Override
    public List getViewListData() {
        return voList;
    }

    @Override
    public int getCustomListCount() {
        // Reports at least one row so the empty placeholder appears: 0 comments give 1 row, 5
        // comments give 5.
        int size = voList.size();
        if (size <= 0) {
            size++;
        }
        return size;
    }

    @Override
    public void updateHeadData(ResponseBodyBase resultBod) {
        super.updateHeadData(resultBod);
        // The result body is cast to DynamicListBody, so the response for "F00.23" must parse to
        // that type.
        if (((DynamicListBody) resultBod).getBody().getPager() != null) {
            totalRows = ((DynamicListBody) resultBod).getBody().getPager().getTotalRows();
        }
    }

    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("id", id);
        return bodyMap;
    }

    @Override
    public boolean isShowEmpty() {
        return true;
    }

    @Override
    public boolean ifNeedDataWhenListEmpty() {
        return true;
    }

    @Override
    protected String getViewTitle() {
        return title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_destination_detail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when both the request and result codes equal the detail screen's code and data
        // is present; other results only reach the superclass.
        if (requestCode == DestinationCommentDetailActivity.ACTIVITY_REQUEST_CODE &&
                resultCode == DestinationCommentDetailActivity.ACTIVITY_REQUEST_CODE &&
                data != null) {
            if (mPosition >= 0 && mPosition < voList.size()) {
                // A non-empty like count also marks the entry as liked; an empty comment count
                // leaves opt3 unchanged.
                if (!StringUtil.isEmpty(data.getStringExtra("zanNums"))) {
                    voList.get(mPosition).setOpt1(data.getStringExtra("zanNums"));
                    voList.get(mPosition).setSupport("1");
                }
                if (!StringUtil.isEmpty(data.getStringExtra("commentNums"))) {
                    voList.get(mPosition).setOpt3(data.getStringExtra("commentNums"));
                }
                updateListView();
            }
        }
    }

    /**
     * Posts a like of type "1" for item rid under destination id; nothing changes locally until
     * the server answers.
     */
    private void sendZan(String id, final String rid, final TextView tvZan, final int position) {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("id", id);
        bodyMap.put("rid", rid);
        bodyMap.put("type", "1");
        RequestWrap requestWrap = new RequestWrap(mActivity,
                "F00.60", bodyMap,
                new RequestAbstraceCallBack() {
                    @Override
                    public void requestSuccess(CommonResultBody resultBody) {
                        DynamicVo body = ((DynamicBody) resultBody).getBody();
                        // Only a response whose support is "1" updates the list; any other answer
                        // leaves counts and icons as they were.
                        if ("1".equals(body.getSupport())) {
                            for (DynamicVo item : voList) {
                                if (rid != null && rid.equals(item.getId())) {
                                    item.setOpt1(body.getOpt1());
                                    item.setSupport("1");
                                }
                            }
                            updateListView();
                        }
                    }
                });
        requestWrap.postCommonRequest();
    }
}
