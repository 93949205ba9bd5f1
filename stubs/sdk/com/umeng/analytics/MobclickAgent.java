/*
 * Stand-in for UMeng analytics (com.umeng.analytics.MobclickAgent): the analytics service is not
 * available here. It records what it is told in the log under the tag "MobclickAgent" and sends
 * nothing anywhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private static void record(String what) {
        Log.d(TAG, what);
    }

    public static void openActivityDurationTrack(boolean track) {
        record("openActivityDurationTrack " + track);
    }

    public static void setCatchUncaughtExceptions(boolean catchThem) {
        record("setCatchUncaughtExceptions " + catchThem);
    }

    public static void onPageStart(String page) {
        record("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        record("onPageEnd " + page);
    }

    public static void onResume(Context context) {
        record("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("onPause " + context.getClass().getSimpleName());
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        record("onEventValue " + eventId + " " + attributes + " " + value);
    }
}
