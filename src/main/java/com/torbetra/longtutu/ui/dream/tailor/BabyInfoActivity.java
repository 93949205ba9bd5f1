/*
 * Shows a user's profile header above a pull-to-refresh pager of that user's photos, which the
 * server returns ten per page. onCreate reads the UserVo from the "uservo" extra, and initView
 * wires the views, creates one adapter over voList and starts the first request. Pulling down
 * clears the list and reloads page 1. Pulling up asks for the next page only while fewer items are
 * held than the server reported. Each successful reply appends to voList and notifies that same
 * adapter, while an unsuccessful reply steps the page counter back so the next pull retries that
 * page.
 */
package com.torbetra.longtutu.ui.dream.tailor;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.widgets.magicviewpager.transformer.AlphaPageTransformer;
import com.obnovan.base.widgets.pulltorefresh.PullToRefreshBase;
import com.obnovan.base.widgets.pulltorefresh.PullToRefreshViewPager;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.jsonparser.InterfaceResultParser;
import com.torbetra.longtutu.base.loopj.RequestPostJsonWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.global.RequestClient;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.photo.PhotoListBody;
import com.torbetra.longtutu.vo.photo.PhotoListVo;
import com.torbetra.longtutu.vo.photo.PhotoVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class BabyInfoActivity extends TopBarBaseActivity {

    private SimpleImageView sivHead;
    private TextView tvNickname;
    private TextView tvInfo;
    View loading_page;
    private TextView tvTailor;
    /**
     * Must be present in the launching intent, because initView reads it without a null check.
     */
    UserVo mUservo;
    private PullToRefreshViewPager pullViewPager;
    private ViewPager viewpager;
    private ArrayList<PhotoVo> voList = new ArrayList<PhotoVo>();
    private BabyViewPagerAlbumAdapter pullViewPagerAdapter;
    private int mPageSize = 10;
    private int vPage = 1;
    /**
     * vPage is the page last requested and vTotalRows is the total from the last successful reply.
     * onPullUpToRefresh compares the size of voList with vTotalRows to decide whether more pages
     * exist.
     */
    private int vTotalRows = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUservo = (UserVo) getIntent().getSerializableExtra("uservo");
        initView();
    }

    /**
     * Wrapper of the photo section; it stays hidden until a reply leaves at least one photo in
     * voList.
     */
    private View rlDestination;


    @Override
    protected int getLayoutId() {
        return R.layout.act_baby_info;
    }

    @Override
    protected String getViewTitle() {
        return getString(R.string.baby_info);
    }

    public void initView() {
        loading_page = findViewById(R.id.loading_page);
        rlDestination = findViewById(R.id.rl_destination);
        // Hidden at first, so an empty album shows no frame while loading or when nothing comes
        // back.
        rlDestination.setVisibility(View.GONE);
        pullViewPager = (PullToRefreshViewPager) findViewById(R.id.pull_view_pager);
        pullViewPager.setClipChildren(false);
        // BOTH enables pull-down to reload and pull-up to fetch more.
        pullViewPager.setMode(PullToRefreshBase.Mode.BOTH);

        viewpager = pullViewPager.getRefreshableView();
        viewpager.setOffscreenPageLimit(3);
        viewpager.setCurrentItem(0);
        // The adapter holds this same voList instance, so every change to the list must be
        // followed by notifyDataSetChanged; ViewPager throws if the adapter count changes without
        // it.
        pullViewPagerAdapter = new BabyViewPagerAlbumAdapter(mActivity, voList);
        viewpager.setAdapter(pullViewPagerAdapter);
        // This margin is 22 raw pixels, not a value converted from dp.
        viewpager.setPageMargin(22);
        viewpager.setPageTransformer(true, new AlphaPageTransformer());

        pullViewPager.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ViewPager>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ViewPager> refreshView) {
                // Clearing and notifying before the reload keeps the pager from showing stale
                // pages while page 1 is fetched again.
                voList.clear();
                pullViewPagerAdapter.notifyDataSetChanged();
                vPage = 1;
                loadPhotoData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ViewPager> refreshView) {
                // For example, with 23 total rows and a page size of 10, pulls fetch page 2 (20
                // held) and then page 3 (23 held). The next pull finds that 23 is not less than
                // 23, so it only ends the refresh animation.
                if (voList.size() < vTotalRows) {
                    vPage++;
                    loadPhotoData();
                } else {
                    pullViewPager.onRefreshComplete();
                }
            }
        });

        sivHead = (SimpleImageView) findViewById(R.id.siv_head);
        sivHead.setImageURI(mUservo.getPhoto());
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        PublicUtils.setNickName(tvNickname, mUservo.getNickname());
        tvInfo = (TextView) findViewById(R.id.tv_info);
        PublicUtils.setTextWithEmptyInvisable(tvInfo, mUservo.getUserInfo());

        pullViewPager = (PullToRefreshViewPager) findViewById(R.id.pull_view_pager);

        tvTailor = (TextView) findViewById(R.id.tv_tailor);
        tvTailor.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                // Opens a chat whose target id is the profile's salerid, labelled with the profile
                // nickname plus a fixed suffix.
                UserVo uservo = new UserVo();
                uservo.setUserid(mUservo.getSalerid());
                uservo.setNickname(mUservo.getNickname() + "销售助理");
                PublicUtils.goConversation(mActivity, uservo, false);
            }
        });
        loadPhotoData();
    }

    /**
     * Posts request type "F00.90" for the profile's userid with the token and the current paging
     * values. If the entity is null, no request is sent, which leaves the overlay visible and any
     * pull animation running.
     */
    private void loadPhotoData() {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("userid", mUservo.getUserid());
        StringEntity stringEntity = RequestPostJsonWrap.generateCommonPostEntity(mActivity,
                "F00.90", UserInfoPreUtil.getInstance(mActivity).getSpUserToken(), vPage, mPageSize, vTotalRows, bodyMap);
        if (stringEntity != null) {
            RequestClient.post(mActivity, stringEntity, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    if (mActivity instanceof Activity
                            && ((Activity) mActivity).isFinishing()) {
                        return;
                    }
                    // If page 3 fails, vPage returns to 2, so the next pull-up increments it to 3
                    // and asks for the same page again. Page 1 stays at 1.
                    if (vPage != 1) {
                        vPage--;
                    }
                    pullViewPager.onRefreshComplete();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      String responseString) {
                    // Ended before the finishing check, so the pull indicator is reset even when
                    // the reply is otherwise ignored.
                    pullViewPager.onRefreshComplete();
                    if (mActivity instanceof Activity
                            && ((Activity) mActivity).isFinishing()) {
                        return;
                    }
                    PhotoListBody resultBody = (PhotoListBody) InterfaceResultParser.getResultBodyFromJson(mActivity, "F00.90", responseString);
                    if (resultBody != null) {
                        ResultHeaderVo resultVo = resultBody.getHeader();
                        PhotoListVo listVo = resultBody.getBody();
                        if (resultVo != null) {
                            String result = resultVo.getResult();
                            if (result != null) {
                                if ("1".equals(result)) {
                                    if (listVo != null) {
                                        // 成功
                                        try {
                                            if (listVo.getPager() != null) {
                                                vTotalRows = listVo.getPager().getTotalRows();
                                            }
                                        } catch (Exception e) {
                                            vTotalRows = 0;
                                        }
                                        ArrayList<PhotoVo> visitComment = listVo
                                                .getDetail();
                                        if (voList == null) {
                                            voList = new ArrayList<PhotoVo>();
                                        }
                                        if (visitComment != null && visitComment.size() > 0) {
                                            voList.addAll(visitComment);
                                        }
                                        // Shows the photo section once any photo is held; a later
                                        // pull-down that clears the list does not hide it again.
                                        if (voList.size() > 0) {
                                            rlDestination.setVisibility(View.VISIBLE);
                                        }
                                        // Notifies even when nothing was appended, which keeps the
                                        // pager in step with voList after every successful reply.
                                        pullViewPagerAdapter.notifyDataSetChanged();
                                    } else {
                                        // 服务器请求失败
                                        if (vPage != 1) {
                                            vPage--;
                                        }
                                    }
                                } else {
                                    // 服务器信息错误
                                    if (vPage != 1) {
                                        vPage--;
                                    }
                                }
                            } else if (vPage != 1) {
                                vPage--;
                            }
                        } else if (vPage != 1) {
                            vPage--;
                        }
                    } else if (vPage != 1) {
                        vPage--;
                    }
                }

                @Override
                public void onFinish() {
                    // Runs after success and after failure, so the pull indicator and the loading
                    // overlay are reset whichever path ran.
                    pullViewPager.onRefreshComplete();
                    loading_page.setVisibility(View.GONE);
                    if (mActivity instanceof Activity
                            && ((Activity) mActivity).isFinishing()) {
                        return;
                    }
                }
            });
        }
    }
}
