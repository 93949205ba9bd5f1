/*
 * Stand-in for UMeng share and third-party sign-in (com.umeng.socialize.UMShareAPI). Sign-in goes
 * through the QQ, WeChat and Weibo apps, and none of them is on this device: every sign-in answers
 * as a platform that is not installed would, onStart at once and then onError, posted on the main
 * looper, with a Throwable saying that the client is not installed. No user data is ever handed out.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        DeviceConfig.context = context.getApplicationContext();
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Settings are taken and dropped, as in UMShareConfig. */
    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorize(platform, ACTION_GET_PROFILE, listener);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorize(platform, ACTION_AUTHORIZE, listener);
    }

    /**
     * The platform apps hand their answers back through here; as none is installed, nothing ever
     * arrives and there is nothing to do.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void authorize(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, action, notInstalled(platform));
            }
        });
    }

    static Throwable notInstalled(SHARE_MEDIA platform) {
        return new Throwable(platform + " client is not installed");
    }

    static void post(Runnable r) {
        mainHandler.post(r);
    }
}
