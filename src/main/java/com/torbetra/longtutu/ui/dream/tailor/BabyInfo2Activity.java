/*
 * Shows a user's profile header and a swipeable album of that user's photos, with a button that
 * opens a chat with the profile's sales contact. onCreate takes the UserVo from the "uservo"
 * extra, and initView fills the header from it and then starts a single paged photo request. When
 * that request succeeds, the returned items are appended to voList and setViewPager builds a fresh
 * adapter over that list and attaches it. Failures only adjust the page counter. The loading
 * overlay is hidden when the request finishes, whatever its outcome.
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
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.widgets.magicviewpager.transformer.ScaleInTransformer;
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

public class BabyInfo2Activity extends TopBarBaseActivity {
    private View loading_page;
    /**
     * Must be present in the launching intent, because initView dereferences it without a null
     * check.
     */
    private UserVo mUservo;
    private SimpleImageView sivHead;
    private TextView tvNickname;
    private TextView tvInfo;
    private TextView tvTailor;
    private ViewPager mViewPager;
    private ArrayList<PhotoVo> voList = new ArrayList<>();
    /**
     * Paging state sent with every photo request; vTotalRows is refreshed from the server's pager
     * on each successful reply.
     */
    private int mPageSize = 10;
    private int vPage = 1;
    private int vTotalRows = 0;
    private BabyViewPagerAlbumAdapter pullViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUservo = (UserVo) getIntent().getSerializableExtra("uservo");
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_baby_info_2;
    }

    @Override
    protected String getViewTitle() {
        return "资料详情";
    }

    private void initView() {
        loading_page = findViewById(R.id.loading_page);
        sivHead = (SimpleImageView) findViewById(R.id.head_simg);
        sivHead.setImageURI(mUservo.getPhoto());
        tvNickname = (TextView) findViewById(R.id.nickname_tv);
        PublicUtils.setNickName(tvNickname, mUservo.getNickname());
        tvInfo = (TextView) findViewById(R.id.desc_tv);
        PublicUtils.setTextWithEmptyInvisable(tvInfo, mUservo.getUserInfo());
        tvTailor = (TextView) findViewById(R.id.tv_tailor);
        tvTailor.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                // The chat target is a new UserVo whose id is the profile's salerid, not its own
                // userid, and whose display name is the profile nickname with a fixed suffix.
                UserVo uservo = new UserVo();
                uservo.setUserid(mUservo.getSalerid());
                uservo.setNickname(mUservo.getNickname() + "销售助理");
                PublicUtils.goConversation(mActivity, uservo, false);
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        loadPhotoData();
    }

    /**
     * Called from the success callback. Each call creates a new adapter over the shared voList, so
     * the pager shows the list as it stands after the append. The page margin is 20 dp converted
     * to pixels.
     */
    private void setViewPager() {
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(1);
        pullViewPagerAdapter = new BabyViewPagerAlbumAdapter(mActivity, voList);
        mViewPager.setAdapter(pullViewPagerAdapter);
        mViewPager.setPageMargin(DeviceInfoUtil.dip2px(mActivity, 20));
        mViewPager.setPageTransformer(true, new ScaleInTransformer());
    }

    /**
     * Posts request type "F00.90" with the stored user token, page number, page size, known total
     * rows and the profile's userid. If the entity cannot be built, no request is sent and the
     * loading overlay stays visible, since only onFinish hides it.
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
                    // A reply that arrives after the activity has started finishing is ignored, so
                    // the views of a closing screen are not touched.
                    if (mActivity instanceof Activity
                            && ((Activity) mActivity).isFinishing()) {
                        return;
                    }
                    // The page counter is rolled back on failure so that a retry asks for the same
                    // page. Page 1 is never lowered.
                    if (vPage != 1) {
                        vPage--;
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      String responseString) {
                    if (mActivity instanceof Activity
                            && ((Activity) mActivity).isFinishing()) {
                        return;
                    }
                    // Success needs every level to be present: a parsed body, a header, a non-null
                    // result equal to "1" and a non-null list body. A missing body, header or
                    // result leaves the page counter unchanged.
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
                                            // If reading the pager throws, the total is reset to 0
                                            // rather than keeping the old count.
                                            vTotalRows = 0;
                                        }
                                        // An empty or missing detail list adds nothing, but
                                        // setViewPager still runs and rebuilds the pager.
                                        ArrayList<PhotoVo> visitComment = listVo
                                                .getDetail();
                                        if (voList == null) {
                                            voList = new ArrayList<>();
                                        }
                                        if (visitComment != null && visitComment.size() > 0) {
                                            voList.addAll(visitComment);
                                        }
                                        if (voList.size() > 0) {
                                        }
                                        setViewPager();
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
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Hidden before the finishing check, so the overlay goes away even when the
                    // screen is closing.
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
