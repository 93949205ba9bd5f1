/*
 * Shows one post, passed in as the "dynamic" intent extra, as a list header above a refreshable
 * list of text comments. The header also holds a horizontal strip of users that loads page by
 * page. onCreate reads the extras before super.onCreate, then initView builds the input bar and
 * the header, and building the header starts the first user-strip request. The inherited
 * loadListData then fetches comments using getCustomRequestType and getCustomRequestBodyMap
 * (F00.105 with type "2"), while loadUserData sends F00.105 with type "1". Tapping the flower and
 * sending text from CommonInputBar both go through sendZanAndComment, which refreshes the strip or
 * the comment list and sets a result intent carrying the new counts.
 */
package com.torbetra.longtutu.ui.userHome.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
 * 文本评论列表
 */
public class DestinationCommentDetailActivity extends RefreshingListBaseActivity implements CommonInputBar.CommonInputBarDelegate {


    /**
     * Holds the comment rows; getViewListData returns this same list, and the row methods below
     * index into it by position.
     */
    private List<UserVo> voList = new ArrayList<>();
    /**
     * Must be supplied by the caller, because getCustomRequestBodyMap, loadUserData and
     * sendZanAndComment call dynamic.getId() without a null check.
     */
    private DynamicVo dynamic;
    private View headView;
    /**
     * Stays "" when the "id" extra is absent or empty; it is sent as "id" next to the post's own
     * id ("rid") in like and comment requests.
     */
    private String id = "";
    private String userid = "";
    private TextView mTvFlower;
    private CommonInputBar commonInputBar;
    /**
     * Used as the result code in setResult after a successful like or comment.
     */
    public static int ACTIVITY_REQUEST_CODE = 1011;
    private String zanNum = "";
    private String commentNum = "";
    private RecyclerView rvUser;
    MyLayoutManager mLayoutManager;
    ArrayList<UserVo> mUserVoList;
    private AdapterHotHeadUserRecycler mAdapterUserRecycler;
    /**
     * Paging state for the user strip only: uPage is 1-based, uTotalRows comes from the server
     * pager, and mUserLoading blocks a second request while one is in flight.
     */
    private int mPageSize = 10;
    private int uPage = 1;
    private int uTotalRows = 0;
    private boolean mUserLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The extras are read before super.onCreate, so id and dynamic are already set if anything
        // run from the base class's onCreate reads them.
        if (!StringUtil.isEmpty(this.getIntent().getStringExtra("id")))
            id = this.getIntent().getStringExtra("id");
        if (this.getIntent().getSerializableExtra("dynamic") != null)
            dynamic = (DynamicVo) this.getIntent().getSerializableExtra("dynamic");
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate because it looks up views in the layout from getLayoutId; the
        // header and the first user request must exist before the comment list loads.
        initView();

