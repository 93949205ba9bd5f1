/*
 * Shows a swipeable, refreshable list of DynamicVo posts and hosts a floating publish menu. The
 * activity gives the swipe-list base class its request type, layout, title and backing list
 * (voList), and draws each row according to the post's type code. Rows can be liked through
 * sendZan, deleted through the swipe-revealed item_right view, or opened in a detail, service,
 * dream or live screen. When those screens return, onActivityResult uses the shared mPosition
 * index to copy like and comment counts into voList, or reloads the list after publishing.
 */
package com.torbetra.longtutu.ui.userHome.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.RefreshingSwipeListBaseActivity;
import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.NoScrollGridView;
import com.obnovan.base.widgets.SwipeListView;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.ui.NinePhoto.NinePhotoDataUtil;
import com.torbetra.longtutu.ui.live.wrap.LiveEnter;
import com.torbetra.longtutu.ui.main.menu.PublishMenu;
import com.torbetra.longtutu.ui.publish.PublishDynamicCommentActivity;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicBody;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicVo;
import com.torbetra.longtutu.vo.dynamic_vo.NinePicVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyDynamicListActivity extends RefreshingSwipeListBaseActivity implements
        PublishMenu.PublishMenuDelegate {
    /**
     * Backing rows for the list, passed to the base class through getViewListData. Likes, deletes
     * and returned results change this same instance in place, so it must never be replaced.
     */
    private ArrayList<DynamicVo> voList = new ArrayList<DynamicVo>();
    private PublishMenu mPublishMenu;
    /**
     * Index of the row last opened through the default row click listener. A value of -1 means
     * none, and onActivityResult checks it against the list bounds before writing any counts back.
     */
    private int mPosition = -1;

    /**
     * initView runs before loadListData so that the container and the publish menu already exist
     * when the first page is requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadListData();
    }

    private void initView() {
        containerView = (LinearLayout) findViewById(R.id.container_view);

        // The menu takes this activity as its delegate for the three Menu* callbacks. Passing
        // false as isJustLive shows every publish option, not just live.
        mPublishMenu = new PublishMenu(mActivity, this);
        setPubMenuShow(true, false);
    }

    /**
     * 显示或隐藏右下角发布按钮
     *
     * @param isVisable  是否显示
     * @param isJustLive 右下角发布按钮是否只有发布直播
     */
    public void setPubMenuShow(boolean isVisable, boolean isJustLive) {
        // The null check makes calls made before initView do nothing instead of crashing.
        if (mPublishMenu != null) {
            if (isVisable) {
                mPublishMenu.showPublishBtn(isJustLive);
            } else {
                mPublishMenu.hidePublishBtn();
            }
        }
    }

    /*Menu btn method callback*/
    @Override
    public void MenuImgClick() {
        // Request code 1010 is matched again in onActivityResult. The publish screen must also
        // return result code 1010, or the list is not reloaded.
        Intent intent = new Intent();
        intent.setClass(mActivity, PublishDynamicCommentActivity.class);
        intent.putExtra(PublishDynamicCommentActivity.TYPE, 1);
        startActivityForResult(intent, 1010);
    }

    @Override
    public void MenuLiveClick() {
        PublicUtils.startPublishLive(mActivity, getUserInfoUtil());
    }

    @Override
    public void MenuVideoClick() {
        PublicUtils.startPublishVideo(mActivity, getUserInfoUtil());
    }

    /**
     * Removing all children first means repeated calls leave a single list view, which fills the
     * container in both directions.
     */
    @Override
    public void addCustomListViewToContainer(View listView) {
        containerView.removeAllViews();
        containerView.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Request type handed to the base class for fetching list pages.
     */
    @Override
    public String getCustomRequestType() {
        return "F00.16";
    }

    @Override
    public List getViewListData() {
        return voList;
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_dynamic;
    }

    @Override
    protected String getViewTitle() {
        return "我的动态";
    }

    /**
     * A fresh row is inflated on every call and convertView is never reused. The video and live
     * frames are sized to a square of 110 dp converted to pixels, and both must sit inside
     * FrameLayout parents or the casts fail.
     */
    @Override
    public View getCustomCovertView(final int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_dynamic_my_list, null);
        RelativeLayout mRlVideo = (RelativeLayout) view.findViewById(R.id.rl_video);
        int wh = DeviceInfoUtil.dip2px(mActivity, 110);
        FrameLayout.LayoutParams vparams = (FrameLayout.LayoutParams) mRlVideo.getLayoutParams();
        vparams.width = wh;
        vparams.height = wh;
        RelativeLayout mRlLive = (RelativeLayout) view.findViewById(R.id.rl_live);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRlLive.getLayoutParams();
        layoutParams.width = wh;
        layoutParams.height = wh;
        return view;
    }

    @Override
    public void initCustomCovertView(View convertView, final int position) {
        // Every optional section is hidden below and then re-shown only by the matching switch
        // branch, so a row never keeps another type's layout.
        final DynamicVo vo = voList.get(position);
        TextView mTvContent = (TextView) convertView.findViewById(R.id.tv_content);
        PublicUtils.setTextWithEmptyGone(mTvContent, vo.getTitle());

        //时间
        TextView mTvTime = (TextView) convertView.findViewById(R.id.tv_day);
        mTvTime.setText(DateUtil.getMyDynamicDay(vo.getDate()));
        TextView tv_month = (TextView) convertView.findViewById(R.id.tv_month);
        tv_month.setText(DateUtil.getMyDynamicMonth(vo.getDate()));

        LinearLayout mLlDetail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
        mLlDetail.setVisibility(View.VISIBLE);
        //评论
        TextView mTvReply = (TextView) convertView.findViewById(R.id.tv_reply);
        // opt3 holds the comment count, and onActivityResult updates it from the commentNums
        // extra.
        PublicUtils.setTextWithEmpty0(mTvReply, vo.getOpt3());

        //点赞
        final TextView mTvFlower = (TextView) convertView.findViewById(R.id.tv_flower);
        // A support value of "1" only shows a toast. Otherwise sendZan receives this row's
        // position and TextView, so its callback can update just this row.
        mTvFlower.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if ("1".equals(vo.getSupport())) {//已经点过赞
                    ToastTools.showToast(mActivity, "已经赞过了");
                } else {
                    sendZan(vo.getId(), vo.getUserid(), mTvFlower, position);
                }
            }
        });
        // The icon is picked from the same support flag on every bind, so a row drawn again after
        // a like keeps the filled icon.
        if ("1".equals(vo.getSupport())) {//已经点过赞
            mTvFlower.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_flowered, 0, 0, 0);
        } else {
            mTvFlower.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_flower, 0, 0, 0);
        }
        PublicUtils.setTextWithEmpty0(mTvFlower, vo.getOpt1());

        //图片数据
        NoScrollGridView gvPhoto = (NoScrollGridView) convertView.findViewById(R.id.gv_photo);
        // The grid, video, live, activity, assess and build-dream sections all start hidden here.
        gvPhoto.setVisibility(View.GONE);

        //视频
        RelativeLayout mRlVideo = (RelativeLayout) convertView.findViewById(R.id.rl_video);
        mRlVideo.setVisibility(View.GONE);
        SimpleImageView mSivVideo = (SimpleImageView) convertView.findViewById(R.id.siv_video);

        //直播
        RelativeLayout mRlLive = (RelativeLayout) convertView.findViewById(R.id.rl_live);
        mRlLive.setVisibility(View.GONE);
        SimpleImageView mSivLive = (SimpleImageView) convertView.findViewById(R.id.siv_live);
        TextView videos_type = (TextView) convertView.findViewById(R.id.videos_type);

        //活动布局
        LinearLayout mLlActLayout = (LinearLayout) convertView.findViewById(R.id.ll_act_layout);
        mLlActLayout.setVisibility(View.GONE);
        SimpleImageView mSivActHead = (SimpleImageView) convertView.findViewById(R.id.siv_act_head);
        TextView mSivActName = (TextView) convertView.findViewById(R.id.siv_act_name);
        TextView mTevActLocation = (TextView) convertView.findViewById(R.id.tev_act_location);
        TextView mTevActDate = (TextView) convertView.findViewById(R.id.tev_act_date);
        TextView mTevActMoney = (TextView) convertView.findViewById(R.id.tev_act_money);

        //评价/梦想已出
        TextView mTvAssess = (TextView) convertView.findViewById(R.id.tv_assess);
        mTvAssess.setVisibility(View.GONE);
        TextView mTvBuildDream = (TextView) convertView.findViewById(R.id.tv_build_dream);
        mTvBuildDream.setVisibility(View.GONE);

        // This default listener records mPosition and then opens either service purchase (type
        // "7", and only when serviceid is non-empty) or the detail screen. Types "4", "5" and "6"
        // replace it further down, so clicking those rows never updates mPosition.
        convertView.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                mPosition = position;
                if ("7".equals(vo.getType())) {
                    /*服务*/
                    if (!StringUtil.isEmpty(vo.getServiceid())) {
                        PublicUtils.goServiceDetailBuy(mActivity, vo.getUserid(), vo.getServiceid());
                    }
                } else {
                    PublicUtils.goDynamicDetailActivity(mActivity, vo.getId(), vo.getUserid());
                }
            }
        });
        switch (vo.getType()) {
            case "2"://图片
                mLlDetail.setVisibility(View.VISIBLE);
                // The grid is shown only when urls has entries. showNinePhoto also returns early
                // on a null or empty list.
                if (vo.getUrls() != null && vo.getUrls().size() > 0) {
                    showNinePhoto(gvPhoto, vo.getUrls());
                    gvPhoto.setVisibility(View.VISIBLE);
                } else {
                    gvPhoto.setVisibility(View.GONE);
                }
                break;
            case "3"://视频
                mLlDetail.setVisibility(View.VISIBLE);

                mRlVideo.setVisibility(View.VISIBLE);
                // The first urls entry supplies both the thumbnail and, on tap, the video URL.
                // With no entries the thumbnail stays unset and a tap does nothing.
                if (vo.getUrls() != null && vo.getUrls().size() > 0) {
                    mSivVideo.setImageURI(vo.getUrls().get(0).getPic());
                }
                mRlVideo.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        if (vo.getUrls() != null && vo.getUrls().size() > 0) {
                            PublicUtils.goVideoPlay(mActivity, vo.getUrls().get(0).getUrl());
                        }
                    }
                });
                break;
            case "4"://我的梦想
                mLlDetail.setVisibility(View.GONE);
                // When the stored user type is "2", the build-dream label stays hidden and an
                // empty listener makes the row ignore taps. Any other user type gets the label and
                // a link to the dream detail.
                if (!"2".equals(getUserInfoUtil().getSpUserType())) {
                    mTvBuildDream.setVisibility(View.VISIBLE);
                    convertView.setOnClickListener(new OnClickLimitListener() {
                        @Override
                        public void onClickLimit(View v) {
                            PublicUtils.goDreamDetail(mActivity, vo.getDreamid());
                        }
                    });
                } else {
                    mTvBuildDream.setVisibility(View.GONE);
                    convertView.setOnClickListener(new OnClickLimitListener() {
                        @Override
                        public void onClickLimit(View v) {

                        }
                    });
                }
                break;
            case "5"://活动
                mLlActLayout.setVisibility(View.VISIBLE);
                mLlDetail.setVisibility(View.GONE);
                mSivActHead.setImageURI(vo.getBdphoto());
                PublicUtils.setTextWithEmptyGone(mSivActName, vo.getBdnickname());
                PublicUtils.setTextWithEmptyGone(mTevActLocation, vo.getAddress());
                PublicUtils.setTextWithEmptyGone(mTevActMoney, vo.getPrice());

                PublicUtils.setTextWithEmptyGone(mTvAssess, vo.getEvaluate());
                // The begin and end values are read with the "yyyy-MM-dd" pattern and shown with
                // "MM.dd". The date view is hidden if the result is empty.
                PublicUtils.setTextWithEmptyGone(mTevActDate, DateUtil.getSEString(vo.getBegindate(), vo.getEnddate(),
                        "yyyy-MM-dd", "MM.dd"));

                convertView.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        PublicUtils.goDreamDetail(mActivity, vo.getDreamid());
                    }
                });
                break;
            case "6"://直播
                mRlLive.setVisibility(View.VISIBLE);
                mLlDetail.setVisibility(View.GONE);
                if (vo.getUrls() != null && vo.getUrls().size() > 0) {
                    mSivLive.setImageURI(vo.getUrls().get(0).getPic());
                }
                // A videotype of "1" shows the live label and "2" shows the record label. Any
                // other value, including null, falls through to the overtime label.
                if ("1".equals(vo.getVideotype())) {
                    videos_type.setText(R.string.live);
                } else if ("2".equals(vo.getVideotype())) {
                    videos_type.setText(R.string.record);
                } else {
                    videos_type.setText(R.string.overtime);
                }
                convertView.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        // Tapping the row enters the stream with showid and userid, passing null
                        // as the third argument.
                        LiveEnter.getInstance(mActivity).enterVideo(vo.getShowid(), vo.getUserid(), null);
                    }
                });
                break;
            // Type "7" shows the photo grid like type "2" but hides the detail bar. It keeps the
            // default listener, which opens service purchase.
            case "7"://服务
                mLlDetail.setVisibility(View.GONE);
                if (vo.getUrls() != null && vo.getUrls().size() > 0) {
                    showNinePhoto(gvPhoto, vo.getUrls());
                    gvPhoto.setVisibility(View.VISIBLE);
                } else {
                    gvPhoto.setVisibility(View.GONE);
                }
                break;
        }
        View item_right = convertView.findViewById(R.id.item_right);
        // On success the row is removed from voList by equals, the list is redrawn, and the open
        // swipe is collapsed. The cast assumes getListView returns a SwipeListView.
        item_right.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                deleteDynamic(vo, new RequestAbstraceCallBack() {
                    @Override
                    public void requestSuccess(CommonResultBody resultBody) {
                        voList.remove(vo);
                        updateListView();
                        if (getListView() != null) {
                            SwipeListView mSwipeListView = ((SwipeListView) getListView());
                            mSwipeListView.hiddenView();
                        }
                    }
                });
            }
        });
    }

    /**
     * Grid width is screenWidth * 448 / 640 in integer math, so a 1080 px screen gives 483840 /
     * 640 = 756 px.
     */
    private void showNinePhoto(NoScrollGridView gridView, List<NinePicVo> list) {
        if (gridView == null || list == null || list.size() <= 0) {
            return;
        }
        NinePhotoDataUtil ninePhotoDataUtil = new NinePhotoDataUtil(mActivity, gridView, screenWidth * 448 / 640);
        ninePhotoDataUtil.showNinePhotoView(list);
    }

    /**
     * Nothing is sent when vo is null or its type is empty. Type "7" rows are removed through a
     * different request that sends the serviceid with status "-1"; every other type sends its own
     * id.
     */
    private void deleteDynamic(final DynamicVo vo, RequestAbstraceCallBack mRequestAbstraceCallBack) {
        if (vo == null || isEmpty(vo.getType())) {
            return;
        }
        HashMap<String, String> bodymap = new HashMap<>();
        String requestType;
        if ("7".equals(vo.getType())) {
            requestType = "F00.125";
            bodymap.put("status", "-1");
            bodymap.put("id", vo.getServiceid());
        } else {
            bodymap.put("id", vo.getId());
            requestType = "F00.58";
        }

        // The progress tip resource is shown while the request runs, and the caller's callback
        // receives the result.
        RequestWrap mRequestWrap = new RequestWrap(mActivity, requestType, bodymap, R.string.progress_dialog_tip_type1, mRequestAbstraceCallBack);
        mRequestWrap.postCommonRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both requestCode and resultCode must equal DynamicDetailActivity.ACTIVITY_REQUEST_CODE,
        // and mPosition must be a valid index. A non-empty zanNums also marks the row as liked,
        // while empty extras leave the stored counts unchanged.
        if (requestCode == DynamicDetailActivity.ACTIVITY_REQUEST_CODE &&
                resultCode == DynamicDetailActivity.ACTIVITY_REQUEST_CODE &&
                data != null && mPosition >= 0 && mPosition < voList.size()) {
            if (!StringUtil.isEmpty(data.getStringExtra("zanNums"))) {
                voList.get(mPosition).setOpt1(data.getStringExtra("zanNums"));
                voList.get(mPosition).setSupport("1");
            }
            if (!StringUtil.isEmpty(data.getStringExtra("commentNums"))) {
                voList.get(mPosition).setOpt3(data.getStringExtra("commentNums"));
            }
            updateListView();
        }
        // resetPageVo clears the paging state before loadListData, so the list is fetched again
        // after a post is published.
        if (requestCode == 1010 && resultCode == 1010) {
            resetPageVo();
            loadListData();
        }
    }

    /**
     * 点赞
     */
    private void sendZan(String id, String userid, final TextView tvZan, final int position) {
        // The "type" value is sent as "1". The response is cast to DynamicBody, and only a
        // reported support of "1" updates voList at this position and the passed TextView
        // directly, without redrawing the whole list. Any other response changes nothing.
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("id", id);
        bodyMap.put("userid", userid);
        bodyMap.put("type", "1");
        RequestWrap requestWrap = new RequestWrap(mActivity, "F00.59", bodyMap, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                DynamicVo body = ((DynamicBody) resultBody).getBody();
                if ("1".equals(body.getSupport())) {
                    voList.get(position).setOpt1(body.getOpt1());
                    voList.get(position).setSupport("1");
                    tvZan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_flowered, 0, 0, 0);
                    PublicUtils.setTextWithEmpty0(tvZan, body.getOpt1());
                }
            }
        });
        requestWrap.postCommonRequest();
    }
}
