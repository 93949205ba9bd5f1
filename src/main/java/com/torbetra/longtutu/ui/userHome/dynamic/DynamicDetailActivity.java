/*
 * Shows one post in detail: a header with the author, text, a picture grid or video thumbnail, a
 * flower (like) count and a horizontal strip of users, above a refreshing list of comments that
 * the base class loads with request type "F00.13". The intent extras "id" and "userid" go into
 * every request body. The base class hands header data to updateHeadData, which stores the post in
 * dynamicListVo and redraws the header, and each comment row is bound from voList by position. The
 * user strip pages through "F00.14" with its own counters. Liking and commenting both post
 * "F00.59", and a successful reply reloads the strip or the comment list and sets a result intent
 * with the new counts.
 */
package com.torbetra.longtutu.ui.userHome.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.EmojiUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.MyLayoutManager;
import com.obnovan.base.widgets.NoScrollGridView;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.jsonparser.InterfaceResultParser;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestPostJsonWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.database.UserDataManager;
import com.torbetra.longtutu.global.RequestClient;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.pubUse.keyboard.CommonInputBar;
import com.torbetra.longtutu.ui.NinePhoto.NinePhotoDataUtil;
import com.torbetra.longtutu.ui.main.hot.AdapterHotHeadUserRecycler;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicBody;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicListBody;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicListVo;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicVo;
import com.torbetra.longtutu.vo.dynamic_vo.NinePicVo;
import com.torbetra.longtutu.vo.user_vo.UserListBody;
import com.torbetra.longtutu.vo.user_vo.UserListVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * Also acts as the input bar's delegate, so text sent from the bar arrives in sendMessage and is
 * posted as a comment.
 */
public class DynamicDetailActivity extends RefreshingListBaseActivity implements CommonInputBar.CommonInputBarDelegate {
    /**
     * Passed to setResult as the result code, not used here as a request code.
     */
    public static int ACTIVITY_REQUEST_CODE = 1011;
    /**
     * Handed to the base class through getViewListData and read by position in
     * initCustomCovertView.
     */
    private List<DynamicVo> voList = new ArrayList<DynamicVo>();
    private View headView;
    /**
     * Post id, sent as "fid" in the list and user requests and as "id" in the like/comment
     * request; stays "" when the extra is missing or empty.
     */
    private String id = "";
    private String userid = "";
    private CommonInputBar commonInputBar;
    /**
     * Null until updateHeadData receives a non-null body; updateHeadViewData does nothing while it
     * is null.
     */
    private DynamicListVo dynamicListVo;
    private TextView mTvFlower;//点赞

