/*
 * Runs the viewer side of a live stream. On create it adds a surface view to the play container
 * and wraps it in a media player, lays a blurred cover image over the full screen, and wires the
 * share and gift buttons. Enter and quit requests keep the screen in step with the server. A type
 * "2" request polls the stream status every 5 seconds: it shows the cover while the stream is off
 * and reconnects once it is back, and a "-25" reply ends the session. Every exit path ends in
 * closeActivity, which returns mLiveVo to the caller; subclasses supply VideoOverWarmming.
 */
package com.torbetra.longtutu.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.AnimationAbsListener;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.fresco.ImageLoader;
import com.obnovan.media.MediaPlayWrap;
import com.obnovan.media.SizeSurfaceView;
import com.obnovan.umShareUtils.ShareUtilCallBack;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.payUtils.PayRequestWarp;
import com.torbetra.longtutu.payUtils.PayResultCallBack;
import com.torbetra.longtutu.pubUse.dialogs.ShareDialog;
import com.torbetra.longtutu.ui.live.gift.DialogGift;
import com.torbetra.longtutu.ui.live.gift.GiftDateUtil;
import com.torbetra.longtutu.ui.live.gift.GiftUtil;
import com.torbetra.longtutu.ui.live.wrap.LiveEnter;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.gift_vo.GiftVo;
import com.torbetra.longtutu.vo.pay_vo.PayVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoBody;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoVo;

import java.util.HashMap;

/**
 * The activity passes itself to MediaPlayWrap as the play listener and to ShareDialog as the share
 * callback.
 */
