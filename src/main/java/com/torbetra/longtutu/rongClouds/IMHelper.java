/*
 * Wraps the RongIM SDK for the app: one-time SDK setup, login with a stored token, token refresh
 * through a server request, and small helpers for the blacklist, pinning and opening
 * conversations. LoginToIMServer reads the stored user id and token; with no token it calls
 * loadSign, whose success stores the new token and calls LoginToIMServer again, and with a token
 * it connects directly. Failed token fetches and failed connects schedule a retry on mHandler,
 * which calls loadSign again, so retries go on until a connect succeeds or a gate in
 * LoginToIMServer stops them. The flags isInGetTooken, isLogOut and isFristTime, and the static
 * mContext replaced by every getInstance call, are shared by all these steps.
 */
package com.torbetra.longtutu.rongClouds;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.torbetra.longtutu.Foreground;
import com.torbetra.longtutu.base.jsonparser.InterfaceResultParser;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.database.UserDataManager;
import com.torbetra.longtutu.vo.imToken_vo.ImTokenBody;
import com.torbetra.longtutu.vo.imToken_vo.ImTokenVo;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 融云IM连接 处理类
 */

public class IMHelper {
    public static final String TAG = IMHelper.class.getSimpleName();
    public static String INTERACT_ID = "100001"; //互动消息  互动小助手的ID
    public static String SYSTEM_ID = "100000"; //系统通知 系统小助手的ID

    /**
     * Replaced on every getInstance call, and by the current activity after a token fetch
     * succeeds; all SDK and data calls use whichever was set last.
     */
    static Context mContext;
    static IMHelper instance;
    /**
     * Created lazily by getUserInfoUtil; read it through that method.
     */
    UserInfoPreUtil UserInfoUtil;
    /**
     * Callback from a login caller, kept across retries and cleared after it fires once on a
     * successful connect.
     */
    private LoginImCallBack loginImCallBack;

    public static IMHelper getInstance(Context context) {
        // The context is updated even when the instance already exists.
        mContext = context;
        if (instance == null) {
            instance = new IMHelper();
        }
        return instance;
    }

    boolean bSDKInited = false;

    /**
     * Synchronized and idempotent: InitSDK runs on the first call only, and every call returns
     * true.
     */
    public synchronized boolean init() {
        if (!bSDKInited) {
            InitSDK();
            bSDKInited = true;
        }
        return true;
    }

    public boolean getClientStarted() {
        return bSDKInited;
    }

    @SuppressLint("NewApi")
    public static String getCurProcessName(Context context) {
        // Finds this process's name by matching its pid among the running processes; returns null
        // if it is not listed.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    private void InitSDK() {
        /**
         * 融云SDK初始化及事件监听处理
         */

        if (mContext.getApplicationInfo().packageName.equals(getCurProcessName(mContext)) || "io.rong.push".equals(getCurProcessName(mContext))) {
            // The SDK is initialised only in the app's main process or the io.rong.push process;
            // event listeners are registered only in the main process.
            RongIM.init(mContext);
            if (mContext.getApplicationInfo().packageName.equals(getCurProcessName(mContext))) {
                RongCloudEvent.init(mContext);
            }
        }
    }


    public boolean isImConnected() {
        RongIMClient.ConnectionStatusListener.ConnectionStatus mConnectionStatus = RongIM.getInstance().getCurrentConnectionStatus();
        // Logs the current status on every call.
        String state = "IM 连接状态 " + " value:" + mConnectionStatus.getValue() + "   message:" + mConnectionStatus.getMessage();
        LogApp.e(TAG, state);
        return mConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    public boolean isImConnecting() {
        RongIMClient.ConnectionStatusListener.ConnectionStatus mConnectionStatus = RongIM.getInstance().getCurrentConnectionStatus();

        return mConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING;
    }


    /**
     * Set by LoginOut; while it is true, LoginToIMServer starts no connection, until
     * setLoginOut(false) is called.
     */
    private boolean isLogOut = false;//是否执行退出操作

    public boolean isLoginOut() {
        return isLogOut;
    }

    public void setLoginOut(boolean loginOut) {
        isLogOut = loginOut;
    }

    public void LoginOut() {
        // The flag is set first, so pending retries that reach LoginToIMServer do not reconnect
        // after logout.
        isLogOut = true;
        UserDataManager.getInstance(mContext).clearChatList();
        RongIM.getInstance().logout();

    }

    public UserInfoPreUtil getUserInfoUtil() {
        if (UserInfoUtil == null) {
            UserInfoUtil = UserInfoPreUtil.getInstance(mContext);
        }
        return UserInfoUtil;
    }

    /**
     * 功能说明:     获取融云用户签名token
     */
    public void loadSign(String type) {
        // The type value is sent to the server as given; LoginToIMServer and mHandler message 1
        // pass 1, and message 2 passes 2.
        HashMap<String, String> bodymap = new HashMap<String, String>();
        bodymap.put("type", type);
        RequestWrap.loadDate(mContext, "F00.83", bodymap, new TextHttpResponseHandler() {

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // A network failure retries the fetch with type 1 after 2 seconds; isInGetTooken
                // stays true meanwhile.
                mHandler.sendEmptyMessageDelayed(1, 2000);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                // Switches the shared context to the current foreground activity before parsing.
                mContext = Foreground.currentActivity;
                ImTokenBody resultBody = (ImTokenBody) InterfaceResultParser.getResultBodyFromJson(mContext, "F00.83", responseString);
                if (resultBody != null) {
                    ResultHeaderVo resultVo = resultBody.getHeader();
                    if (resultVo != null) {
                        String result = resultVo.getResult();
                        // Only header result "1" with a non-empty apptoken counts as success;
                        // anything else falls through to the 2-second retry.
                        if ("1".equals(result)) {
                            ImTokenVo mUserVo = resultBody.getBody();
                            if (mUserVo != null && !TextUtils.isEmpty(mUserVo.getApptoken())) {
                                // The flag must be cleared before LoginToIMServer, which does
                                // nothing while a fetch is marked in progress; passing null keeps
                                // any stored callback.
                                isInGetTooken = false;
                                getUserInfoUtil().setSpUserSign(mUserVo.getApptoken());
                                LoginToIMServer(null);
                                return;
                            }
                        }
                    }
                }
                mHandler.sendEmptyMessageDelayed(1, 2000);
            }
        });
    }