    private RecyclerView rvUser;
    ArrayList<UserVo> mUserVoList;
    MyLayoutManager mLayoutManager;
    private AdapterHotHeadUserRecycler mAdapterUserRecycler;
    /**
     * Paging state for the user strip only, separate from the base class's comment paging; uPage
     * starts at 1 and is never stepped below 1.
     */
    private int mPageSize = 10;
    private int uPage = 1;
    private int uTotalRows = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so the fields are already set if the base
        // class calls overridden methods such as getCustomRequestBodyMap during its own setup.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("id"))) {
            this.id = getIntent().getStringExtra("id");
        }
        if (!StringUtil.isEmpty(getIntent().getStringExtra("userid"))) {
            this.userid = getIntent().getStringExtra("userid");
        }

        super.onCreate(savedInstanceState);

        // Runs after super.onCreate because it uses back, inflater and mActivity from the base
        // class.
        initView();



        loadListData();

    }

    private void initView() {
        if (back != null) {
            back.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    finish();
                }
            });
        }

        containerView = (LinearLayout) findViewById(R.id.container_view);
        // The bar is attached to the root view with this activity as delegate; onBackPressed asks
        // it whether it is showing.
        commonInputBar = new CommonInputBar(mActivity, findViewById(R.id.rootview), this);
        commonInputBar.setIsNeedGone(false);

        this.initHeadView();

    }

    private void initHeadView() {
        // Inflated without a parent; addHeadView later attaches it to the list as a header.
        headView = inflater.inflate(getHeadLayouId(), null);
        RelativeLayout mRlVideo = (RelativeLayout) headView.findViewById(R.id.rl_video);
        // The video box is made a square 110dp on a side; at a density of 2 that is 220 px for
        // both width and height. The cast requires rl_video's layout params to be FrameLayout
        // params.
        int wh= DeviceInfoUtil.dip2px(mActivity,110);
        FrameLayout.LayoutParams vparams= (FrameLayout.LayoutParams) mRlVideo.getLayoutParams();
        //设置图片的宽高
        vparams.width=wh;
        vparams.height=wh;
        // Must come after inflation, since it looks up user_view inside headView and starts the
        // first user request.
        this.initHeasUserView();
    }

    private int getHeadLayouId() {
        return R.layout.item_dynamic_detail_head;
    }

    private void addHeadView() {
        if (headView == null) {
            this.initHeadView();
        }
        if (this.getListView() != null) {
            // The header is added only when the list has none, so repeated calls do not stack
            // copies; the tag lets getListHeaderView find it later, and the remove-then-add keeps
            // a single instance.
            if (getListHeaderView() == null && headView != null) {
                headView.setTag(getListHeaderViewTag());
                this.getListView().removeHeaderView(headView);
                this.getListView().addHeaderView(headView, null, false);
            }
        }
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        // Clears the container and attaches the header before the list view itself is added.
        containerView.removeAllViews();
        this.addHeadView();
        this.getListView().setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        containerView.addView(listView, new LinearLayout.LayoutParams(-1, -1));
    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is not reused.
        convertView = inflater.inflate(R.layout.item_comment_text_list, null);
        return convertView;
    }

    @Override
    public int getCustomListCount() {

        // When there are no comments the count is 1, and initCustomCovertView hides that row
        // because position 0 is not below size 0.
        if (voList != null && voList.size() > 0) {
            return super.getCustomListCount();
        }
        return 1;
    }

    @Override
    public void initCustomCovertView(View convertView, int position) {
        // Positions past the data are hidden rather than bound, which covers the placeholder row.
        if (position >= voList.size()) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            final DynamicVo vo = voList.get(position);
            SimpleImageView user_photo = (SimpleImageView) convertView.findViewById(R.id.user_photo);
            user_photo.setImageURI(vo.getPhoto());
            user_photo.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    PublicUtils.goUserHome(mActivity, vo.getUserid());
                }
            });
            ImageView iv_user_level = (ImageView) convertView.findViewById(R.id.iv_user_level);
            PublicUtils.setLevelLable(iv_user_level, vo.getLevel());
            TextView tv_nick_name = (TextView) convertView.findViewById(R.id.tv_nick_name);
            tv_nick_name.setText(vo.getNickname());
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            PublicUtils.setTextWithEmptyGone(tv_time, DateUtil.getTimeOfMinute(vo.getDate()));
            TextView tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            // Comment text goes through EmojiUtil before display.
            tv_comment.setText(EmojiUtil.getInstance(mActivity).getReceivedStr(vo.getContent()));
        }
    }

    /**
     * Redraws the whole header from dynamicListVo; called after each header response.
     */
    private void updateHeadViewData() {
        if (headView != null && dynamicListVo != null) {
            SimpleImageView mSivHead = (SimpleImageView) headView.findViewById(R.id.siv_head);
            mSivHead.setImageURI(dynamicListVo.getPhoto());
            mSivHead.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    PublicUtils.goUserHome(mActivity, dynamicListVo.getUserid());
                }
            });

            ImageView mIvUserv = (ImageView) headView.findViewById(R.id.iv_userv);
            PublicUtils.setLevelLable(mIvUserv, dynamicListVo.getLevel());

            TextView mTvNickName = (TextView) headView.findViewById(R.id.tv_nick_name);
            PublicUtils.setNickName(mTvNickName, dynamicListVo.getNickname());

            TextView mTvContent = (TextView) headView.findViewById(R.id.tv_content);

            PublicUtils.setTextWithEmptyGone(mTvContent, dynamicListVo.getTitle());
            TextView mTvTime = (TextView) headView.findViewById(R.id.tv_time);
            PublicUtils.setTextWithEmptyGone(mTvTime, DateUtil.getDynamicString(dynamicListVo.getDate()));
            NoScrollGridView gvPhoto = (NoScrollGridView) headView.findViewById(R.id.gv_photo);
            // Both the grid and the video box are hidden first, and the type switch then reveals
            // at most one of them.
            gvPhoto.setVisibility(View.GONE);
            RelativeLayout mRlVideo = (RelativeLayout) headView.findViewById(R.id.rl_video);
            mRlVideo.setVisibility(View.GONE);
            SimpleImageView mSivVideo = (SimpleImageView) headView.findViewById(R.id.siv_video);
            switch (dynamicListVo.getType()) {
                case "1"://文字
                    break;
                case "2"://图片
                    if (dynamicListVo.getUrls() != null && dynamicListVo.getUrls().size() > 0) {
                        showNinePhoto(gvPhoto, dynamicListVo.getUrls());
                        gvPhoto.setVisibility(View.VISIBLE);
                    } else {
                        gvPhoto.setVisibility(View.GONE);
                    }
                    break;
                case "3"://视频
                    mRlVideo.setVisibility(View.VISIBLE);
                    if (dynamicListVo.getUrls() != null && dynamicListVo.getUrls().size() > 0) {
                        // The first entry's pic is the video thumbnail and its url is what gets
                        // played.
                        mSivVideo.setImageURI(dynamicListVo.getUrls().get(0).getPic());
                    }
                    mRlVideo.setOnClickListener(new OnClickLimitListener() {
                        @Override
                        public void onClickLimit(View v) {
                            // Checked again at click time because dynamicListVo may have been
                            // replaced by a later response.
                            if (dynamicListVo.getUrls() != null && dynamicListVo.getUrls().size() > 0) {
                                PublicUtils.goVideoPlay(mActivity, dynamicListVo.getUrls().get(0).getUrl());
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
            LinearLayout layout = (LinearLayout) headView.findViewById(R.id.ll_detail);
            mTvFlower = (TextView) headView.findViewById(R.id.tv_flower);
            // opt1 is the like count; sendZanAndComment sends the same field back to the caller as
            // "zanNums".
            mTvFlower.setText(dynamicListVo.getOpt1());
            // support "1" means the current user has already liked the post, shown with the filled
            // flower icon.
            if ("1".equals(dynamicListVo.getSupport())) {
                mTvFlower.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_flowered, 0, 0, 0);
            } else {
                mTvFlower.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_flower, 0, 0, 0);
            }
            mTvFlower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second like is refused locally with a toast; otherwise a like is sent with
                    // empty content.
                    if ("1".equals(dynamicListVo.getSupport())) {
                        ToastTools.showToast(mActivity, "已经赞过了");
                    } else {
                        sendZanAndComment(true, "");
                    }
                }
            });
        }
    }

    private void showNinePhoto(NoScrollGridView gridView, List<NinePicVo> list) {
        if (gridView != null) {
            if (list != null && list.size() > 0) {
                // The grid width is screenWidth * 586 / 640, multiplied first so integer division
                // does not give 0; for a 1080 px screen that is 632880 / 640 = 988 px.
                NinePhotoDataUtil ninePhotoDataUtil = new NinePhotoDataUtil(mActivity, gridView, screenWidth * 586 / 640);

                ninePhotoDataUtil.showNinePhotoView(list);
            }

        }
    }

    /**
     * The adapter keeps a reference to mUserVoList, so loadUserData changes that same list in
     * place and then notifies the adapter.
     */
    private void initHeasUserView() {
        rvUser = (RecyclerView) headView.findViewById(R.id.user_view);
        mUserVoList = new ArrayList<UserVo>();
        mLayoutManager = new MyLayoutManager(mActivity);
        mLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        rvUser.setLayoutManager(mLayoutManager);

        mAdapterUserRecycler = new AdapterHotHeadUserRecycler(mActivity, LayoutInflater.from(mActivity), mUserVoList);
        rvUser.setAdapter(mAdapterUserRecycler);

        rvUser.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastpostion = mLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mLayoutManager.getItemCount();

                // Loads the next page when the last item is visible, fewer than the total have
                // been loaded and every requested page is full. With page size 10 and 25 total
                // rows, 10 loaded items give page 2 and 20 give page 3, and at 25 it stops. While
                // page 2 is pending, 10 is below 2 * 10, so further scrolling does not send it
                // again.
                if (lastpostion == totalItemCount - 1 && totalItemCount < uTotalRows && totalItemCount >= uPage * mPageSize) {
                    uPage++;
                    loadUserData();
                }
            }
        });
        // First page of the strip, requested while the header is being built.
        loadUserData();
    }

    @Override
    public void updateHeadData(ResponseBodyBase resultBod) {
        super.updateHeadData(resultBod);
        ((DynamicListBody) resultBod).getBody();
        // A null body leaves the previous header data in place, but the header is still redrawn.
        if (((DynamicListBody) resultBod).getBody() != null) {
            this.dynamicListVo = ((DynamicListBody) resultBod).getBody();
        }
        updateHeadViewData();
    }

    @Override
    public String getCustomRequestType() {
        return "F00.13";
    }

    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        // Same id and userid as the user request, under the same keys.
        bodyMap.put("fid", id);
        bodyMap.put("userid", userid);
        return bodyMap;
    }

    @Override
    public List getViewListData() {

        return voList;
    }

    @Override
    protected String getViewTitle() {
        return "动态详情";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_dynamic_detail;
    }

    private void loadUserData() {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("fid", id);
        bodyMap.put("userid", userid);
        // Page number, page size and the last known total row count are sent with the user token;
        // a null entity means no request is sent.
        StringEntity stringEntity = RequestPostJsonWrap.generateCommonPostEntity(mActivity, "F00.14",
                UserInfoPreUtil.getInstance(UserDataManager.mContext).getSpUserToken(), uPage, mPageSize, uTotalRows,
                bodyMap);
        if (stringEntity != null) {
            RequestClient.post(mActivity, stringEntity, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Responses are ignored once the activity is finishing. On failure the page
                    // counter steps back so the next scroll asks for the same page again, never
                    // going below 1.
                    if (!(mActivity instanceof Activity) || !((Activity) mActivity).isFinishing()) {
                        if (uPage != 1) {
                            uPage--;
                        }
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, final String responseString) {
                    if (!(mActivity instanceof Activity) || !((Activity) mActivity).isFinishing()) {
                        UserListBody resultBody = (UserListBody) InterfaceResultParser.getResultBodyFromJson(mActivity, "F00.14", responseString);
                        if (resultBody != null) {
                            ResultHeaderVo resultVo = resultBody.getHeader();
                            UserListVo listVo = resultBody.getBody();
                            if (resultVo != null) {
                                String result = resultVo.getResult();
                                if (result != null) {
                                    if ("1".equals(result)) {
                                        if (listVo != null) {
                                            try {
                                                if (listVo.getPager() != null) {
                                                    // If reading the pager throws, the total becomes 0,
                                                    // so the scroll test totalItemCount < uTotalRows
                                                    // fails and paging stops.
                                                    uTotalRows = listVo.getPager().getTotalRows();
                                                }
                                            } catch (Exception e) {
                                                uTotalRows = 0;
                                            }
                                            ArrayList<UserVo> visitComment = listVo.getDetail();

                                            if (mUserVoList == null) {
                                                mUserVoList = new ArrayList<UserVo>();
                                            }
                                            // Page 1 replaces the list and later pages append to
                                            // it, which is why a like resets uPage to 1 before
                                            // reloading.
                                            if (uPage == 1) {
                                                mUserVoList.clear();
                                            }

                                            if (visitComment != null && visitComment.size() > 0) {
                                                mUserVoList.addAll(visitComment);
                                            }

                                            mAdapterUserRecycler.notifyDataSetChanged();
                                        } else {
                                            // An empty body or a result other than "1" rolls the
                                            // page back, just as a failure does.
                                            if (uPage != 1) {
                                                uPage--;
                                            }
                                        }
                                    } else {
                                        if (uPage != 1) {
                                            uPage--;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    if (mActivity instanceof Activity && ((Activity) mActivity).isFinishing()) {
                        return;
                    }
                }
            });
        }
    }

    /**
     * type "1" is a like with no content, and type "2" is a comment that carries the text.
     */
    private void sendZanAndComment(final boolean isZan, String content) {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("id", id);
        bodyMap.put("userid", userid);
        String requestUrl = "F00.59";
        if (isZan) {
            bodyMap.put("type", "1");
        } else {
            bodyMap.put("type", "2");
            bodyMap.put("content", content);
        }
        loadData(requestUrl, bodyMap, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                DynamicVo body = ((DynamicBody) resultBody).getBody();
                // The reply's support field being "1" is taken as success for both likes and
                // comments.
                if ("1".equals(body.getSupport())) {
                    if (isZan) {
                        mTvFlower.setText(body.getOpt1());
                        // Marking the post as supported makes later taps show the toast instead of
                        // sending again.
                        dynamicListVo.setSupport("1");
                        mTvFlower.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_flowered, 0, 0, 0);

                        //刷新头像列表
                        uPage=1;
                        loadUserData();
                    } else {
                        if (commonInputBar != null) {
                            commonInputBar.clearEditText();
                        }
                        // After a comment, paging is reset and the list is reloaded from the start
                        // and scrolled to the top so the new comment can be seen.
                        resetPageVo();
                        loadListData();
                        moveToTop();
                    }

                    // The new like count (opt1) and comment count (opt3) go back to the caller;
                    // each success replaces the previous result.
                    Intent intent = new Intent();
                    intent.putExtra("zanNums", body.getOpt1());
                    intent.putExtra("commentNums", body.getOpt3());
                    setResult(ACTIVITY_REQUEST_CODE, intent);
                } else {
                    ToastTools.showToast(mActivity, "请求失败");
                }
            }
        });
    }

    @Override
    public void softInputClose() {

    }

    @Override
    public void softInputOpen() {

    }

    @Override
    public void sendMessage(String msgContent) {
        sendZanAndComment(false, msgContent);
    }

    @Override
    public void sendFashionMessage(String msgContent) {

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open input bar and only leaves the screen when the bar is already
        // hidden.
        if (commonInputBar.isBarVisable()) {
            commonInputBar.hideChatInputBar();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean ifNeedDataWhenListEmpty() {
        return true;
    }

    @Override
    public boolean isShowEmpty() {
        return true;
    }
}
