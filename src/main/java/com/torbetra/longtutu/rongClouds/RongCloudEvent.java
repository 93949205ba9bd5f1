package com.torbetra.longtutu.rongClouds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.torbetra.longtutu.database.UserDataManager;
import com.torbetra.longtutu.ui.im.PhotoActivity;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 融云IM事件处理：
 * 用户信息提供者（本地缓存，没有时通过 UserDataManager 从服务器获取后刷新融云缓存）；
 * 接收消息（直播间聊天室消息交给 ChatMsgListener，其他消息通知红点刷新）；
 * 会话界面点击图片消息时打开 PhotoActivity 查看大图
 */
public class RongCloudEvent implements RongIM.UserInfoProvider, RongIMClient.OnReceiveMessageListener,
        RongIM.ConversationBehaviorListener {

    private static RongCloudEvent mRongCloudInstance;

    private Context mContext;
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

    public static RongCloudEvent getInstance() {
        return mRongCloudInstance;
    }

    private RongCloudEvent(Context context) {
        mContext = context.getApplicationContext();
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

    public void addRedPointCallBack(RedPointUpdateCallBack callBack) {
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
        return null;
    }

    @Override
    public boolean onReceived(final Message message, int left) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
                    if (chatMsgListener != null && message.getContent() instanceof TextMessage) {
                        chatMsgListener.ChatMsgCall(message);
                    }
                } else {
                    for (RedPointUpdateCallBack callBack : new ArrayList<RedPointUpdateCallBack>(redPointCallBacks)) {
                        callBack.redPointupdate();
                    }
                }
            }
        });
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        if (message.getContent() instanceof ImageMessage) {
            Intent intent = new Intent(context, PhotoActivity.class);
            intent.putExtra("message", message);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
        return false;
    }
}