    public void LoginToIMServer(LoginImCallBack mLoginImCallBack) {
        // A null argument keeps the earlier callback, so internal retries still notify the
        // original caller.
        if (mLoginImCallBack != null) {
            loginImCallBack = mLoginImCallBack;
        }

        String userID = getUserInfoUtil().getSpUserId();
        String userSig = getUserInfoUtil().getSpUserSign();

        // A connect is attempted only when not connected or connecting, no token fetch is running,
        // a user id is stored and no logout was requested.
        if (!isImConnected() && !isImConnecting()
                && !isInGetTooken
                && !TextUtils.isEmpty(userID)
                && !isLoginOut()) {//如果已经连接，就不再发起连接
            if (TextUtils.isEmpty(userSig)) {
                isInGetTooken = true;
                // The first missing token is fetched at once; later ones wait 5 seconds for
                // mHandler, which then calls loadSign with type 1.
                if (isFristTime) {
                    loadSign("1");
                } else {
                    mHandler.sendEmptyMessageDelayed(1, 5000);
                }
                isFristTime = false;
            } else {

                // Connects with the stored token; both a token error and any other error fetch a
                // fresh token with type 2 after 2 seconds.
                RongIM.getInstance().connect(userSig, new RongIMClient.ConnectCallback() {

                    @Override
                    public void onTokenIncorrect() {
                        mHandler.sendEmptyMessageDelayed(2, 2000);
                    }

                    @Override
                    public void onSuccess(String userid) {
                        // On success, extra listeners are attached when RongCloudEvent exists, and
                        // the friend list is loaded.
                        if (RongCloudEvent.getInstance() != null) {
                            RongCloudEvent.getInstance().setOtherListener();
                        }
                        UserDataManager.getInstance(mContext).initFriendList();
                        Log.d("LoginActivity", "--onSuccess" + userid);
                        // The callback fires once and is then cleared, so a later reconnect does
                        // not repeat it.
                        if (loginImCallBack != null) {
                            loginImCallBack.LoginImSucessed();
                            loginImCallBack = null;
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        mHandler.sendEmptyMessageDelayed(2, 2000);
                        Log.d("LoginActivity", "--onError" + errorCode);


                    }
                });
            }
        }

    }

    /**
     * Makes only the first missing-token case fetch immediately; nothing sets it back to true.
     */
    boolean isFristTime = true;

    /**
     * 重新获取融云token
     */
    Handler mHandler = new Handler() {
        // Messages 1 and 2 both call loadSign and differ only in the type sent; other values are
        // ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadSign("1");
                    break;
                case 2:
                    loadSign("2");
                    break;
            }
        }
    };

    /**
     * True from the start of a token fetch until one succeeds, through all scheduled retries, so
     * parallel attempts are blocked.
     */
    boolean isInGetTooken = false;


    /**
     * 加入黑名单
     */
    public static void AddToBlackList(final String userid) {
        // The outcome is only logged; callers get no result.
        RongIM.getInstance().addToBlacklist(userid, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogApp.i(TAG, "拉黑成功：" + userid);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogApp.i(TAG, "拉黑失败：" + userid);
            }
        });
    }

    /**
     * 移出黑名单
     */
    public static void RemoveBlackList(final String userid) {
        RongIM.getInstance().removeFromBlacklist(userid, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogApp.i(TAG, "移除黑名单成功：" + userid);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogApp.i(TAG, "移除黑名单失败：" + userid);
            }
        });
    }

    /**
     * 融云会话置顶
     */
    public static void setConversationToTop(Conversation.ConversationType mConversationType, String id) {
        // Pins only an existing conversation that is not already on top; a missing conversation is
        // skipped.
        Conversation conversation = RongIM.getInstance().getConversation(mConversationType, id);
        if (conversation != null && !conversation.isTop()) {

            RongIM.getInstance().setConversationToTop(mConversationType, id, true, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    LogApp.i("AAA", "置顶了=====");
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    /**
     * 启动会话界面。
     *
     * @param context          应用上下文。
     * @param conversationType 会话类型。
     * @param targetId         对方用户 Id。
     * @param title            聊天的标题，开发者需要在聊天界面通过 intent.getData().getQueryParameter("title") 获取该值, 再手动写入到 title 里面。
     * @param level            对方等级。
     */
    public void startConversation(Context context, Conversation.ConversationType conversationType, String targetId, String title, String level) {
        // Throws IllegalArgumentException for a null context, an empty targetId or a null
        // conversation type.
        if (context == null || TextUtils.isEmpty(targetId) || conversationType == null) {
            throw new IllegalArgumentException();
        }

        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().processName)
                .buildUpon()
                .appendPath("conversation")
                .appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .appendQueryParameter("level", level)
                .build();

        context.startActivity(new Intent("android.intent.action.VIEW", uri));
    }


    /**
     * Implemented by callers of LoginToIMServer; called at most once per stored callback, after a
     * successful connect.
     */
    public interface LoginImCallBack {
        public void LoginImSucessed();
    }

}
