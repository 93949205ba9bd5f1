/*
 * Streams the camera as a live broadcast and keeps the server informed of it. Publishing starts
 * only when the start-up wrapper reports the live topic was uploaded: the returned video supplies
 * the push URL and the id used by the heartbeat and the exit and pause requests. A handler loop
 * posts a heartbeat every 5 seconds, and some heartbeat error codes stop the broadcast. Pausing
 * stops the push and heartbeat and sends a pause request, and resuming restarts them. Confirming
 * exit sends an exit request whose success opens the end screen. The flags isPublishing,
 * isCommintHearBeat, isCommintHearBeating and isNeedPauseWhenHeatBestFinished tie these steps
 * together.
 */
package com.torbetra.longtutu.ui.live;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.DialogCustom;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.ui.live.wrap.LiveEnter;
import com.torbetra.longtutu.ui.live.wrap.PopLiveSwitch;
import com.torbetra.longtutu.ui.live.wrap.StartPublishLiveWarp;
import com.torbetra.longtutu.ui.live.wrap.push.LivePushCallBack;
import com.torbetra.longtutu.ui.live.wrap.push.LivePushWrap;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.video.hearBeat_vo.HeartBeatBody;
import com.torbetra.longtutu.vo.video.hearBeat_vo.HeartBeatVo;
import com.torbetra.longtutu.vo.video.quit_vo.QuitLiveBody;
import com.torbetra.longtutu.vo.video.quit_vo.QuitLiveVo;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoVo;

import java.util.HashMap;

/**
 * Receives callbacks from the start-up wrapper, the push wrapper and the camera switch popup, each
 * constructed with this activity as its callback.
 */
public class LivePublishActivity extends LiveBaseActivity implements StartPublishLiveWarp.StartPublishCallBack ,LivePushCallBack,PopLiveSwitch.PopuLiveSwitchCallBack{

