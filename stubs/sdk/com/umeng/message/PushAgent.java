/*
 * Stand-in for UMeng push (com.umeng.message.PushAgent). There is no push service here: register
 * answers with a device token made on this device, aliases are kept in memory, enable and disable
 * only answer. The click handler that the app sets is kept, and getNotificationClickHandler hands
 * it out so that a message can be delivered to it (see UmengNotificationClickHandler).
 * Callbacks are posted on the main looper.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String deviceToken = UUID.randomUUID().toString().replace("-", "");
    private final Map<String, String> aliases = new HashMap<String, String>();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /* Display settings: no notification is shown here, so they are taken and dropped. */

    public void setDebugMode(boolean debugMode) {
    }

    public void setNotificaitonOnForeground(boolean show) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void register(final IUmengRegisterCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }

    public void onAppStart() {
    }

    public void enable(final IUmengCallback callback) {
        answer(callback);
    }

    public void disable(final IUmengCallback callback) {
        answer(callback);
    }

    private void answer(final IUmengCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /** One alias per type: a new one replaces the old. */
    public void addExclusiveAlias(String alias, String type, final UTrack.ICallBack callback) {
        synchronized (aliases) {
            aliases.put(type, alias);
        }
        track(callback, true);
    }

    public void removeAlias(String alias, String type, final UTrack.ICallBack callback) {
        boolean removed;
        synchronized (aliases) {
            removed = alias != null && alias.equals(aliases.get(type));
            if (removed) {
                aliases.remove(type);
            }
        }
        track(callback, removed);
    }

    private void track(final UTrack.ICallBack callback, final boolean success) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(success, success ? "" : "alias not found");
            }
        });
    }
}
