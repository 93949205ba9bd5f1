/*
 * Fills the header of a destination page from two server requests that use the same id. The first
 * returns a description text and a list shown in a paging ViewPager. The second returns pages of
 * users that are appended to a horizontal RecyclerView. The constructor sets up the user list and
 * its scroll listener, so loadListDate must be called afterwards to set the id and start both
 * requests. Later user pages are requested by the scroll listener, which shares the pager,
 * mtotalRows and mLoadingUser state with loadUserData to decide whether another page exists and to
 * avoid overlapping requests.
 */
package com.torbetra.longtutu.ui.destination;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.MyLayoutManager;
import com.obnovan.base.widgets.magicviewpager.transformer.ScaleInTransformer;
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

public class DestinationHeadDataWrap {

    MyLayoutManager mLayoutManager;
    /**
     * Handed to the user adapter at construction; loadUserData appends each received page to this
     * same list rather than replacing it.
     */
    ArrayList<UserVo> mUserVoList;
    ArrayList<DestinationVo> pageViews;

    private ViewPagerDestinationAdapter mViewPagerAdapter;

    /**
     * Paging info from the latest user-list response that carried one. It is null until the first
     * such response; the scroll listener then treats more data as available and loadUserData
     * treats it as page 0.
     */
    private PagerVo pager;
    /**
     * Total row count taken from pager and sent back with each user-list request; 0 when no pager
     * has arrived.
     */
    int mtotalRows;
    private String mId = "";
    int mPageSize = 10;
    private Activity mActivity;
    private View mHeadView;
    private RecyclerView rvUser;
    private ViewPager vpVideo;
    private AdapterDestinationHeadUserRecycler mAdapterUserRecycler;
    /**
     * True while a user-list request is in flight. It is set only when a request entity was built
     * and cleared in onFinish, so the scroll listener does not start a second page request
     * meanwhile.
     */
    private boolean mLoadingUser = false;

    /**
     * Only builds the empty user list; nothing is requested until loadListDate supplies the id.
     */
    public DestinationHeadDataWrap(Activity activity, View v) {
        mActivity = activity;
        mHeadView = v;
        initUserView();
    }


    public void loadListDate(
            String mid
    ) {
        // Both requests read mId, so it must be assigned before either one starts.
        mId = mid;
        loadVideoData();
        loadUserData();
    }

    /**
     * Posts request F00.21 for mId. On success it sets the description only if it is non-empty and
     * fills the pager only when the detail list has at least one entry. A server failure hides the
     * whole header view.
     */
    private void loadVideoData() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("id", mId);

