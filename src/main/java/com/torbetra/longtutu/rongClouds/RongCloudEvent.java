/*
 * Bridges RongIM callbacks into the app: it supplies user names and photos, routes incoming
 * messages and opens image messages full screen. init builds a single instance, which registers
 * the user info provider and the conversation click listener at once. The receive listener is
 * registered only when setOtherListener is called. Incoming messages are handled on the main
 * thread: chat room text goes to the single ChatMsgListener. Every other message wakes all red
 * point callbacks, after a text from the interact assistant has opened the interact dialog.
 */
package com.torbetra.longtutu.rongClouds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.torbetra.longtutu.Foreground;
import com.torbetra.longtutu.database.UserDataManager;
import com.torbetra.longtutu.ui.im.PhotoActivity;
import com.torbetra.longtutu.ui.interact.InteractDataWrap;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 融云IM事件处理：
 * 用户信息提供者（本地缓存，没有时通过 UserDataManager 从服务器获取后刷新融云缓存）；
 * 接收消息（直播间聊天室消息交给 ChatMsgListener，其他消息通知红点刷新，互动小助手的消息弹出互动窗口）；
 * 会话界面点击图片消息时打开 PhotoActivity 查看大图
 */
public class RongCloudEvent implements RongIM.UserInfoProvider, RongIMClient.OnReceiveMessageListener,
        RongIM.ConversationBehaviorListener {

    private static RongCloudEvent mRongCloudInstance;

    private Context mContext;
    /**
     * Main-looper handler, so received messages and interact retries run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ChatMsgListener chatMsgListener;
    private List<RedPointUpdateCallBack> redPointCallBacks = new ArrayList<RedPointUpdateCallBack>();

    /**
     * 直播间（聊天室）消息回调
     */
    public interface ChatMsgListener {
        void ChatMsgCall(Message message);
    }

    /**
     * 收到新消息、未读数可能变化时回调
     */
    public interface RedPointUpdateCallBack {
        void redPointupdate();
    }

    /**
     * 在主进程初始化一次
     */
    public static void init(Context context) {
        if (mRongCloudInstance == null) {
            synchronized (RongCloudEvent.class) {
                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongCloudEvent(context);
                }
            }
        }
    }

    /**
     * Returns null until init has run.
     */
    public static RongCloudEvent getInstance() {
        return mRongCloudInstance;
    }

    private RongCloudEvent(Context context) {
        mContext = context.getApplicationContext();
        // The true flag asks RongIM to cache the info this provider returns.
        RongIM.setUserInfoProvider(this, true);
        RongIM.setConversationBehaviorListener(this);
    }

    /**
     * 连接IM服务器成功后设置的监听
     */
    public void setOtherListener() {
        RongIM.setOnReceiveMessageListener(this);
    }

    public void setChatMsgListener(ChatMsgListener listener) {
        chatMsgListener = listener;
    }

    public void removeChatMsgListener(ChatMsgListener listener) {
        // Clears only when the same listener is passed, so a screen that leaves late cannot remove
        // the listener a newer screen has set.
        if (chatMsgListener == listener) {
            chatMsgListener = null;
        }
    }

    public void addRedPointCallBack(RedPointUpdateCallBack callBack) {
        // Null and duplicate callbacks are ignored, so each callback is notified once per message.
        if (callBack != null && !redPointCallBacks.contains(callBack)) {
            redPointCallBacks.add(callBack);
        }
    }

    public void removeRedPointCallBack(RedPointUpdateCallBack callBack) {
        redPointCallBacks.remove(callBack);
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        UserDataManager manager = UserDataManager.getInstance(mContext);
        UserVo userVo = manager.getUserInfosByUserId(userId);
        if (userVo != null) {
            // An empty photo path becomes a null Uri instead of a parsed empty one.
            return new UserInfo(userVo.getUserid(), userVo.getNickname(),
                    TextUtils.isEmpty(userVo.getPhoto()) ? null : Uri.parse(userVo.getPhoto()));
        }
        // 本地没有，从服务器取到后刷新融云的用户信息缓存
        manager.getUserInfo(userId, new UserDataManager.GetUserInfoListener() {
            @Override
            public void onSuccess(UserInfo result) {
                RongIM.getInstance().refreshUserInfoCache(result);
            }

            @Override
            public void onError(String userId) {
            }
        });
        // Returning null shows no info for now. The refresh above fills it in once the server
        // answers; an error leaves it empty.
        return null;
    }

    @Override
    public boolean onReceived(final Message message, int left) {
        // Handling is posted to the main looper so that listeners and dialogs run on the UI
        // thread, whatever thread delivers the message.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
                    // Only text messages reach the live room listener; other chat room content is
                    // dropped.
                    if (chatMsgListener != null && message.getContent() instanceof TextMessage) {
                        chatMsgListener.ChatMsgCall(message);
                    }
                } else {
                    if (IMHelper.INTERACT_ID.equals(message.getSenderUserId())
                            && message.getContent() instanceof TextMessage) {
                        showInteract(((TextMessage) message.getContent()).getExtra(), 10);
                    }
                    // Iterates over a copy so a callback may remove itself during notification.
                    for (RedPointUpdateCallBack callBack : new ArrayList<RedPointUpdateCallBack>(redPointCallBacks)) {
                        callBack.redPointupdate();
                    }
                }
            }
        });
        return false;
    }

    /**
     * 互动小助手消息的 extra：{"id":互动id,"type":"1"互动/"2"红包,"starttime":开始时间}；
     * 当前界面正在关闭（如登录后跳转主界面）时稍后再弹，最多等 tries 次
     */
    private void showInteract(final String extra, final int tries) {
        Activity activity = Foreground.currentActivity;
        if (TextUtils.isEmpty(extra) || activity == null || tries <= 0) {
            return;
        }
        // A finishing activity is retried every 500 ms, each time with the activity that is
        // current then, so 10 tries wait up to about 5 seconds.
        if (activity.isFinishing()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInteract(extra, tries - 1);
                }
            }, 500);
            return;
        }
        try {
            // Missing fields become empty strings through optString.
            JSONObject json = new JSONObject(extra);
            InteractDataWrap.getInstance(activity).showInteractDialog(json.optString("id"),
                    json.optString("type"), json.optString("starttime"));
        } catch (JSONException e) {
            // 不是互动消息
        }
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        if (message.getContent() instanceof ImageMessage) {
            Intent intent = new Intent(context, PhotoActivity.class);
            intent.putExtra("message", message);
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an activity needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // True tells RongIM the click is handled; other message types keep the default
            // behaviour.
            return true;
        }
        return false;
    }
}
