/*
 * Tracks whether the app is in the foreground from activity lifecycle callbacks. A pause schedules
 * a check 500 ms later and a resume cancels it, so only a pause not followed by a resume within
 * that delay marks the app as background. A resume that follows a background state logs in to the
 * IM server and requests a location upload, both using the resumed activity. The callbacks share
 * isforeground, paused, the pending check and the static currentActivity. Only init registers the
 * callbacks; getInstance makes an unregistered instance when none exists yet.
 */
package com.torbetra.longtutu;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.gaode.GaoDeLocationUtil;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.rongClouds.IMHelper;

import java.util.List;

/**
 * 后台监控activity 切换前后台状态
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static String TAG = Foreground.class.getSimpleName();

    /**
     * Milliseconds between a pause and the background check, long enough for the next activity to
     * resume and cancel it during an in-app switch.
     */
    private final int CHECK_DELAY = 500;
    /**
     * Set on every resume and never cleared here, so it keeps the last resumed activity even after
     * it is destroyed.
     */
    public static Activity currentActivity = null;

    /**
     * isforeground starts false, so the very first resume counts as coming from background and
     * triggers the IM login and location request.
     */
    private boolean isforeground = false, paused = true;

    private Handler handler = new Handler();
    /**
     * Last scheduled check, kept so a later pause or a resume can cancel it.
     */
    private Runnable check;

    private static Foreground instance;

    public static Foreground getInstance() {
        if (instance == null) {
            instance = new Foreground();
        }
        return instance;
    }

    public Foreground() {

    }

    /**
     * Registers only on the first call; later calls do nothing, even with another Application.
     */
    public static void init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    /**
     * Returns null until init or getInstance has created the instance.
     */
    public static Foreground get() {
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogApp.i(TAG,  "onActivityCreated" + activity.getComponentName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogApp.i(TAG,  "onActivityDestroyed"+ activity.getComponentName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogApp.i(TAG,"onActivityPaused:" + activity.getComponentName());
        paused = true;

        // Drops any earlier check so only one is ever pending.
        if (check != null) {
            handler.removeCallbacks(check);
        }
        handler.postDelayed((check = new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after the pause. Example: A pauses at 0 ms and B resumes at 100 ms,
                // so the check is removed and never runs; with no resume by 500 ms, paused is
                // still true and isforeground becomes false.
                if (isforeground && paused) {
                    isforeground = false;
                    LogApp.d(TAG, "went background");
                } else {
                    LogApp.d(TAG, "still foreground");
                }
            }
        }), CHECK_DELAY);
    }

    UserInfoPreUtil getUserInfoUtil()
    {
        // Passes null if no activity has resumed yet.
        return UserInfoPreUtil.getInstance(currentActivity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogApp.i(TAG,"onActivityResumed:" + activity.getComponentName());
        currentActivity = activity;

        paused = false;
        // Read before isforeground is set to true below, otherwise the background-return branch
        // could never run.
        boolean wasBackground = !isforeground;
        if (wasBackground)
        {
            IMHelper.getInstance(currentActivity).LoginToIMServer(null);

            new GaoDeLocationUtil(currentActivity).requestLocationAndIsUpload(true);
        }
        isforeground = true;

        // Cancels the check from the preceding pause so it cannot flip the state to background.
        if (check != null) {
            handler.removeCallbacks(check);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    /**
     * 判断应用是否在前台
     *
     * @param context
     *            Context
     * @return 是否处于前台
     */
    public boolean isAppOnForeground(Activity context) {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) context
                .getApplicationContext().getSystemService(
                        Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list is treated as not in foreground.
        if (appProcesses == null)
            return false;

        // Foreground only when a process named after the package has foreground importance.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    public boolean isForeground() {
        return isforeground;
    }



}