        RequestWrap commonRequestWrap = new RequestWrap(mActivity,
                "F00.21", bodyMap, new RequestAbstraceCallBack() {
            @Override
            public void requestFinish() {
                super.requestFinish();

            }

            @Override
            public void requestServerFailure(Context cxt) {
                super.requestServerFailure(cxt);
                mHeadView.setVisibility(View.GONE);
            }

            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                DestinationListVo body = ((DestinationListBody) resultBody).getBody();

                if (body != null) {
                    if (!StringUtil.isEmpty(body.getText())) {
                        initDesView(body.getText());
                    }
                    if (body.getDetail() != null && body.getDetail().size() > 0) {
                        updateVideoView(body.getDetail());
                    }

                }
            }
        });

        commonRequestWrap.postCommonRequest();
    }

    private void initDesView(String des) {
        TextView tvDes = (TextView) mHeadView.findViewById(R.id.tv_des);
        tvDes.setText(des);
    }

    /**
     * Rebuilds the page list and adapter on every call. The pager height keeps a 300:640 ratio to
     * the screen width using integer division; for example, a 1080 px wide screen gives
     * 1080*300/640 = 506 px.
     */
    private void updateVideoView(List<DestinationVo> list) {
        vpVideo = (ViewPager) mHeadView.findViewById(R.id.view_pager);
        pageViews = new ArrayList<DestinationVo>();
        pageViews.addAll(list);
        // An offscreen limit of 2 keeps two pages on each side of the current one attached.
        vpVideo.setOffscreenPageLimit(2);
        vpVideo.setCurrentItem(0);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) vpVideo.getLayoutParams();
        layoutParams1.height = (DeviceInfoUtil.getScreenWidth(mActivity) * 300) / 640;


        mViewPagerAdapter = new ViewPagerDestinationAdapter(mActivity, pageViews);
        vpVideo.setAdapter(mViewPagerAdapter);
        vpVideo.setPageMargin(20);
        vpVideo.setPageTransformer(true, new ScaleInTransformer());
    }


    /**
     * Lays the users out horizontally with the shared mUserVoList and attaches the listener that
     * requests further pages.
     */
    private void initUserView() {
        rvUser = (RecyclerView) mHeadView.findViewById(R.id.user_view);
        mUserVoList = new ArrayList<UserVo>();
        mLayoutManager = new MyLayoutManager(mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvUser.setLayoutManager(mLayoutManager);
        mAdapterUserRecycler = new AdapterDestinationHeadUserRecycler(
                mActivity
                , LayoutInflater.from(mActivity)
                , mUserVoList

        );

        rvUser.setAdapter(mAdapterUserRecycler);

        rvUser.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 滑到最后一项时加载下一页
                int lastpostion = mLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mLayoutManager.getItemCount();
                // Loads the next page only when the last item is visible, no request is running
                // and rows remain. With currentPage 2 and totalRows 25, 2*10 = 20 < 25 fetches
                // page 3, while totalRows 20 stops. A null pager means nothing has loaded yet, so
                // a request is made then too.
                if (lastpostion == totalItemCount - 1 && !mLoadingUser
                        && (pager == null || pager.getCurrentPage() * mPageSize < pager.getTotalRows())) {

                    loadUserData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadUserData() {

        // A null pager throws inside the try and leaves curPage at 0. The first request therefore
        // asks for page 1, and each later one asks for the page after the last one received.
        int curPage = 0;
        try {
            curPage = pager.getCurrentPage();
        } catch (Exception e) {
        }
        curPage = curPage + 1;

        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("id", mId);

        StringEntity stringEntity = RequestPostJsonWrap.generateCommonPostEntity(
                mActivity
                , "F00.22"
                , UserInfoPreUtil.getInstance(mActivity).getSpUserToken()
                , curPage
                , mPageSize
                , mtotalRows
                , bodyMap
        );
        // When no entity is built, nothing is sent and mLoadingUser stays false, so a later scroll
        // can try again.
        if (stringEntity != null) {
            mLoadingUser = true;
            RequestClient.post(mActivity, stringEntity, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode
                        , Header[] headers
                        , String responseString
                        , Throwable throwable
                ) {
                    // A failed request changes no state here; mLoadingUser is reset in onFinish.
                    if (mActivity instanceof Activity) {
                        if (mActivity.isFinishing()) {
                            return;
                        }
                    }
                }

                @Override
                public void onSuccess(int statusCode
                        , Header[] headers
                        , String responseString
                ) {
                    // Skips parsing once the activity is finishing, so the views of a closing
                    // screen are not updated.
                    if (mActivity instanceof Activity) {
                        if (mActivity.isFinishing()) {
                            return;
                        }
                    }
                    UserListBody resultBody
                            = (UserListBody) InterfaceResultParser.getResultBodyFromJson(
                            mActivity
                            , "F00.22"
                            , responseString
                    );
                    if (resultBody != null) {
                        ResultHeaderVo resultVo = resultBody.getHeader();
                        UserListVo listVo = resultBody.getBody();
                        if (resultVo != null) {
                            String result = resultVo.getResult();
                            if (result != null) {
                                // Result "1" marks success. Any other non-null result code is
                                // shown as a toast, except -18 and -199, which are passed over
                                // without a message.
                                if ("1".equals(result)) {
                                    if (listVo != null) {
                                        // A response without a pager keeps the previous one, so
                                        // mtotalRows repeats the old total. With no pager at all,
                                        // the catch sets it to 0.
                                        if (listVo.getPager() != null) pager = listVo.getPager();
                                        try {
                                            mtotalRows = pager.getTotalRows();
                                        } catch (Exception e) {
                                            mtotalRows = 0;
                                        }

                                        ArrayList<UserVo> userList = listVo.getDetail();
                                        if (mUserVoList == null) mUserVoList = new ArrayList<UserVo>();
                                        // An empty page leaves the list and its visibility
                                        // unchanged, but the adapter is still told to refresh.
                                        if (userList != null && userList.size() > 0) {
                                            rvUser.setVisibility(View.VISIBLE);
                                            mUserVoList.addAll(userList);
                                        }
                                        if (mAdapterUserRecycler != null)
                                            mAdapterUserRecycler.updateView();
                                    }
                                } else {
                                    if (!"-18".equals(resultVo.getResult())
                                            && !"-199".equals(resultVo.getResult()))
                                        ToastTools.showToast(mActivity, result);
                                }

                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Cleared before the finishing check so the flag is reset whatever the outcome
                    // of the request.
                    mLoadingUser = false;
                    if (mActivity instanceof Activity) {
                        if (mActivity.isFinishing()) {
                            return;
                        }
                    }
                }
            });
        }
    }
}