        loadListData();
    }

    private void initView() {
        // back is inherited and may be absent from the layout, hence the null check.
        if (back != null) {
            back.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    finish();
                }
            });
        }

        containerView = (LinearLayout) findViewById(R.id.container_view);

        findViewById(R.id.common_input_bar);
        // Passing this as the delegate routes typed text to sendMessage and the soft-input
        // callbacks below.
        commonInputBar = new CommonInputBar(mActivity, findViewById(R.id.rootview),this);
        commonInputBar.setIsNeedGone(false);
        initHeadView();
    }


    private void initHeadView() {
        // Inflated without a parent; it is attached to the list later in addHeadView.
        headView = inflater.inflate(getHeadLayouId(), null);
        RelativeLayout mRlVideo = (RelativeLayout) headView.findViewById(R.id.rl_video);
        // Forces the video thumbnail box to a 110dp square converted to pixels; the cast requires
        // the box's parent to be a FrameLayout.
        int wh = DeviceInfoUtil.dip2px(mActivity, 110);
        FrameLayout.LayoutParams vparams = (FrameLayout.LayoutParams) mRlVideo.getLayoutParams();
        vparams.width = wh;
        vparams.height = wh;
        // Fills in the post data before the user strip is built, and initHeasUserView immediately
        // issues a request, so dynamic must be set by this point.
        updateHeadViewData();
        initHeasUserView();

    }

    private int getHeadLayouId() {
        return R.layout.item_dynamic_detail_head;
    }


    /**
     * Creates the header lazily and adds it only when the list exists and has no header yet;
     * removing it first keeps the same view from being attached twice, and isSelectable=false
     * stops taps on it from acting as list-item clicks.
     */
    private void addHeadView() {
        if (headView == null) {
            initHeadView();
        }
        if (getListView() != null && getListHeaderView() == null && headView != null) {
            headView.setTag(getListHeaderViewTag());
            getListView().removeHeaderView(headView);
            getListView().addHeaderView(headView, null, false);
        }
    }


    @Override
    public void addCustomListViewToContainer(View listView) {
        // Clears the container so repeated calls don't stack list views, and adds the header
        // before the list is placed.
        containerView.removeAllViews();
        addHeadView();
        containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call and ignores convertView, so rows are never recycled.
        View view = inflater.inflate(
                R.layout.item_comment_text_list, null);
        return view;
    }

    @Override
    public int getCustomListCount() {
        // With no comments the count is forced to 1, so one row is still built;
        // initCustomCovertView then hides it, because position 0 is not less than a size of 0.
        return voList != null && voList.size() > 0 ? super.getCustomListCount() : 1;
    }

    @Override
    public void initCustomCovertView(View convertView, int position) {
        // Hides any position past the comment list, which includes the single placeholder row
        // shown when the list is empty.
        if (position >= voList.size()) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            final UserVo vo = voList.get(position);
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
            tv_comment.setText(EmojiUtil.getInstance(mActivity).getReceivedStr(vo.getContent()));

        }
    }

    private void updateHeadViewData() {
        // Does nothing until both the header and the post exist.
        if (headView != null && dynamic != null) {
            SimpleImageView mSivHead = (SimpleImageView) headView.findViewById(R.id.siv_head);
            mSivHead.setImageURI(dynamic.getPhoto());
            mSivHead.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    PublicUtils.goUserHome(mActivity, dynamic.getUserid());
                }
            });

            ImageView mIvUserv = (ImageView) headView.findViewById(R.id.iv_userv);
            PublicUtils.setLevelLable(mIvUserv, dynamic.getLevel());
            TextView mTvNickName = (TextView) headView.findViewById(R.id.tv_nick_name);
            PublicUtils.setNickName(mTvNickName, dynamic.getNickname());
            TextView mTvContent = (TextView) headView.findViewById(R.id.tv_content);
            PublicUtils.setTextWithEmptyGone(mTvContent, dynamic.getTitle());
            TextView mTvTime = (TextView) headView.findViewById(R.id.tv_time);
            PublicUtils.setTextWithEmptyGone(mTvTime, DateUtil.getDynamicString(dynamic.getDate()));
            NoScrollGridView gvPhoto = (NoScrollGridView) headView.findViewById(R.id.gv_photo);
            // Both media areas start hidden, and the switch reveals only the one matching the
            // type, so types other than "2" and "3" show text only.
            gvPhoto.setVisibility(View.GONE);
            RelativeLayout mRlVideo = (RelativeLayout) headView.findViewById(R.id.rl_video);
            mRlVideo.setVisibility(View.GONE);
            SimpleImageView mSivVideo = (SimpleImageView) headView.findViewById(R.id.siv_video);


            switch (dynamic.getType()) {
                // Type "2" shows a photo grid when URLs exist; type "3" shows the video box, uses
                // the first URL's pic as its thumbnail, and plays that URL's url when tapped.
                case "2":
                    if (dynamic.getUrls() != null &&dynamic.getUrls().size() > 0) {
                        showNinePhoto(gvPhoto, dynamic.getUrls());
                        gvPhoto.setVisibility(View.VISIBLE);
                    } else {
                        gvPhoto.setVisibility(View.GONE);
                    }
                    break;
                case "3":
                    mRlVideo.setVisibility(View.VISIBLE);
                    if (dynamic.getUrls() != null &&dynamic.getUrls().size() > 0) {
                        mSivVideo.setImageURI(dynamic.getUrls().get(0).getPic());
                    }
                    mRlVideo.setOnClickListener(new OnClickLimitListener() {
                        @Override
                        public void onClickLimit(View v) {
                            // The URL list is checked again at click time because the listener
                            // reads the current dynamic object.
                            if (dynamic.getUrls() != null && dynamic.getUrls().size() > 0) {
                                PublicUtils.goVideoPlay(mActivity, dynamic.getUrls().get(0).getUrl());
                            }
                        }
                    });
                    break;
            }

            LinearLayout layout = (LinearLayout) headView.findViewById(R.id.ll_detail);
            mTvFlower = (TextView) headView.findViewById(R.id.tv_flower);
            // opt1 is shown as the like count; after a like it is replaced by opt1 from the
            // response, which is also returned as "zanNums".
            mTvFlower.setText(dynamic.getOpt1());

            // A support value of "1" marks a post the current user has already liked and selects
            // the filled icon.
            if ("1".equals(dynamic.getSupport())) {
                mTvFlower.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_flowered, 0, 0, 0);
            } else {
                mTvFlower.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_flower, 0, 0, 0);
            }
            mTvFlower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads support at tap time; sendZanAndComment sets it to "1" after a
                    // successful like, so any later tap only shows a toast.
                    if ("1".equals(dynamic.getSupport())) {
                        ToastTools.showToast(mActivity, "已经赞过了");
                    } else {
                        sendZanAndComment(true, "");
                    }
                }
            });
            userid = dynamic.getUserid();

        }

    }


    private void showNinePhoto(NoScrollGridView gridView, List<NinePicVo> list) {
        if (gridView != null && list != null && list.size() > 0) {
            // The grid is sized to 586/640 of the screen width, multiplied before dividing: a
            // 1080px screen gives 1080*586/640 = 988 after integer division.
            NinePhotoDataUtil ninePhotoDataUtil = new NinePhotoDataUtil(mActivity, gridView, screenWidth * 586 / 640);
            ninePhotoDataUtil.showNinePhotoView(list);

        }
    }


    private void initHeasUserView() {
        rvUser = (RecyclerView) headView.findViewById(R.id.user_view);
        mUserVoList = new ArrayList<UserVo>();

        mLayoutManager = new MyLayoutManager(mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvUser.setLayoutManager(mLayoutManager);
        mAdapterUserRecycler = new AdapterHotHeadUserRecycler(mActivity, LayoutInflater.from(mActivity), mUserVoList);
        rvUser.setAdapter(mAdapterUserRecycler);

        // Loads the next page when a scroll state change finds the last loaded item visible, fewer
        // items than uTotalRows, and no request running. For example, 10 loaded of 25 with
        // position 9 visible moves uPage to 2.
        rvUser.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastpostion = mLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mLayoutManager.getItemCount();
                if (lastpostion == totalItemCount - 1) {
                    if (totalItemCount < uTotalRows && !mUserLoading) {
                        uPage++;
                        loadUserData();
                    }

                }
            }

        });

        // First page, with uPage still 1.
        loadUserData();

    }

    @Override
    public String getCustomRequestType() {
        return "F00.105";
    }

    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        // Comment query: same request type as the user strip but with type "2".
        bodyMap.put("tdcid", dynamic.getId());
        bodyMap.put("type", "2");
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
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("tdcid", dynamic.getId());
        bodyMap.put("type", "1");

        // Sends the token, page, size and known total with the body; if no entity is built,
        // nothing is sent and mUserLoading stays false.
        StringEntity stringEntity = RequestPostJsonWrap.generateCommonPostEntity(mActivity, "F00.105", UserInfoPreUtil.getInstance(UserDataManager.mContext).getSpUserToken(), uPage, mPageSize, uTotalRows, bodyMap);
        if (stringEntity != null) {
            // Set before posting and cleared only in onFinish, which keeps the scroll listener
            // from stacking requests.
            mUserLoading = true;
            RequestClient.post(mActivity, stringEntity, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Responses arriving after the activity starts finishing are ignored.
                    if (mActivity instanceof Activity && ((Activity) mActivity).isFinishing()) {
                        return;
                    }
                    // Undoes the scroll listener's increment so the next scroll retries the same
                    // page; page 1 is never lowered.
                    if (uPage != 1) {
                        uPage--;
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (mActivity instanceof Activity && ((Activity) mActivity).isFinishing()) {
                        return;
                    }
                    UserListBody resultBody = (UserListBody) InterfaceResultParser.getResultBodyFromJson(mActivity, "F00.105", responseString);
                    if (resultBody == null)
                        return;
                    ResultHeaderVo resultVo = resultBody.getHeader();
                    UserListVo listVo = resultBody.getBody();
                    if (resultVo == null)
                        return;
                    String result = resultVo.getResult();
                    if (result == null)
                        return;
                    // Any result other than "1" is a failure and rolls the page back like
                    // onFailure does.
                    if (!"1".equals(result)) {
                        if (uPage != 1) {
                            uPage--;
                        }
                        return;
                    }
                    if (listVo != null) {
                        // Any exception while reading the pager sets uTotalRows to 0, which stops
                        // further paging because an item count is never below 0.
                        try {
                            if (listVo.getPager() != null) {
                                uTotalRows = listVo.getPager().getTotalRows();

                            }
                        } catch (Exception e) {
                            uTotalRows = 0;
                        }
                        ArrayList<UserVo> visitComment = listVo.getDetail();
                        if (mUserVoList == null)
                            mUserVoList = new ArrayList<UserVo>();
                        // Page 1 replaces the strip, which is how the reload after a like resets
                        // it; later pages append.
                        if (uPage == 1) {
                            mUserVoList.clear();
                        }
                        if (visitComment != null && visitComment.size() > 0) {
                            mUserVoList.addAll(visitComment);
                        }
                        mAdapterUserRecycler.notifyDataSetChanged();
                    } else {
                        if (uPage != 1) {
                            uPage--;
                        }
                    }

                }

                @Override
                public void onFinish() {
                    // Cleared before the finishing check so the flag never stays set.
                    mUserLoading = false;
                    if (mActivity instanceof Activity && ((Activity) mActivity).isFinishing()) {
                        return;
                    }
                }
            });

        }
    }

    /**
     * 点赞或评论动态
     *
     * @param isZan      是否是赞
     * @param content    评论内容
     */
    private void sendZanAndComment(final boolean isZan, String content) {
        // Uses F00.60 with type "1" for a like, or type "2" plus content for a comment.
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        String requestUrl = "F00.60";
        bodyMap.put("id", id);
        bodyMap.put("rid", dynamic.getId());

        if (isZan) {
            bodyMap.put("type", "1");
        } else {
            bodyMap.put("type", "2");
            bodyMap.put("content", content);
        }

        loadData(requestUrl, bodyMap, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                // The response body is cast to DynamicBody, and both likes and comments count as
                // successful only when its support field is "1".
                DynamicVo body = ((DynamicBody) resultBody).getBody();
                if ("1".equals(body.getSupport())) {
                    if (isZan) {
                        mTvFlower.setText(body.getOpt1());
                        dynamic.setSupport("1");
                        mTvFlower.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_flowered, 0, 0, 0);
                        // After a like, the strip is reloaded from page 1 and the header shows the
                        // new count and filled icon.
                        uPage = 1;
                        loadUserData();
                    } else {
                        if (commonInputBar != null) {
                            commonInputBar.clearEditText();
                        }
                        // After a comment, the input is cleared, comment paging is reset, the list
                        // is reloaded and scrolled to the top.
                        resetPageVo();
                        loadListData();
                        moveToTop();
                    }

                    // Returns opt1 as "zanNums" and opt3 as "commentNums"; each success overwrites
                    // the result, so the caller gets the values from the last successful action.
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

    /**
     * Required by CommonInputBarDelegate; nothing happens when the keyboard closes or opens.
     */
    @Override
    public void softInputClose() {

    }

    @Override
    public void softInputOpen() {

    }

    @Override
    public void sendMessage(String msgContent) {
        // Text submitted from the input bar is posted as a comment on the current post.
        sendZanAndComment(false, msgContent);
    }


    @Override
    public boolean ifNeedDataWhenListEmpty() {
        return true;
    }

    @Override
    public boolean isShowEmpty() {
        return true;
    }

    /**
     * Required by the delegate and left empty, so this kind of message is never sent from this
     * screen.
     */
    @Override
    public void sendFashionMessage(String msgContent) {

    }
}