    final String TAG = LivePublishActivity.class.getSimpleName();
    private GLSurfaceView mCameraPreview;
    /**
     * Set true by startPublish and false only on confirmed exit or a stopping heartbeat error; it
     * decides whether onResume restarts the push or hands off to the start-up wrapper, and whether
     * ExitWarmming asks before leaving.
     */
    private boolean isPublishing = false;
    private StartPublishLiveWarp mStartPublishLiveWarp;
    LivePushWrap mLivePushWrap;
    private PopLiveSwitch mPopuLiveSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCommintHearBeat = false;
        STATE_VIDEO = 0;
        super.onCreate(savedInstanceState);
        RegisterNetWorkReceiver();
        isPublishing = false;
        animationView.setAutoStart(false);
        // The preview is created in code and added with -1 for both sizes, which is MATCH_PARENT,
        // so it fills the play container.
        mCameraPreview = new GLSurfaceView(mActivity);
        frPlayContainer.addView(mCameraPreview, -1, -1);
        //准备直播信息
        mStartPublishLiveWarp = new StartPublishLiveWarp(this, mContentView, this);
        // initClickEvent is called immediately below, again at the end of onCreate, and a third
        // time one second later from this delayed runnable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mStartPublishLiveWarp != null) {
                    mStartPublishLiveWarp.initClickEvent();
                }
            }
        }, 1000);
        mStartPublishLiveWarp.initClickEvent();


        //init push module
        mLivePushWrap = new LivePushWrap(mActivity, mCameraPreview, this);
        //UI设置
        hideTopLayout();
        hideBottonLayout();
        live_type.setText(R.string.video_direct);
        live_share.setVisibility(View.GONE);
        live_gift_tool.setImageResource(R.drawable.live_camara_icon);
        // The gift button is reused as the camera tools button; the popup is built on first click
        // and reused afterwards.
        live_gift_tool.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if(mPopuLiveSwitch == null)
                    mPopuLiveSwitch = new PopLiveSwitch(mActivity,LivePublishActivity.this);
                mPopuLiveSwitch.showWindow(live_gift_tool);
            }
        });
        if (mStartPublishLiveWarp != null) {
            mStartPublishLiveWarp.initClickEvent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLivePushWrap != null) mLivePushWrap.onResume();
        isRunning = true;
        // Clearing this drops a pause deferred by the last onPause, so a heartbeat that finishes
        // after we resumed does not pause the live.
        isNeedPauseWhenHeatBestFinished = false;
        // While broadcasting, the push and heartbeat restart only if isInteruptStream is true;
        // before broadcasting, resume goes to the start-up wrapper instead.
        if (isPublishing) {
            if (isInteruptStream) {
                startPublish();
                StartHeartBeat();
                if (animationView != null) {
                    animationView.setAutoStart(true);
                }
            }
        } else {
            if (this.mStartPublishLiveWarp != null) this.mStartPublishLiveWarp.onResume();
        }
        // Set true at the end of every onResume, so the next onPause tears the stream down.
        isInteruptStream = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLivePushWrap != null) mLivePushWrap.onPause();

        // A pause request goes out right away; if a heartbeat is in flight, its requestFinish
        // sends another pause unless onResume clears the flag first.
        if (isPublishing && isInteruptStream) {
            stopPublish(true);
            StopHeartBeat(); //view no active,if no HeartBeatCommint
            if (isCommintHearBeating) {
                isNeedPauseWhenHeatBestFinished = true;
            }
            ExitOrPauseLive(mLiveVo.getId(), 1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_act;
    }

    /**
     * Needs mLiveVo set by UploadLiveTopicSuccess, since it reads the push URL from it. An
     * existing push is stopped first without hiding the loading animation, which stays shown until
     * pushSucess stops it.
     */
    private void startPublish() {
        if (isPublishing) {
            stopPublish(false);
        }
        isPublishing = true;
        if (mLivePushWrap != null) {
            mLivePushWrap.startPublish(mLiveVo.getSurl());
        }
        startLoadingAnima();
    }

    /**
     * Callers pass false when a new push or retry follows at once and keeps the loading animation
     * on screen.
     */
    private void stopPublish(boolean isNeedStopLoading) {
        if (isNeedStopLoading) {
            stopLoadingAnima();
        }
        if (mLivePushWrap != null) mLivePushWrap.stopPublish();
    }

    @Override
    public void ExitWarmming(int enterSrc) {

        if (mStartPublishLiveWarp != null && mStartPublishLiveWarp.isUploadingPhotoOrShare()) {
            return;
        }
        if (!isPublishing) {
            finish();
        } else {
            if (isFinishing())
                return;
            DialogCustom.showAlignCenterDoubleDialog(
                    this, /** context**/
                    R.string.direct_broadcast_stop_warmming_title, /**提醒主题**/
                    R.string.direct_broadcast_continue,
                    R.string.direct_broadcast_stop,
                    new DialogCustom.CustomDialogDouble() {
                        @Override
                        public void rightButtonClicked() {

                        }

                        @Override
                        public void leftButtonClicked() {
                            isRunning = false;
                            // Clearing isPublishing first means a later onPause skips its pause
                            // request, and the exit request (type 0) then finishes the activity on
                            // success.
                            isPublishing = false;
                            closeLive();
                            ExitOrPauseLive(mLiveVo.getId(), 0);
                        }
                    });
        }
    }

    public void closeLive() {
        isRunning = false;
        stopPublish(true);
        StopHeartBeat();
    }

    /**
     * RequestType 0 is the exit request and 1 the pause request, going by the callers. On failure
     * only the base callback's handling runs, so a failed exit leaves the activity open with the
     * push already stopped.
     */
    private void ExitOrPauseLive(String id, final int RequestType) {
        LiveEnter.getInstance(mActivity).ExitOrPauseLive(mActivity, id, RequestType, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                // Only the exit request (type 0) acts on success. It stores the returned account,
                // hands the coins and new fans of this broadcast and the watcher count (opt4) to
                // the end screen, and opens it before finishing. A pause (type 1) success does
                // nothing.
                if (RequestType == 0) {
                    QuitLiveVo quitVo = ((QuitLiveBody) resultBody).getBody();
                    if (quitVo != null && !StringUtil.isEmpty(quitVo.getAccount())) {
                        getUserInfoUtil().setSpUserAccount(quitVo.getAccount());
                    }
                    if (quitVo != null) {
                        mLiveVo.setShowcoin(quitVo.getShowcoin());
                        mLiveVo.setAddfansnums(quitVo.getAddfansnums());
                    }
                    int mWatchers = 0;
                    if (mPersonWarp != null) mWatchers = mPersonWarp.getAllNumbers();
                    mLiveVo.setOpt4(mWatchers + ""); //人气数量
                    goLiveEnd();
                    finish();
                }
            }

            @Override
            public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
                super.requestServerResponseFailure(cxt, resultvo, resultBody);
            }
        });
    }

    /**
     * True while the heartbeat loop runs; checked before each beat is sent and before each next
     * beat is scheduled.
     */
    private boolean isCommintHearBeat = false;
    /**
     * True while a heartbeat request is in flight; onPause reads it to defer a second pause
     * request.
     */
    private boolean isCommintHearBeating = false;
    private boolean isNeedPauseWhenHeatBestFinished = false;
    /**
     * Kept only to log the interval between beats.
     */
    long LasttimeCommint = 0;
    /**
     * Created without a looper, so it uses the creating thread's looper. Each message sends one
     * beat and schedules the next in 5000 ms, so beats go out at 0, 5, 10 s and so on until
     * StopHeartBeat.
     */
    Handler mHeartBeatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogApp.e("handleMessage", "mHeartBeatHandler" + msg.what);
            if (!isRunning)
                return;
            if (isCommintHearBeat) {
                long systime = System.currentTimeMillis();
                LogApp.i(TAG, "心跳上传" + (systime - LasttimeCommint));
                LasttimeCommint = systime;
                HeartBeatCommint();
                mHeartBeatHandler.sendEmptyMessageDelayed(0, 5000);
            }
        }
    };

    public void StartHeartBeat() {
        LogApp.i(TAG, "StartHeartBeat");
        // The guard keeps a second call from starting a second chain of messages, which would
        // double the beat rate.
        if (!isCommintHearBeat) {
            isCommintHearBeat = true; //开始标识符
            if (mHeartBeatHandler != null)
                mHeartBeatHandler.sendEmptyMessage(0);
        }
    }

    public void StopHeartBeat() {
        LogApp.i(TAG, "StopHeartBeat");
        if (mHeartBeatHandler != null) {
            // Removing all callbacks and messages (null token) cancels the already scheduled next
            // beat; clearing the flag stops any further rescheduling.
            mHeartBeatHandler.removeCallbacksAndMessages(null);
        }
        isCommintHearBeat = false; //暂停标识符
    }

    int hearBeatCommintCount = 0;

    private void HeartBeatCommint() {
        /**统计心跳**/
        hearBeatCommintCount++;
        isCommintHearBeating = true;
        final long starttime = System.currentTimeMillis();
        LogApp.i(TAG, "HeartBeatCommint_" + hearBeatCommintCount + "_" + starttime);
        /**构建请求数据BODY 包**/
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        // If reading the id throws, for example with no live loaded, this beat sends nothing.
        try {
            bodyMap.put("id", mLiveVo.getId());
        } catch (Exception e) {
            return;
        }
        RequestWrap commonRequestWrap = new RequestWrap(LivePublishActivity.this, "F00.41", bodyMap, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                LogApp.i(TAG, "HeartBeatCommint_requestSuccess" + hearBeatCommintCount + "_" + (System.currentTimeMillis() - starttime));
            }

            @Override
            public void requestFinish() {
                isCommintHearBeating = false;
                if (isNeedPauseWhenHeatBestFinished) {
                    ExitOrPauseLive(mLiveVo.getId(), 1);
                }
                isNeedPauseWhenHeatBestFinished = false;
            }

            @Override
            public void requestServerFailure(Context cxt) {

            }

            @Override
            public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
                LogApp.e(TAG, "HeartBeatCommint_requestServerResponseResultFailure");
                // Errors that arrive after the loop was stopped, for example after onPause, are
                // ignored.
                if (!isCommintHearBeat)
                    return; //不判断错误
                // Codes -18 and -199 stop the push and heartbeat but keep the screen; -25 runs the
                // base handling and finishes two seconds later; -19 shows a dialog and finishes on
                // confirm; any other code changes nothing.
                if ("-18".equals(resultvo.getResult()) || "-199".equals(resultvo.getResult())) {
                    isPublishing = false;
                    stopPublish(true);
                    StopHeartBeat(); //view no active,if no HeartBeatCommint
                } else if ("-25".equals(resultvo.getResult())) {
                    super.requestServerResponseFailure(cxt, resultvo, resultBody);
                    isPublishing = false;
                    stopPublish(true);
                    StopHeartBeat();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                } else if ("-19".equals(resultvo.getResult()))
                {
                    isPublishing = false;
                    stopPublish(true);
                    StopHeartBeat();
                    String detail = "";
                    // With no body the dialog shows the result code; with a body but no inner
                    // value it shows an empty detail.
                    if (resultBody != null) {
                        HeartBeatBody body = ((HeartBeatBody) resultBody);
                        if (body != null) {
                            HeartBeatVo vo = body.getBody();
                            if (vo != null) {
                                detail = vo.getDetail();
                            }
                        }
                    } else {
                        detail = resultvo.getResult();
                    }
                    DialogCustom.showAlignCenterSingleDialog(LivePublishActivity.this, detail
                            , getResources().getString(R.string.sure), new DialogCustom.CustomDialogSingle() {
                                @Override
                                public void confirm() {
                                    finish();
                                }
                            });
                }
            }
        });
        commonRequestWrap.postCommonRequest();
        LogApp.i(TAG, "HeartBeatCommint_postCommonRequest");
    }

    /**
     * The push wrapper is released and nulled so later null checks skip it, and the heartbeat is
     * stopped so the handler posts nothing after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLivePushWrap != null) {
            mLivePushWrap.release();
            mLivePushWrap = null;
        }
        StopHeartBeat();
        QuitChatRoom();
        UnRegisterNetWorkReceiver();
    }

    @Override
    public void UploadLiveTopicSuccess(VideoVo videovo) {
        if (isRunning) {
            LogApp.i(TAG, "uploadLivePhotoSuccess");
            this.mLiveVo = videovo;
            startPublish();
            StartHeartBeat();
            ShowBottonView();
            initFuction();
            showTopLayout();
            showBottonLayout();
            setUserPhoto();
            updateFocusText();
            enterChatRoom();
        }
    }

    private void ShowBottonView() {
        if (isRunning && live_botton_view != null) {
            live_botton_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void softInputClose() {
        // Keyboard changes adjust the layout only while running and publishing; an open keyboard
        // hides the bottom bar and close button, and closing it shows them again.
        if (isRunning && isPublishing) {
            super.softInputClose();
            if (live_botton_view != null) live_botton_view.setVisibility(View.VISIBLE);
            if (live_close != null) live_close.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void softInputOpen() {
        if (isRunning && isPublishing) {
            super.softInputOpen();
            if (live_botton_view != null) live_botton_view.setVisibility(View.GONE);
            if (live_close != null) live_close.setVisibility(View.GONE);
        }
    }

    @Override
    public void ChangeCamera(final View v) {
        // The trigger view stays disabled for one second after a switch, so rapid taps cannot
        // queue repeated camera switches.
        if(null != v)
            v.setEnabled(false);
        if (mLivePushWrap != null)
            mLivePushWrap.SwitchCamera();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(null != v)
                    v.setEnabled(true);
            }
        }, 1000);
    }

    @Override
    public void SwitchFlash() {
        if (mLivePushWrap != null)
            mLivePushWrap.switchFlash();
    }

    @Override
    public void SwitchBeauty() {
        if (mLivePushWrap != null)
            mLivePushWrap.SwitchBeauty(!mLivePushWrap.isBeauty());
    }

    @Override
    public boolean isBeauty() {
        // With no push wrapper, beauty is reported as on.
        return mLivePushWrap != null ? mLivePushWrap.isBeauty() : true;
    }

    @Override
    public void pushSucess() {
        stopLoadingAnima();
        LogApp.e(LivePushWrap.TAG, "推流成功");
    }

    @Override
    public void pushFailed() {
        stopPublish(false);
        LogApp.e(LivePushWrap.TAG, "连接中断");
        startLoadingAnima();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isRunning)
                    startPublish();
            }
        }, 3 * 1000);
    }

    @Override
    public void camerOpenFailed() {
        ToastTools.showLongToast(mActivity, R.string.direct_broadcast_cant_user_carmera);
        // With a live id an exit request is sent, so the end screen opens on success; without one
        // the activity just finishes.
        if (mLiveVo != null && !isEmpty(mLiveVo.getId())) {
            ExitOrPauseLive(mLiveVo.getId(), 0);
        } else {
            finish();
        }
    }

    @Override
    public void audioOpenFailed() {
        ToastTools.showLongToast(mActivity, R.string.direct_broadcast_cant_user_audit);
        if (mLiveVo != null && !isEmpty(mLiveVo.getId())) {
            ExitOrPauseLive(mLiveVo.getId(), 0);
        } else {
            finish();
        }
    }

    @Override
    public void networkError() {
        // Finishes without sending an exit or pause request.
        ToastTools.showLongToast(mActivity, R.string.network_failure);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogApp.i(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the start-up wrapper.
        if (mStartPublishLiveWarp != null) {
            mStartPublishLiveWarp.onActivityResult(requestCode, resultCode, data);
        }
    }


}
