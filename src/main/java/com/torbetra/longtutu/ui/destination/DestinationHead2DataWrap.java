/*
 * Fills a destination header view with two server-loaded parts: a banner ViewPager with dot
 * indicators from request "F00.21", and a horizontal RecyclerView of users loaded page by page
 * from request "F00.22". The constructor sets up the user list and its adapter, then loadListDate
 * stores the id and starts both requests independently. The user list grows when scrolling reaches
 * its last item, with mPagerVo, mtotalRows and mLoadingUsers deciding the next page and preventing
 * overlapping requests. Each new page is appended to mUserVoList, the list given to the adapter,
 * before the adapter is told to redraw.
 */
package com.torbetra.longtutu.ui.destination;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.MyLayoutManager;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.jsonparser.InterfaceResultParser;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestPostJsonWrap;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.global.RequestClient;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.destination_vo.DestinationListBody;
import com.torbetra.longtutu.vo.destination_vo.DestinationListVo;
import com.torbetra.longtutu.vo.destination_vo.DestinationVo;
import com.torbetra.longtutu.vo.user_vo.UserListBody;
import com.torbetra.longtutu.vo.user_vo.UserListVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 目的地
 * 最近TA们去哪里
 */
public class DestinationHead2DataWrap {


    /**
     * Used as context for requests and views, and checked with isFinishing before handling any
     * user-list response.
     */
    private Activity mActivity;
    private View mHeadView;
    private RecyclerView mRecyclerView;
    private ViewPager mViewPager;
    private String mId = "";
    /**
     * Null until the first banner response with entries; onPageSelected does nothing while it is
     * null.
     */
    private ImageView[] mDots;
    /**
     * Copy of the banner list from the response; the dot count and the modulo in setdotBg both use
     * its size.
     */
    private ArrayList<DestinationVo> mBanners;
    private DestinationBannerAdapter mViewPagerAdapter;
    private AdapterDestinationHeadUserRecycler mAdapterUserRecycler;
    /**
     * Users requested per page.
     */
    private int mPageSize = 10;
    private ArrayList<UserVo> mUserVoList;
    /**
     * Null before the first page arrives, which makes loadUserData request page 1.
     */
    private PagerVo mPagerVo;//用户翻页
    /**
     * Total users reported by the server, 0 before the first response or when no pager is known;
     * each page request also sends it.
     */
    private int mtotalRows;
    private MyLayoutManager mLayoutManager;
    /**
     * True from the moment a user request is posted until onFinish, so scrolling cannot start a
     * second request for the same page.
     */
    private boolean mLoadingUsers = false;

    public DestinationHead2DataWrap(Activity activity, View headView) {
        mActivity = activity;
        mHeadView = headView;
       initUserView();
    }

    /**
     * A second call keeps the current paging state and user list, so users continue from the next
     * page rather than restarting.
     */
    public void loadListDate(String id) {
        mId = id;
        loadVideoData();
        loadUserData();
    }

    private void loadVideoData() {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("id", mId);
        RequestWrap commonRequestWrap = new RequestWrap(mActivity,
                "F00.21", bodyMap,
                new RequestAbstraceCallBack() {
                    @Override
                    public void requestFinish() {
                        super.requestFinish();
                    }

                    @Override
                    public void requestServerFailure(Context cxt) {
                        super.requestServerFailure(cxt);
                        // A server failure hides the whole header view, not just the banner.
                        mHeadView.setVisibility(View.GONE);
                    }

                    @Override
                    public void requestSuccess(CommonResultBody resultBody) {
                        DestinationListVo body = ((DestinationListBody) resultBody).getBody();
                        if (body != null) {
                            if (!StringUtil.isEmpty(body.getText())) {
                            }

                            //加载轮播图
                            if (body.getDetail() != null && body.getDetail().size() > 0) {
                                setViewPager(body.getDetail());
                                setDocLl();
                            }
                        }
                    }
                });
        commonRequestWrap.postCommonRequest();
    }

    private void setViewPager(List<DestinationVo> list) {
        mViewPager = (ViewPager) mHeadView.findViewById(R.id.viewpager);
        RelativeLayout rl = (RelativeLayout) mHeadView.findViewById(R.id.rl);
        // Banner height is screen width divided by 2.1, truncated, e.g. 1080 px gives 514 px.
        rl.getLayoutParams().height = (int) (DeviceInfoUtil.getScreenWidth(mActivity) / 2.1);
        mBanners = new ArrayList<>();
        mBanners.addAll(list);

        // Keeps two pages on each side of the current one alive while swiping.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);
        mViewPagerAdapter = new DestinationBannerAdapter(mActivity,
                mBanners);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        if (mDots == null)
                            return;
                        // 设置底部小点选中状态
                        setdotBg(position);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
    }

    /**
     * Builds one dot per banner, starting with the first dot selected to match item 0.
     */
    private void setDocLl() {
        ViewGroup group = (ViewGroup) mHeadView.findViewById(R.id.doc_ll);
        group.removeAllViews();
        mDots = new ImageView[mBanners.size()];
        for (int i = 0; i < mBanners.size(); i++) {

            ImageView imageView = new ImageView(mActivity);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(ll);
            // The margins are set after setLayoutParams, but the same params object is passed to
            // addView, so the 10 px gaps still apply.
            ll.leftMargin = 10;
            ll.rightMargin = 10;
            mDots[i] = imageView;
            if (i == 0) {
                mDots[i].setBackgroundResource(R.drawable.ic_banner_doc_s);
            } else {
                mDots[i].setBackgroundResource(R.drawable.ic_banner_doc);
            }
            group.addView(mDots[i], ll);
        }
    }

