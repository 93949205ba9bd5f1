/*
 * Drives a live-room screen: it fills the shared top and bottom bars, the comment input bar and
 * the animation surface, then joins a RongCloud chat room named by the id of the VideoVo passed in
 * the intent. Incoming chat-room text messages carry a JSON MsgVo in their extra field, and
 * ChatMsgCall routes them by type to the person list, reply list, coin counter, effect queue, gag
 * flag or praise animation. initFuction starts a background polling thread (run) that ticks every
 * 300 ms. It checks the IM connection on a counter and asks ReplyWrap and PersonWrap to run on the
 * UI thread. Reconnect and rejoin failures retry through mWatchHandler, and isAllowConnectTest
 * keeps the polling loop from starting a new check while one is pending.
 */
package com.torbetra.longtutu.ui.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.uibase.activity.UMActivity;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.base.widgets.Live.OnSingleTypeCallBack;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.jsonparser.InterfaceResultParser;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.pubUse.focus.FocusPersonWrap;
import com.torbetra.longtutu.pubUse.focus.WrapParams;
import com.torbetra.longtutu.pubUse.keyboard.CommonInputBar;
import com.torbetra.longtutu.rongClouds.IMHelper;
import com.torbetra.longtutu.rongClouds.RongCloudEvent;
import com.torbetra.longtutu.ui.live.dialog.DialogPersonInfoWrap;
import com.torbetra.longtutu.ui.live.wrap.AnimationSurfaceView;
import com.torbetra.longtutu.ui.live.wrap.LiveConstants;
import com.torbetra.longtutu.ui.live.wrap.LiveEffectWrap;
import com.torbetra.longtutu.ui.live.wrap.LoadUserInfo;
import com.torbetra.longtutu.ui.live.wrap.PersonWrap;
import com.torbetra.longtutu.ui.live.wrap.ReplyWrap;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.focus.FocusActionVo;
import com.torbetra.longtutu.vo.imToken_vo.ImTokenBody;
import com.torbetra.longtutu.vo.imToken_vo.ImTokenVo;
import com.torbetra.longtutu.vo.msg_vo.MsgBody;
import com.torbetra.longtutu.vo.msg_vo.MsgVo;
import com.torbetra.longtutu.vo.praised_share_comment_vo.PraiseShareCommentBody;
import com.torbetra.longtutu.vo.praised_share_comment_vo.PraiseShareCommentVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoVo;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * Subclasses supply the layout and the exit prompt, and must call initFuction once mLiveVo is
 * usable. The implemented callbacks let the input bar, user-info loader, RongCloud event hub and
 * animation surface call back into this activity. Runnable is the body of the polling thread.
 */