abstract public class BaseWatchAvtivity extends LiveBaseActivity implements MediaPlayWrap.MediaPlayListen, ShareUtilCallBack {
    protected MediaPlayWrap mMediaPlayWrap;
    protected SizeSurfaceView surfaceView;
    protected ImageView image_cover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The surface view must exist before MediaPlayWrap is built, because the wrapper is given
        // this view to render into.
        surfaceView = new SizeSurfaceView(mActivity);
        frPlayContainer.addView(surfaceView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mMediaPlayWrap = new MediaPlayWrap(this, surfaceView, this);
        // The cover is sized to the screenWidth and screenHeight fields, not to the play
        // container.
        FrameLayout.LayoutParams fullarmas = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        image_cover = (ImageView) findViewById(R.id.imagecover);
        image_cover.setLayoutParams(fullarmas);
        String ulr = mLiveVo.getImgurl();
        // The cover is loaded only for a non-empty URL, and the URL is normalized before the
        // blurred load.
        if (!StringUtil.isEmpty(ulr)) {
            ulr = StringUtil.replaceNormalUrl(ulr, this);
            ImageLoader.LoadImageFuzzy(this, image_cover, ulr);
        }
        live_close.setVisibility(View.VISIBLE);
        setUserPhoto();
        live_share.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                showShareDialog();
            }
        });
        //设置礼物
        live_gift_tool.setVisibility(View.VISIBLE);
        live_gift_tool.setImageResource(R.drawable.live_gife);
        // If gift data is already cached, the dialog opens at once; otherwise it opens only after
        // loadDate succeeds. A failed load shows nothing, since only requestSuccess is overridden.
        live_gift_tool.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (GiftDateUtil.getInstace(mActivity).hasDate()) {
                    // The gift dialog is created on first use and reused. The isFinishing check
                    // keeps it from being shown on an activity that is already closing.
                    if (mDialogGift == null) {
                        mDialogGift = new DialogGift(mActivity);
                    }
                    if (!isFinishing()) {
                        mDialogGift.showDialog(mLiveVo.getId(), mOnSendGiftCallBack);
                    }
                } else {
                    GiftDateUtil.getInstace(mActivity).loadDate(new RequestAbstraceCallBack() {
                        @Override
                        public void requestSuccess(CommonResultBody resultBody) {
                            if (mDialogGift == null) {
                                mDialogGift = new DialogGift(mActivity);
                            }
                            if (!isFinishing()) {
                                mDialogGift.showDialog(mLiveVo.getId(), mOnSendGiftCallBack);
                            }
                        }
                    });
                }
            }
        });
        //查询关注情况
        updateFocusText();
        initFuction();
    }

    /**
     * Acts only when the cover is GONE, so repeated calls do not restart the fade. The fade goes
     * from alpha 0 to 1 over 300 ms, and fillAfter keeps the final alpha.
     */
    protected void showImageCover() {
        if (image_cover != null && image_cover.getVisibility() == View.GONE) {
            Animation alpha = new AlphaAnimation(0.0f, 1.0f);
            // 设置持续时间
            alpha.setDuration(300);
            alpha.setFillAfter(true);
            if (image_cover != null) {
                image_cover.setVisibility(View.VISIBLE);
            }
            image_cover.startAnimation(alpha);
        }
    }

    /**
     * Acts only when the cover is VISIBLE. The view becomes GONE only after the 300 ms fade ends,
     * and that change is posted to the current looper so it runs after the animation callback
     * returns.
     */
    protected void hideImageCover() {
        if (image_cover != null && image_cover.getVisibility() == View.VISIBLE) {
            Animation alpha = new AlphaAnimation(1.0f, 0.0f);
            // 设置持续时间
            alpha.setDuration(300);
            alpha.setFillAfter(true);
            alpha.setAnimationListener(new AnimationAbsListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (image_cover != null) {
                                image_cover.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
            image_cover.startAnimation(alpha);
        }
    }

    /**
     * The pause view is the cover image, so pausing and hiding the cover share one state.
     */
    protected void showPauseView() {
        showImageCover();
    }

    protected void hidePauseView() {
        hideImageCover();
    }

    /**
     * 视频播放完成warmming
     */
    protected abstract void VideoOverWarmming();

    @Override
    public void onPause() {
        super.onPause();
        // The player is paused and resumed with the activity only when isInteruptStream is set.
        if (isInteruptStream && mMediaPlayWrap != null) {
            mMediaPlayWrap.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInteruptStream && mMediaPlayWrap != null) {
            mMediaPlayWrap.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending status polls are removed before the player is released, so no poll calls
        // videoEnterQuit after destroy. Nulling the wrapper turns restartWatch and stopWatch into
        // no-ops.
        mDetectionHandler.removeCallbacksAndMessages(null);
        if (mMediaPlayWrap != null) {
            mMediaPlayWrap.release();
            mMediaPlayWrap = null;
        }
    }


    /**
     * 关闭页面
     */
    protected void closeActivity() {
        // Clearing isRunning makes the soft-input handlers stop toggling the bottom bar.
        isRunning = false;
        Intent intent = new Intent();
        intent.putExtra("DynamicVo", mLiveVo);
        // The caller gets the updated mLiveVo under "DynamicVo".
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void ExitWarmming(int enterSrc) {
        // enterSrc 0 closes at once. Any other value sends a "0" request first, and the success
        // callback closes only when entersrc is 1. A "-25" reply closes for any value.
        if (enterSrc == 0) {
            closeActivity();
        } else {
            //需要等退出请求完成后在执行退出动作，以确保服务端退出成功
            videoEnterQuit(mLiveVo.getId(), mLiveVo.getUserid(), "0", enterSrc);
        }
    }

    /**
     * 5秒后重新检测直播状态
     */
    private final Handler mDetectionHandler = new Handler();

    private void reQuestDetection() {
        // Polls again after 5000 ms on the main looper. Pending polls are removed in onDestroy, and
        // polling otherwise goes on until a reply takes a branch that does not call this again.
        mDetectionHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the poll if the activity is finishing but onDestroy has not yet removed
                // it. A poll always sends type "2" with entersrc 0.
                if (!isFinishing()) {
                    videoEnterQuit(mLiveVo.getId(), mLiveVo.getUserid(), "2", 0);
                }
            }
        }, 5000);
    }

    /**
     * 进出直播间
     *
     * @param id
     * @param userid
     * @param type
     * @param entersrc
     */
    protected void videoEnterQuit(String id, String userid, final String type, final int entersrc) {
        // ExitWarmming sends type "0" and polling sends "2". The callbacks branch on these values,
        // and the final 0 is passed through unchanged.
        new LiveEnter(this, new RequestAbstraceCallBack() {
            @Override
            public void requestServerFailure(Context cxt) {
                // On a transport failure only a status poll is rescheduled; other request types
                // are dropped.
                if (type.equals("2")) {
                    reQuestDetection();
                }
            }

            @Override
            public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
                // A "-25" result ends the session whatever the type. The watcher count is stored
                // in opt4 as a string, or "0" when mPersonWarp is null, before the end screen and
                // close.
                if ("-25".equals(resultvo.getResult())) {
                    hidePauseView();
                    isRunning = false;
                    stopLoadingAnima();
                    int mWatchers = 0;
                    if (mPersonWarp != null) {
                        mWatchers = mPersonWarp.getAllNumbers();
                    }
                    mLiveVo.setOpt4("" + mWatchers);
                    goLiveEnd();
                    closeActivity();
                } else if (type.equals("2")) {
                    reQuestDetection();
                }
            }

            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                // The body is read as a VideoBody. User expiration and expression are stored, and
                // mLiveVo is updated, only when both vo and mLiveVo are non-null.
                VideoVo vo = ((VideoBody) resultBody).getBody();
                if (vo != null && mLiveVo != null) {
                    getUserInfoUtil().setSpUserExpirationt(vo.getExpiration());
                    getUserInfoUtil().setSpUserExpression(vo.getExpression());
                    mLiveVo.updateVo(vo);
                }
                if (type.equals("2")) {
                    // A null body or videotype "0" counts as off air: the cover is shown and
                    // polling goes on. Any other videotype hides the cover and reconnects with
                    // mLiveVo's URL, which ends polling because no new poll is scheduled.
                    if (vo == null || "0".equals(vo.getVideotype())) {
                        stopLoadingAnima();
                        showPauseView();
                        reQuestDetection();
                    } else {
                        hidePauseView();
                        restartWatch();
                    }
                } else if (type.equals("0") && entersrc == 1) {
                    isRunning = false;
                    stopLoadingAnima();
                    goLiveEnd();
                    closeActivity();
                }
            }
        }).enterWatchVideo(id, userid, type, 0);
    }

    /**
     * 重新开始连接视频流
     */
    protected void restartWatch() {
        // Does nothing once onDestroy has nulled the wrapper.
        LogApp.i("VideoDebug", "开始连接");
        if (mMediaPlayWrap != null)
            mMediaPlayWrap.ReStart(mLiveVo.getUrl());
    }

    /**
     * 断开视频流
     */
    protected void stopWatch() {
        if (mMediaPlayWrap != null) {
            mMediaPlayWrap.stopWatch();
        }
    }

    private ShareDialog shareDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results reach the share dialog's SSO handler only after the dialog has been
        // created once.
        if (shareDialog != null) {
            shareDialog.initActivityResultSsoHandler(requestCode, resultCode, data);
        }
    }

    private void showShareDialog() {
        // The share dialog is created on first use and reused; the argument 3 is passed as is.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, this);
        }
        shareDialog.showDiglog(mLiveVo.getShareurl(), mLiveVo.getUserid(), mLiveVo.getNickname(), mLiveVo.getImgurl(), 3, mLiveVo.getTitle());
    }

    @Override
    public void shareSuccess() {
        // A successful share is reported through videoOperation with "2", "0" and an empty string.
        videoOperation("2", "0", "");
    }

    @Override
    public void shareFailed() {

    }

    @Override
    public void shareCancel() {

    }

    @Override
    public void softInputClose() {
        // The bottom bar is shown when the keyboard closes and hidden when it opens. After
        // closeActivity clears isRunning, both handlers do nothing, including the super calls.
        if (isRunning) {
            super.softInputClose();
            if (live_botton_view != null) {
                live_botton_view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void softInputOpen() {
        if (isRunning) {
            super.softInputOpen();
            if (live_botton_view != null) {
                live_botton_view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void FouchPersonCall(UserVo mUservo) {
        // Only a change for the streamer being watched is applied: their contact field is copied
        // into mLiveVo and the focus text is refreshed.
        if (mUservo != null && mLiveVo != null && live_focus != null) {
            if (mLiveVo.getUserid().equals(mUservo.getUserid())) {
                mLiveVo.setContact(mUservo.getContact());
                updateFocusText();
            }
        }
    }

    //礼物成功后回调
    GiftUtil.OnSendGiftCallBack mOnSendGiftCallBack = new GiftUtil.OnSendGiftCallBack() {
        @Override
        public void OnSendGift(GiftVo vo) {
            // The purchase body names the gift, its count and index, the streamer as "friend" and
            // the live id as "paramid". The fixed "pid" 5 and "type" 1 are sent as they stand.
            HashMap<String, String> bodyMap = new HashMap<>();
            bodyMap.put("pid", "5");
            bodyMap.put("gift", vo.getId());
            bodyMap.put("nums", vo.getNums());
            bodyMap.put("index", vo.getmIndex());
            bodyMap.put("friend", mLiveVo.getUserid());
            bodyMap.put("paramid", mLiveVo.getId());
            bodyMap.put("type", "1");
            PayRequestWarp.getInstance(mActivity).UserLeftMoneyBuyTicket(bodyMap, false, new PayResultCallBack() {
                @Override
                public void onSucceed(PayVo payVo) {
                    // The stored balance is replaced only when the new one is not higher. For
                    // example, an old 100 and a new 80 stores 80, while a new 120 leaves 100 in
                    // place.
                    if (!TextUtils.isEmpty(payVo.getAccount())) {
                        int newcount = StringUtil.string2int(payVo.getAccount());
                        int oldcount = StringUtil.string2int(getUserInfoUtil().getSpUserAccount());
                        if (newcount <= oldcount) {
                            getUserInfoUtil().setSpUserAccount(payVo.getAccount());
                        }
                    }
                    // The level is stored only when the reply carries a non-empty one. A failed
                    // purchase changes nothing locally.
                    if (!TextUtils.isEmpty(payVo.getLevel())) {
                        getUserInfoUtil().setSpUserLevel(payVo.getLevel());
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    };
    /**
     * The gift dialog is created lazily by the gift button handler and kept for reuse.
     */
    DialogGift mDialogGift;
}