    /**
     * 设置底部小点选中状态
     *
     * @param position
     */
    public void setdotBg(int position) {
        // Position is reduced modulo the banner count, e.g. position 7 with 5 banners selects dot
        // 2; mDots is only non-null after banners exist, so the count is above zero here.
        int inedex = position % mBanners.size();
        mDots[inedex].setBackgroundResource(R.drawable.ic_banner_doc_s);
        for (int i = 0; i < mBanners.size(); i++) {
            if (i != inedex) {
                mDots[i].setBackgroundResource(R.drawable.ic_banner_doc);
            }
        }
    }


    /**
     * 最近TA们去过
     */
    private void initUserView() {
        mRecyclerView = (RecyclerView) mHeadView.findViewById(R.id.rv);
        mUserVoList = new ArrayList<UserVo>();
        mLayoutManager = new MyLayoutManager(mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapterUserRecycler = new AdapterDestinationHeadUserRecycler(mActivity, LayoutInflater.from(mActivity), mUserVoList);
        mRecyclerView.setAdapter(mAdapterUserRecycler);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when the last item is visible, no request is running, and either
                // no page has arrived or fewer users are held than the total; e.g. 10 of 25 loaded
                // requests page 2. With an empty list both values are -1, so page 1 is requested.
                int lastpostion = mLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mLayoutManager.getItemCount();
                if (lastpostion == totalItemCount - 1 && !mLoadingUsers
                        && (mPagerVo == null || mUserVoList.size() < mtotalRows)) {
                    loadUserData();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });


    }

    /**
     * 服务端异步获取数据
     */
    private void loadUserData() {
        // When mPagerVo is null the exception is swallowed and the page stays 0, so the request is
        // for page 1; otherwise the next page is current plus one, e.g. 2 becomes 3.
        int mCurPage=0;
        try {
            mCurPage = mPagerVo.getCurrentPage();
        } catch (Exception e) {

        }
        mCurPage += 1;
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("id", mId);
        // The request carries the user token, page, page size, known total and destination id; a
        // null entity sends nothing and leaves mLoadingUsers false.
        StringEntity stringEntity = RequestPostJsonWrap.generateCommonPostEntity(mActivity, "F00.22",
                UserInfoPreUtil.getInstance(mActivity).getSpUserToken(), mCurPage, mPageSize, mtotalRows,
                bodyMap);
        if (stringEntity != null) {
            // Set before posting so scroll events during the request are ignored.
            mLoadingUsers = true;
            RequestClient.post(mActivity, stringEntity,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            if (mActivity instanceof Activity && ((Activity) mActivity).isFinishing()) {
                                return;
                            }


                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            // Skips parsing once the activity is finishing, since the views may be
                            // gone.
                            if (mActivity instanceof Activity && ((Activity) mActivity).isFinishing()) {
                                return;
                            }


                            UserListBody resultBody = (UserListBody) InterfaceResultParser.getResultBodyFromJson(mActivity, "F00.22", responseString);
                            if (resultBody != null) {
                                ResultHeaderVo resultVo = resultBody.getHeader();
                                UserListVo listVo = resultBody.getBody();
                                if (resultVo != null) {
                                    String result = resultVo.getResult();
                                    if (result != null) {
                                        if ("1".equals(result)) {
                                            if (listVo != null) {
                                                // A page without a pager keeps the previous one; the
                                                // total is then read from it, or becomes 0 when none
                                                // was ever received.
                                                if (listVo.getPager() != null) {
                                                    mPagerVo = listVo.getPager();
                                                }
                                                try {
                                                    mtotalRows = mPagerVo.getTotalRows();
                                                } catch (Exception e) {
                                                    mtotalRows = 0;
                                                }
                                                ArrayList<UserVo> visitComment = listVo.getDetail();
                                                if (mUserVoList == null) {
                                                    mUserVoList = new ArrayList<UserVo>();
                                                }
                                                // New users are appended, never replacing earlier
                                                // pages, and the list becomes visible only once a
                                                // page has users.
                                                if (visitComment != null && visitComment.size() > 0) {
                                                    mRecyclerView.setVisibility(View.VISIBLE);
                                                    mUserVoList.addAll(visitComment);
                                                }
                                                if (mAdapterUserRecycler != null) {
                                                    mAdapterUserRecycler.updateView();
                                                }

                                            }


                                        } else if ("-18".equals(resultVo.getResult())
                                                || "-199".equals(resultVo.getResult())) {


                                        } else {
                                            ToastTools.showToast(mActivity, result);
                                        }
                                    }
                                }

                            }

                        }

                        @Override
                        public void onFinish() {
                            // Cleared for every outcome, and before the finishing check, so a
                            // failed page can be requested again on the next scroll.
                            mLoadingUsers = false;
                            if (mActivity instanceof Activity && ((Activity) mActivity).isFinishing()) {
                                return;
                            }

                        }
                    });
        }
    }

}
