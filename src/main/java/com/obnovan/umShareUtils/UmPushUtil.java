/*
 * Wraps the Umeng PushAgent for app-wide push setup and per-user aliasing. init registers the
 * device, sets display options and installs a click handler that opens MainActivity with the
 * message's custom JSON fields as string extras. setAlias binds the stored user id under a fixed
 * alias type, and deleteAlias unbinds that same pair and then disables push. Every SDK callback
 * here only logs its outcome, so no failure reaches the caller.
 */
package com.obnovan.umShareUtils;

import android.content.Context;
import android.content.Intent;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.utils.StringUtil;
import com.torbetra.longtutu.Foreground;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.ui.main.MainActivity;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UmPushUtil {

    private static final String TAG = UmPushUtil.class.getSimpleName();

    /**
     * Created lazily on the first getInstance call. The class holds no other state, since every
     * method fetches the PushAgent from the context it is given.
     */
    static UmPushUtil instance;

    public static UmPushUtil getInstance() {
        if (instance == null)
            instance = new UmPushUtil();
        return instance;
    }

    public void init(Context mContext) {
        PushAgent mPushAgent = PushAgent.getInstance(mContext);

        mPushAgent.setDebugMode(false);

        mPushAgent.setNotificaitonOnForeground(false);

        /** 不限制显示的通知条数
         *  如果为0不限制，否则只显示num条通知
         */
        mPushAgent.setDisplayNotificationNumber(0);
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                LogApp.i(TAG, "device token: " + deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                LogApp.i(TAG, "register onFailure: s" + code + "  s1:" + message);
            }
        });


        // A tapped notification first finishes the current foreground activity if it is one of the
        // two live screens, then launches MainActivity.
        UmengNotificationClickHandler umengNotificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                if (Foreground.currentActivity != null && (Foreground.currentActivity.getComponentName().getClassName()
                        .equals("com.torbetra.longtutu.ui.live.LivePublishActivity")
                        || Foreground.currentActivity.getComponentName().getClassName()
                        .equals("com.torbetra.longtutu.ui.live.LiveWatchActivity"))) {
                    Foreground.currentActivity.finish();
                }
                Intent intent = new Intent(context, MainActivity.class);
                // The handler's context need not be an Activity, and Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Each top-level key of the custom JSON becomes a string extra, with nested values
                // stored as their JSON text, so {"type":"live","id":5} gives extras type="live"
                // and id="5". Malformed JSON throws in the constructor before any extra is added,
                // and MainActivity still starts, just without extras.
                if (!StringUtil.isEmpty(uMessage.custom)) {
                    try {
                        JSONObject jsonObject = new JSONObject(uMessage.custom);
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = jsonObject.get(key).toString();
                            if (key != null)
                                intent.putExtra(key, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                context.startActivity(intent);
            }
        };

        //使用自定义的NotificationHandler处理通知点击
        mPushAgent.setNotificationClickHandler(umengNotificationClickHandler);

    }


    public void onAppStart(Context mContext) {
        PushAgent mPushAgent = PushAgent.getInstance(mContext);
        //应用程序启动统计
        mPushAgent.onAppStart();
    }

    /** 启用推送服务.
     */
    public void enable(Context mContext) {

        PushAgent mPushAgent = PushAgent.getInstance(mContext);

        IUmengCallback mEnableCallback = new IUmengCallback() {
            @Override
            public void onSuccess() {
                LogApp.i(TAG, "IUmengCallback: onSuccess");
            }

            @Override
            public void onFailure(String code, String message) {
                LogApp.i(TAG, "enable onFailure : s" + code + "  s1:" + message);
            }
        };

        mPushAgent.enable(mEnableCallback);
    }

    /** 设置别名.
     */
    public void setAlias(Context mContext) {
        final PushAgent mPushAgent = PushAgent.getInstance(mContext);

        // The alias is the user id read from preferences at call time, so this must run after the
        // user id has been stored.
        String spUserId = UserInfoPreUtil.getInstance(mContext).getSpUserId();

        mPushAgent.addExclusiveAlias(spUserId, "bbt", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                LogApp.i(TAG, "onMessage b:" + b + "  s" + s);
            }
        });

    }

    /** 删除别名并关闭推送服务.
     */
    public void deleteAlias(Context mContext) {

        PushAgent mPushAgent = PushAgent.getInstance(mContext);

        // Reads the same preference and alias type as setAlias. It removes the alias that was set
        // only if the stored user id has not been cleared or changed in between.
        String spUserId = UserInfoPreUtil.getInstance(mContext).getSpUserId();

        mPushAgent.removeAlias(spUserId, "bbt", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                LogApp.i(TAG, "removeAlias b:" + b + "  s" + s);
            }
        });

        // Push is switched off after the removal request, and enable turns it back on.
        mPushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                LogApp.i(TAG, "disable+onSuccess");
            }

            @Override
            public void onFailure(String code, String message) {
                LogApp.i(TAG, "disable+onFailure:" + code + "  s1:" + message);
            }
        });

    }


}