public abstract class LiveBaseActivity extends UMActivity implements
        LiveConstants, CommonInputBar.CommonInputBarDelegate, LoadUserInfo.LoadUserCallBack,
        DialogPersonInfoWrap.FocusPersonCallBack, RongCloudEvent.ChatMsgListener,
        RongCloudEvent.RedPointUpdateCallBack, AnimationSurfaceView.AnimationDelegate,
        Runnable, OnSingleTypeCallBack {
    /**
     * Log tag used when a chat-room send reports an error.
     */
    protected static final String TAG = "VideoDebug";
    protected ViewGroup mContentView;
    protected ImageView live_msg;
    protected View live_comment;
    protected ImageView live_gift_tool;
    protected ImageView live_close;
    protected View live_layout_top;
    protected View live_layout_botton;
    protected SimpleImageView live_user_photo;
    protected TextView live_type;
    protected TextView live_m_number;
    protected ImageView live_focus;
    protected View live_botton_view;
    protected View botton_cover;
    protected ImageView live_share;
    protected TextView live_userid;
    /**
     * Static, so every instance of any subclass shares it, and a later room overwrites the value
     * seen by an earlier one. It is read from the "DynamicVo" extra in onCreate. If that extra is
     * absent, the cast yields null without throwing, which is why many methods null-check it.
     */
    protected static VideoVo mLiveVo;
    /**
     * Static mode flag shared by all instances. Zero turns off tap-to-praise and keeps the close
     * button visible while typing. A value of 2 makes enterChatRoom pass 50 instead of -1 as the
     * join count.
     */
    protected static int STATE_VIDEO = 0;
    /**
     * Volatile because the polling thread and the RongCloud callbacks read it while onDestroy
     * clears it on the main thread. Once false, the loop exits after its current sleep and no
     * further reconnect retries are scheduled.
     */
    protected volatile boolean isRunning = true;
    private CommonInputBar commonInputBar;
    protected AnimationSurfaceView animationView;
    protected FrameLayout frPlayContainer;
    protected PersonWrap mPersonWarp;
    protected LiveEffectWrap mVideoEffectWrap;
    protected ReplyWrap mReplywarp;
    /**
     * Slide distance for the top bar animations. It stays at 100 px until the first layout pass
     * reports the bar's real height.
     */
    private int topviewHeight = 100;

    /**
     * Shows the exit confirmation. The close button and onBackPressed call it with 0.
     */
    abstract protected void ExitWarmming(int countclose);

    abstract protected int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        try {
            // A value of another type makes the cast throw, and the catch then substitutes an
            // empty VideoVo so the screen can still build.
            mLiveVo = (VideoVo) getIntent().getSerializableExtra("DynamicVo");
        } catch (Exception e) {
            mLiveVo = new VideoVo();
        }
        frPlayContainer = (FrameLayout) findViewById(R.id.fr_play_container);
        // The player container is forced to full screen height, so the overlay views lie over the
        // video rather than beside it.
        frPlayContainer.getLayoutParams().height = screenHeight;
        mContentView = (ViewGroup) findViewById(R.id.contentView);
        if (STATE_VIDEO == 2) {
            mContentView.setOnClickListener(mBaseOnclickListener);
        }
        live_layout_top = findViewById(R.id.live_layout_top);
        live_user_photo = (SimpleImageView) findViewById(R.id.live_top_user_photo);
        live_type = (TextView) findViewById(R.id.live_top_type);
        live_m_number = (TextView) findViewById(R.id.live_top_m_number);
        live_userid = (TextView) findViewById(R.id.live_userid);
        live_focus = (ImageView) findViewById(R.id.live_top_focus);
        // Records the top bar's real height once and then unregisters itself. Later layout changes
        // (for example when the keyboard opens) therefore do not alter the slide distance.
        live_layout_top
                .addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top,
                            int right, int bottom, int oldLeft, int oldTop,
                            int oldRight, int oldBottom) {
                        topviewHeight = bottom - top;
                        if (live_layout_top != null) {
                            live_layout_top
                                    .removeOnLayoutChangeListener(this);
                        }
                    }
                });
        live_layout_botton = findViewById(R.id.live_layout_botton);
        live_close = (ImageView) findViewById(R.id.live_botton_close);
        live_comment = findViewById(R.id.live_botton_comment);
        live_gift_tool = (ImageView) findViewById(R.id.live_botton_gift_tool);
        live_botton_view = findViewById(R.id.live_botton_view);
        botton_cover = findViewById(R.id.botton_cover);
        live_share = (ImageView) findViewById(R.id.live_botton_share);
        live_msg = (ImageView) findViewById(R.id.live_botton_msg);
        // The animation surface is also stretched to screen height so floating praise effects can
        // use the whole screen.
        animationView = (AnimationSurfaceView) findViewById(R.id.animationview);
        FrameLayout.LayoutParams animationViewprmas = (FrameLayout.LayoutParams) animationView
                .getLayoutParams();
        animationViewprmas.height = screenHeight;
        // Taps on the content area go to TouchScreen whatever the mode. The listener set under
        // STATE_VIDEO == 2 above is the same object.
        mContentView.setOnClickListener(mBaseOnclickListener);
        live_close.setOnClickListener(mBaseOnclickListener);
        live_comment.setOnClickListener(mBaseOnclickListener);
        live_msg.setOnClickListener(mBaseOnclickListener);
        // PersonWrap gets this activity as its callback. onDestroy releases it through destory.
        mPersonWarp = new PersonWrap(this, mContentView, this);
        isRunning = true;
        red_point = findViewById(R.id.red_point);
        red_point.setVisibility(View.GONE);
        // Registers for chat-room messages and unread-count changes. Both registrations are
        // removed in onDestroy so the singleton does not keep calling a dead activity.
        RongCloudEvent.getInstance().setChatMsgListener(this);
        RongCloudEvent.getInstance().addRedPointCallBack(this);
    }

    /**
     * The focus button is hidden for the broadcaster's own room. For anyone else it is shown only
     * while contact is "0". For example, after a successful follow the callback sets a non-"0"
     * contact and this call hides the button.
     */
    protected void updateFocusText() {
        if (isMyself(mLiveVo.getUserid())) {
            // 不能关注自己
            live_focus.setVisibility(View.GONE);
        } else {
            if ("0".equals(mLiveVo.getContact())) {
                live_focus.setVisibility(View.VISIBLE);
                live_focus.setOnClickListener(mBaseOnclickListener);
            } else {
                live_focus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posted to the UI thread because ChatMsgCall (type "4") can arrive off the main thread. An
     * empty or null value leaves the previous count on screen.
     */
    public void updateMengNumber(final String showCoin) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (live_m_number != null) {
                    if (!TextUtils.isEmpty(showCoin)) {
                        live_m_number.setText(showCoin);
                    }
                }
            }
        });
    }

    /*******************************************************************************************************************
     ************************************************* 链接融云的参数获取 ***********
     * ****************************************************************************
     * *********
     * 
     * 
     * **/
    Handler mWatchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (LiveBaseActivity.this.isRunning) {
                watchConnecting();
            }
        }
    };

    Handler mHandler = new Handler();

    /**
     * 获取融云的token
     */
    public void loadSign(final String type) {
        // Requests a fresh IM token with request code "F00.83" and the given type. Success or
        // failure, it then schedules a watchConnecting pass one second later, so the reconnect
        // loop continues with whatever sign is stored.
        HashMap<String, String> bodymap = new HashMap<String, String>();
        bodymap.put("type", type);
        RequestWrap.loadDate(mActivity, "F00.83", bodymap,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        if (LiveBaseActivity.this.isRunning) {
                            // The request failed, so the loop retries with the old stored sign.
                            mWatchHandler.sendEmptyMessageDelayed(1, 1000);
                        }
                        LogApp.d(IMHelper.TAG, "token 获取接口失败_继续监听______7");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            String response) {
                        ImTokenBody resultBody = (ImTokenBody) InterfaceResultParser
                                .getResultBodyFromJson(mActivity, "F00.83",
                                        response);
                        if (resultBody != null) {
                            ResultHeaderVo resultVo = resultBody.getHeader();
                            if (resultVo != null) {
                                String result = resultVo.getResult();
                                // A token is stored only when the header result is "1" and the
                                // body carries a non-empty apptoken. Any other reply keeps the
                                // previous sign.
                                if ("1".equals(result)) {
                                    ImTokenVo mUserVo = resultBody.getBody();
                                    if (mUserVo != null) {
                                        if (!TextUtils.isEmpty(mUserVo
                                                .getApptoken())) {
                                            getUserInfoUtil().setSpUserSign(
                                                    mUserVo.getApptoken());
                                            LogApp.d(IMHelper.TAG,
                                                    "token 更新成功。继续连接______8");
                                        }
                                    }
                                }
                            }
                        }
                        if (LiveBaseActivity.this.isRunning) {
                            mWatchHandler.sendEmptyMessageDelayed(1, 1000);
                        }
                    }
                });
    }

    /**
     * Reached from the polling loop, from mWatchHandler retries and, indirectly, from loadSign. If
     * IM is connected, it joins the room unless already inside. Otherwise it drops the connection
     * and reconnects with the stored sign. The chain ends when enterChatRoom succeeds or when
     * isRunning turns false.
     */
    protected void watchConnecting() {
        LogApp.e(IMHelper.TAG, "监测连接状态______0" + CountConnect);
        if (IMHelper.getInstance(mActivity).isImConnected()) {
            if (!isInChatRoom) {
                // The join is posted to the UI thread because this method may be running on the
                // polling thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        enterChatRoom();
                    }
                });
                LogApp.e(IMHelper.TAG, "没有在直播间，则进入直播间______1");
            } else {
                // Already connected and in the room, so the guard is released and the polling loop
                // may check again after its next eight ticks.
                isAllowConnectTest = false;
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The in-room flag is reset before reconnecting, because a fresh IM connection
                    // has to join the room again.
                    isInChatRoom = false;
                    RongIM.getInstance().disconnect();
                    LogApp.e(IMHelper.TAG, "中断连接_______2");
                    String userSig = getUserInfoUtil().getSpUserSign();
                    LogApp.e(IMHelper.TAG, "重新连接_______3");
                    // Connects with the sign last saved by loadSign or at login. A successful
                    // connect goes straight on to joining the room.
                    RongIM.connect(userSig, new RongIMClient.ConnectCallback() {
                        @Override
                        public void onSuccess(String userId) {
                            LogApp.e(IMHelper.TAG, "重新成功_______4");
                            if (LiveBaseActivity.this.isRunning) {
                                enterChatRoom();
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            if (LiveBaseActivity.this.isRunning) {
                                // Connect failed for a reason other than the token, so the whole
                                // check repeats one second later.
                                mWatchHandler
                                        .sendEmptyMessageDelayed(0, 1000);
                                LogApp.e(IMHelper.TAG, "重新失败，继续监听_______5");
                            }
                        }

                        @Override
                        public void onTokenIncorrect() {
                            // A rejected token leads to loadSign("2"), which stores a new sign and
                            // then re-enters watchConnecting through mWatchHandler.
                            if (LiveBaseActivity.this.isRunning) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (LiveBaseActivity.this.isRunning) {
                                            loadSign("2");
                                            LogApp.e(IMHelper.TAG,
                                                    "token 不正确 重新获取 _______6");
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Set only by a successful join. watchConnecting reads it to decide between joining and just
     * releasing the guard.
     */
    boolean isInChatRoom = false;

    /**
     * Joins the room whose id is mLiveVo's id. It passes -1 as the count, or 50 when STATE_VIDEO
     * is 2. Nothing happens when the activity has stopped or the id is empty, and then
     * isAllowConnectTest stays set.
     */
    protected void enterChatRoom() {
        if (isRunning) {
            if (mLiveVo != null) {
                if (!TextUtils.isEmpty(mLiveVo.getId())) {
                    int numbs = -1;
                    if (STATE_VIDEO == 2) {
                        numbs = 50;
                    }
                    RongIMClient.getInstance().joinChatRoom(mLiveVo.getId(),
                            numbs, new RongIMClient.OperationCallback() {
                                @Override
                                public void onSuccess() {
                                    LogApp.e(IMHelper.TAG,
                                            "进入直播间成功_线程继续监听_____9");
                                    // Success releases the polling guard, so periodic checks
                                    // resume and confirm the room is still joined.
                                    isAllowConnectTest = false;
                                    isInChatRoom = true;
                                }
                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    // 需要重启连接
                                    isInChatRoom = false;
                                    // A failed join is retried one second later through
                                    // watchConnecting, which also reconnects if the IM link
                                    // dropped.
                                    mWatchHandler
                                            .sendEmptyMessageDelayed(1, 1000);
                                    LogApp.e(IMHelper.TAG,
                                            "进入直播间失败_继续重试_____10");
                                }
                            });
                }
            }
        }
    }

    /**
     * Leaves the current room. Both outcomes are ignored, and an empty room id makes it a no-op.
     */
    protected void QuitChatRoom() {
        if (mLiveVo != null) {
            if (!TextUtils.isEmpty(mLiveVo.getId())) {
                RongIMClient.getInstance().quitChatRoom(mLiveVo.getId(),
                        new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
            }
        }
    }

    /*******************************************************************************************************************
     ************************************************* 融云信息发送 *******************
     * *********************************************************
     * 
     * 
     * **/

    public void sendMessage(final MsgVo vo, final String type) {
        // The type is written into the MsgVo before serializing, because receivers read it from
        // the JSON extra in ChatMsgCall. The text is set both as message content and inside the
        // extra. The receiver copies the content field back over the parsed MsgVo.
        vo.setType(type);
        TextMessage msgbody = new TextMessage(vo.getContent());
        msgbody.setExtra(InterfaceResultParser.getJsonFromMsgVo(vo));
        msgbody.setContent(vo.getContent());
        try {
            io.rong.imlib.RongIMClient client = RongIMClient.getInstance();
            if (client != null) {
                // Sent to the chat room named by mLiveVo's id, with no push content or push data.
                client.sendMessage(Conversation.ConversationType.CHATROOM,
                        mLiveVo.getId(), msgbody, null, null,
                        new RongIMClient.SendMessageCallback() {

                            @Override
                            public void onSuccess(Integer messageId) {
                                // Only a type "3" comment has a local follow-up: it is echoed at
                                // the head of the reply list, and the input is cleared and hidden.
                                // Other types (such as "6" praise) rely on the room's own traffic.
                                switch (type) {
                                case "3":
                                    if (mReplywarp != null) {
                                        mReplywarp.addDataTolisthead(vo);
                                    }
                                    if (commonInputBar != null) {
                                        commonInputBar.getMsgContentEdit()
                                                .setText("");
                                        commonInputBar.hideChatInputBar();
                                    }
                                    break;
                                }
                            }

                            @Override
                            public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                                Log.e(TAG,
                                        "------DeAgreedFriendRequestMessage----onError--");
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendMessage(String msgContent) {
        changeWord(StringUtil.replaceEmoji(msgContent));
    }

    /**
     * Posts the comment to request "F00.135" with the room id and owner id. The MsgVo returned in
     * the reply is what gets sent. If the reply has no body, the raw text is used. Sender fields
     * always come from the stored user profile and overwrite any returned ones.
     */
    private void changeWord(final String str) {
        // F00.135 先交给服务端处理内容，再发送评论
        HashMap<String, String> bodymap = new HashMap<String, String>();
        bodymap.put("content", str);
        bodymap.put("showid", mLiveVo.getId());
        bodymap.put("showuid", mLiveVo.getUserid());
        loadData("F00.135", bodymap, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                MsgVo vo = ((MsgBody) resultBody).getBody();
                if (vo == null) {
                    vo = new MsgVo();
                    vo.setContent(str);
                }
                vo.setUserid(getUserInfoUtil().getSpUserId());
                vo.setUsertype(getUserInfoUtil().getSpUserType());
                vo.setNickname(getUserInfoUtil().getSpUserName());
                vo.setPhoto(getUserInfoUtil().getSpUserPhoto());
                vo.setLevel(getUserInfoUtil().getSpUserLevel());
                sendMessage(vo, "3");
            }
        });
    }

    /**
     * The broadcaster's avatar. Tapping it goes through the shared listener to LoadUserInfo.
     */
    protected void setUserPhoto() {
        live_user_photo.setImageURI(mLiveVo.getPhoto(), 300);
        live_user_photo.setOnClickListener(mBaseOnclickListener);
    }

    /**
     * Restores input focus and refreshes the unread dot each time the screen returns, for example
     * after the conversation screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateInputBarStatus();
        redPointupdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing this stops the polling thread after its current sleep and blocks any pending
        // reconnect callback from scheduling more retries.
        isRunning = false;
        RongCloudEvent.getInstance().removeRedPointCallBack(this);
        RongCloudEvent.getInstance().removeChatMsgListener(this);
        if (mPersonWarp != null) {
            mPersonWarp.destory();
        }
    }

    /**** 以下为layout点击事件 ****/

    View.OnClickListener mBaseOnclickListener = new View.OnClickListener() {

        // One listener serves every clickable overlay view and dispatches on the view id.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.contentView:
                TouchScreen();
                break;
            case R.id.live_botton_close:
                ExitWarmming(0);
                break;
            case R.id.live_botton_comment:
                // Commenting needs a phone login. A logged-in user can open the input bar only
                // while gag is "0". Any other gag value shows the banned notice, skipped when the
                // activity is finishing. Without login the user is sent to the login screen.
                if (getUserInfoUtil().isLoginWithPhone()) {
                    if (mLiveVo != null) {
                        if ("0".equals(mLiveVo.getGag())) {
                            updateInputBar();
                        } else {
                            if (!isFinishing()) {
                                DialogCustom
                                        .showAlignCenterSingleDialog(
                                                LiveBaseActivity.this,
                                                R.string.banned_warm,
                                                R.string.know, null);
                                // 禁言提示
                            }
                        }
                    }
                    // 展示评论
                } else {
                    PublicUtils.goLoginActivity(mActivity);
                }
                break;
            case R.id.live_botton_msg:
                // The flag is cleared before leaving for the conversation list. goConversation
                // does the same after a successful navigation.
                isInteruptStream = false;
                PublicUtils.goConversationActivity(mActivity);
                // 展示聊天页面
                break;
            case R.id.live_top_user_photo:
                LoadUserInfo(mLiveVo.getUserid());
                break;
            case R.id.live_top_focus:
                // Follows the broadcaster only while contact is "0". The callback copies the
                // returned contact state into mLiveVo and refreshes the focus button.
                if ("0".equals(mLiveVo.getContact())) {
                    FocusPersonWrap focusPersonWrap = new FocusPersonWrap(
                            mActivity, new FocusPersonWrap.FocusPersonInterface() {
                                @Override
                                public void focusPersonCallback(
                                        int listViewPosition,
                                        FocusActionVo focusActionVo) {
                                    if (mLiveVo != null) {
                                        if (focusActionVo != null) {
                                            mLiveVo.setContact(focusActionVo
                                                    .getContact());
                                            updateFocusText();
                                        }
                                    }
                                }
                            });
                    focusPersonWrap.focusAction(new WrapParams(mLiveVo
                            .getUserid(), -1, 1), mActivity);
                }
                break;
            }
        }
    };

    /**
     * A tap first closes an open input bar. Otherwise, in a non-zero STATE_VIDEO, it triggers the
     * praise logic on the animation surface. In mode 0 with the bar hidden, a tap does nothing.
     */
    private void TouchScreen() {
        if (commonInputBar != null && commonInputBar.isBarVisable()) {
            commonInputBar.hideChatInputBar();
        } else if (STATE_VIDEO != 0) {
            if (animationView != null) {
                if (mLiveVo != null) {
                    animationView.PraisedLogic(mLiveVo);
                }
            }
        }
    }

    /**
     * Posted to the UI thread because the single-tap callback may come from another thread and
     * TouchScreen touches views.
     */
    @Override
    public void onSingleTap() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TouchScreen();
            }
        });
    }

    /**
     * Needs mLiveVo and the inflated layout. ReplyWrap is built before LiveEffectWrap because the
     * effect wrap receives it. The input bar is created here, so comment actions do nothing before
     * this call. Each call starts a new polling thread.
     */
    protected void initFuction() {
        mReplywarp = new ReplyWrap(this, mContentView, mLiveVo, this,
                STATE_VIDEO);
        if (mPersonWarp != null) {
            mPersonWarp.startLogic(mLiveVo);
        }
        if (animationView != null) {
            animationView.startPaint();
            animationView.initQubView(mActivity, mLiveVo, mContentView,
                    STATE_VIDEO, this);
        }
        live_userid.setText("ID:" + mLiveVo.getUserid());
        botton_cover.setVisibility(View.VISIBLE);
        mVideoEffectWrap = new LiveEffectWrap(mActivity, mContentView,
                mLiveVo, STATE_VIDEO, mReplywarp, this);
        updateMengNumber(mLiveVo.getShowcoin());
        initInputBar();
        live_close.setVisibility(View.VISIBLE);
        new Thread(this).start();
    }

    /****************** 以下为PersonWarp使用的function ******/

    @Override
    public void LoadUserInfo(String userid) {
        // 载入用户信息
        LoadUserInfo.getInstance(this).loadUserDetailInfo(userid, mLiveVo,
                STATE_VIDEO, this);
    }

    /**
     * Compares against the stored user id, so that id must be non-null. A null userid argument
     * just gives false.
     */
    protected boolean isMyself(String userid) {
        return getUserInfoUtil().getSpUserId().equals(userid);
    }

    @Override
    public void FouchPersonCall(UserVo mUservo) {
    }

    /**
     * The input bar is looked up inside mContentView, and its focus state is set right after
     * creation.
     */
    private void initInputBar() {
        commonInputBar = new CommonInputBar(this, mContentView
                .findViewById(R.id.common_input_bar), this);
        updateInputBarStatus();
    }

    /**
     * Makes the message field clickable and focusable and requests focus. It runs after creation
     * and on every resume.
     */
    private void updateInputBarStatus() {
        if (commonInputBar != null) {
            EditText msgContentEdit = commonInputBar.getMsgContentEdit();
            if (msgContentEdit != null) {
                msgContentEdit.setClickable(true);
                msgContentEdit.setFocusable(true);
                msgContentEdit.setFocusableInTouchMode(true);
                msgContentEdit.requestFocus();
            }
        }
    }

    /**
     * Toggles the bar: it opens a hidden bar and closes a visible one.
     */
    protected void updateInputBar() {
        if (commonInputBar != null) {
            if (commonInputBar.isBarVisable()) {
                commonInputBar.hideChatInputBar();
            } else {
                commonInputBar.showChatInputBar();
            }
        }
    }

    /**
     * Queues a comment in the reply list. It is a no-op before initFuction creates the list.
     */
    protected void addCommentData(MsgVo vo) {
        if (mReplywarp != null) {
            mReplywarp.addData(vo);
        }
    }

    /**
     * Adds or removes an audience member through PersonWrap, which exists from onCreate on.
     */
    protected void addPerson(MsgVo vo) {
        if (mPersonWarp != null) {
            mPersonWarp.addPseron(vo);
        }
    }

    protected void removePerson(MsgVo vo) {
        if (mPersonWarp != null) {
            mPersonWarp.removePseron(vo);
        }
    }

    /**
     * Loading animation controls, forwarded to the animation surface when it exists.
     */
    protected void startLoadingAnima() {
        if (animationView != null) {
            animationView.startLoadingAnima();
        }
    }

    protected void stopLoadingAnima() {
        if (animationView != null) {
            animationView.stopLoadingAnima();
        }
    }

    /**
     * Posts request "F00.39" about this room. Type "1" adds nums from content. Type "3" adds
     * content and commenttype. Other types send only the base fields (type, id, fuid, duid,
     * network).
     */
    protected void videoOperation(String type, String commentType,
            String content) {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("type", type);
        bodyMap.put("id", mLiveVo.getId());
        bodyMap.put("fuid", mLiveVo.getUserid());
        bodyMap.put("duid", getUserInfoUtil().getSpUserId());
        bodyMap.put("network", DeviceInfoUtil.getNetType(this) + "");
        switch (type) {
        case "1":
            bodyMap.put("nums", content);
            break;
        case "3":
            bodyMap.put("content", content);
            bodyMap.put("commenttype", commentType);
            break;
        }
        RequestWrap commonRequestWrap = new RequestWrap(this, "F00.39",
                bodyMap, new RequestAbstraceCallBack() {
                    @Override
                    public void requestSuccess(CommonResultBody resultBody) {
                        PraiseShareCommentBody body = (PraiseShareCommentBody) resultBody;
                        if (body != null) {
                            body.getBody();
                        }
                    }

                    @Override
                    public void requestServerResponseFailure(Context cxt,
                            ResultHeaderVo resultvo,
                            CommonResultBody respBodyObject) {
                        // -33 时禁止评论并提示用户，其余交给默认处理
                        if ("-33".equals(resultvo.getResult())) {
                            if (mLiveVo != null) {
                                mLiveVo.setGag("1");
                            }
                            String detail = "";
                            if (respBodyObject != null) {
                                PraiseShareCommentBody body = (PraiseShareCommentBody) respBodyObject;
                                if (body != null) {
                                    PraiseShareCommentVo vo = body.getBody();
                                    if (vo != null) {
                                        if (mLiveVo != null) {
                                            mLiveVo.setGag(vo.getDetail());
                                        }
                                        detail = vo.getDetail();
                                    }
                                }
                            } else {
                                detail = resultvo.getResult();
                            }
                            DialogCustom.showAlignCenterSingleDialog(
                                    LiveBaseActivity.this, detail,
                                    getResources().getString(R.string.sure),
                                    null);
                        } else {
                            // Every other failure code gets the default handling of
                            // RequestAbstraceCallBack.
                            super.requestServerResponseFailure(cxt, resultvo,
                                    respBodyObject);
                        }
                    }
                });
        commonRequestWrap.postCommonRequest();
    }

    /**
     * Acts only when the bar is GONE. It is made visible first, then slid from y = -topviewHeight
     * to 0 over 300 ms. With a measured height of 120 px, it starts at y = -120.
     */
    protected void showTopLayout() {
        if (live_layout_top != null) {
            if (isRunning) {
                if (live_layout_top.getVisibility() == View.GONE) {
                    live_layout_top.setVisibility(View.VISIBLE);
                    ValueAnimator movedown = ObjectAnimator.ofFloat(
                            live_layout_top, View.Y, -topviewHeight, 0);
                    movedown.setDuration(300);
                    movedown.start();
                }
            }
        }
    }

    /**
     * Slides the bar up by its height, and only marks it GONE when the animation ends. While
     * sliding it still counts as VISIBLE, so a showTopLayout call made mid-slide is ignored.
     */
    protected void hideTopLayout() {
        if (live_layout_top != null) {
            if (isRunning) {
                if (live_layout_top.getVisibility() == View.VISIBLE) {
                    ValueAnimator movedown = ObjectAnimator.ofFloat(
                            live_layout_top, View.Y, 0, -topviewHeight);
                    movedown.setDuration(300);
                    movedown.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            live_layout_top.setVisibility(View.GONE);
                        }
                    });
                    movedown.start();
                }
            }
        }
    }

    /**
     * Bottom bar visibility changes without animation, and none after the activity stops running.
     */
    protected void showBottonLayout() {
        if (live_layout_botton != null) {
            if (isRunning) {
                live_layout_botton.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void hideBottonLayout() {
        if (live_layout_botton != null) {
            if (isRunning) {
                live_layout_botton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The keyboard closed: praise drawing resumes, the close button returns in non-zero modes, and
     * the top bar slides back.
     */
    @Override
    public void softInputClose() {
        if (animationView != null) {
            animationView.setDrawZan(true);
        }

        if (STATE_VIDEO != 0) {
            if (live_close != null) {
                live_close.setVisibility(View.VISIBLE);
            }
        }
        showTopLayout();
    }

    /**
     * The keyboard opened: praise drawing pauses, and the close button (in non-zero modes) and the
     * top bar are hidden so they do not sit over the input.
     */
    @Override
    public void softInputOpen() {
        if (animationView != null) {
            animationView.setDrawZan(false);
        }
        if (STATE_VIDEO != 0) {
            if (live_close != null) {
                live_close.setVisibility(View.GONE);
            }
        }
        hideTopLayout();
    }

    /**
     * Sends a comment straight to the room as type "3" and skips the "F00.135" server step used by
     * sendMessage(String). Unlike changeWord, it does not set usertype.
     */
    @Override
    public void sendFashionMessage(String msgContent) {
        String s = StringUtil.replaceEmoji(msgContent);
        MsgVo vo = new MsgVo();
        vo.setContent(s);
        vo.setUserid(getUserInfoUtil().getSpUserId());
        vo.setNickname(getUserInfoUtil().getSpUserName());
        vo.setPhoto(getUserInfoUtil().getSpUserPhoto());
        vo.setLevel(getUserInfoUtil().getSpUserLevel());
        sendMessage(vo, "3");
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open input bar or a list over the room; only then the exit prompt.
        if (commonInputBar != null && commonInputBar.isBarVisable()) {
            commonInputBar.hideChatInputBar();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            ExitWarmming(0);
        }
    }

    /*******************************************************************************************************************
     ************************************************* 网络变化 **************************
     * *******************************************************************
     * * *
     * 
     * 
     * **/

    protected void RegisterNetWorkReceiver() {
        if (connectionReceiver != null) {
            IntentFilter netIntentFilter = new IntentFilter();
            netIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectionReceiver, netIntentFilter);
        }
    }

    protected void UnRegisterNetWorkReceiver() {
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
            connectionReceiver = null;
        }
    }

    /**
     * A toast appears only when both the mobile and wifi infos exist and neither is connected. If
     * either lookup returns null, no toast appears. Exceptions are printed and swallowed.
     */
    protected BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ConnectivityManager manager = (ConnectivityManager) LiveBaseActivity.this
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo mobileInfo = manager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = manager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (mobileInfo != null && wifiInfo != null) {
                    if (!(mobileInfo.isConnected() || wifiInfo.isConnected())) {
                        ToastTools
                                .showToast(context, R.string.network_failure);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pops the view from 1.3× to normal size on both axes together over 500 ms with a bounce.
     */
    protected void playAnimation(ImageView view) {
        if (isRunning) {
            if (view != null) {
                // 缩放弹跳动画
                ValueAnimator scaleX = ObjectAnimator.ofFloat(view,
                        View.SCALE_X, 1.3f, 1.0f);
                scaleX.setDuration(500);
                scaleX.setInterpolator(new BounceInterpolator());
                ValueAnimator scaleY = ObjectAnimator.ofFloat(view,
                        View.SCALE_Y, 1.3f, 1.0f);
                scaleY.setDuration(500);
                scaleY.setInterpolator(new BounceInterpolator());
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(scaleX, scaleY);
                animatorSet.start();
            }
        }
    }

    @Override
    public void GoSayToUser(final String nickname) {
        if (getUserInfoUtil().isLoginWithPhone()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (commonInputBar != null) {
                        EditText edittext = commonInputBar.getMsgContentEdit();
                        edittext.setText("@" + nickname);
                        edittext.setSelection(edittext.getText().toString()
                                .length());
                        updateInputBar();
                    }
                }
            }, 100);
        } else {
            PublicUtils.goLoginActivity(mActivity);
        }
    }

    @Override
    public void goConversation(UserVo uservo) {
        // The flag is cleared only when PublicUtils reports that it navigated.
        if (PublicUtils.goConversation(mActivity, uservo)) {
            isInteruptStream = false;
        }
    }

    /**
     * Cleared just before this screen opens the conversation list or a conversation.
     */
    protected boolean isInteruptStream = true;

    /**
     * Opens the end screen with the room data and mode. This activity is not finished here.
     */
    protected void goLiveEnd() {
        Intent intent = new Intent();
        intent.setClass(mActivity, LiveEndActivity.class);
        intent.putExtra("DynamicVo", mLiveVo);
        intent.putExtra("live_state", STATE_VIDEO);
        startActivity(intent);
    }

    /**
     * Handles only messages whose target id equals this room's id. The content is cast to
     * TextMessage and the MsgVo is parsed from its extra. Types 1–6 are handled and others are
     * ignored. For example, type "6" with praisenums "12" plays addAnimation(12).
     */
    @Override
    public void ChatMsgCall(io.rong.imlib.model.Message message) {
        if (mLiveVo != null && !TextUtils.isEmpty(mLiveVo.getId())) {
            if (message.getTargetId().equals(mLiveVo.getId())) {// 判断是否为本直播间的信息。进行处理
                TextMessage mMsgcon = (TextMessage) message.getContent();
                MsgVo mMsgvo = InterfaceResultParser.getMsgVoFromJson(mMsgcon
                        .getExtra());
                mMsgvo.setContent(mMsgcon.getContent());
                switch (mMsgvo.getType()) {
                case "1":
                    addPerson(mMsgvo);
                    break;
                case "2":
                    if (mPersonWarp != null) {
                        mPersonWarp.removePseron(mMsgvo);
                    }
                    break;
                case "3":
                    if (mReplywarp != null) {
                        mReplywarp.addData(mMsgvo);
                    }
                    break;
                case "4":
                    // Type "4" updates the coin count and queues the item in the effects layer.
                    updateMengNumber(mMsgvo.getShowcoin());
                    if (mVideoEffectWrap != null) {
                        mVideoEffectWrap.addItem(mMsgvo);
                    }
                    break;
                case "5":
                    // 禁言
                    if (isMyself(mMsgvo.getUserid())) {
                        if (mLiveVo != null) {
                            mLiveVo.setGag("1");
                        }
                    }
                    break;
                case "6":
                    if (animationView != null) {
                        int number = StringUtil.string2int(mMsgvo
                                .getPraisenums());
                        animationView.addAnimation(number);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Unread marker. onCreate hides it, and redPointupdate toggles it.
     */
    private View red_point;

    /**
     * Shows the dot whenever RongIMClient's total unread count is above zero. It runs on the UI
     * thread because the RongCloud event hub and onResume both call it.
     */
    @Override
    public void redPointupdate() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (RongIMClient.getInstance().getTotalUnreadCount() > 0) {
                    if (red_point != null) {
                        red_point.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (red_point != null) {
                        red_point.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * True while a connection check started by the polling loop is pending. It is set before
     * watchConnecting and cleared when the room is joined or already joined.
     */
    boolean isAllowConnectTest = false;
    /**
     * Counts 300 ms ticks since the last check. It keeps climbing while a check is pending and is
     * reset only when a new check starts.
     */
    int CountConnect = 0;
    final int maxCount = 8;// 每 8 次 300ms 循环（约 2.4s）检测一次连接

    /**
     * Ticks every 300 ms until isRunning is false. Starting from 0, ticks 1–8 raise CountConnect
     * to 8. Tick 9 resets it, runs watchConnecting on this thread and leaves it at 1, so the next
     * check comes at tick 17, about 2.4 s later.
     */
    @Override
    public void run() {
        while (isRunning) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
                new Thread(this).start();
            }
            if (CountConnect >= maxCount) {
                if (!isAllowConnectTest) {
                    isAllowConnectTest = true;
                    CountConnect = 0;
                    watchConnecting();
                }
            }
            CountConnect++;
            // The wraps' work is posted to the UI thread only when one reports a need. Each need
            // is checked again there because it can change before the post runs.
            if ((mReplywarp != null && mReplywarp.isNeedRun())
                    || (mPersonWarp != null && mPersonWarp.isNeedRun())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mReplywarp != null && mReplywarp.isNeedRun()) {
                            mReplywarp.run();
                        }
                        if (mPersonWarp != null && mPersonWarp.isNeedRun()) {
                            mPersonWarp.run();
                        }
                    }
                });
            }
        }
    }

    /**
     * Called by the animation surface with a batch of praise taps. It sends the count as a type
     * "6" message with empty content. Receivers turn praisenums into their own praise animation in
     * ChatMsgCall.
     */
    @Override
    public void AniCommitPraised(int numbs) {
        MsgVo vo = new MsgVo();
        vo.setContent("");// 提交点赞内容使用纯空
        vo.setUserid(getUserInfoUtil().getSpUserId());
        vo.setNickname(getUserInfoUtil().getSpUserName());
        vo.setPhoto(getUserInfoUtil().getSpUserPhoto());
        vo.setLevel(getUserInfoUtil().getSpUserLevel());
        vo.setPraisenums(String.valueOf(numbs));
        sendMessage(vo, "6");
    }
}
