/*
 * Application subclass that wires up the app at process start: foreground tracking, channel data,
 * local storage, the Fresco image cache, IM, the Umeng share and push setup and analytics. It also
 * keeps a list of open activities so exit can finish them all, and has helpers that match the
 * current pid against running processes. MultiDex is installed in attachBaseContext, before
 * onCreate runs.
 */
package com.torbetra.longtutu;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.fresco.ImagePipelineConfigFactory;
import com.obnovan.umShareUtils.UmPushUtil;
import com.torbetra.longtutu.global.ChannelCode;
import com.torbetra.longtutu.global.PlatfromContants;
import com.torbetra.longtutu.rongClouds.IMHelper;
import com.torbetra.longtutu.vo.ProvinceCity.ProvinceCityInstance;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import java.util.ArrayList;
import java.util.List;

public class ThisApplication extends Application{

    private static final String TAG = ThisApplication.class.getSimpleName();

    /**
     * Set in onCreate; getInstance called before then builds a new object through the constructor
     * that is not the running Application.
     */
    private static ThisApplication instance;

    private ArrayList<Activity> activityList;

    /**
     * Share-platform keys are registered in the constructor, before onCreate and before any share
     * API is used; the activity list is created here so addActivity works right away.
     */
    public ThisApplication() {
        {
            PlatformConfig.setWeixin(PlatfromContants.WX_APP_ID, PlatfromContants.WX_APP_SECRET);
            PlatformConfig.setSinaWeibo(PlatfromContants.SINA_APP_ID, PlatfromContants.SINA_APP_Key, PlatfromContants.SINA_CALLBACK_URL);
            PlatformConfig.setQQZone(PlatfromContants.QQ_APP_ID, PlatfromContants.QQ_APP_KEY);

        }

        activityList=new ArrayList<Activity>();
    }

    public static ThisApplication getInstance() {
        if (instance == null) {
            instance = new ThisApplication();
        }
        return instance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();


        LogApp.d(TAG, "WL_DEBUG onCreate");

        // Registered first so the lifecycle callbacks see the first activity's resume.
        Foreground.init(this);

        ChannelCode.initDate(this);
        // From here on getInstance returns this running Application.
        instance = this;
        // Built before Fresco so the cache directory exists; it may be null if no storage is
        // usable.
        LocalStorageUtil.getInstance(this);

        Fresco.initialize(this, ImagePipelineConfigFactory
                .getImagePipelineConfig(this, LocalStorageUtil.getInstance(
                        this).getImageCacheAbsoluteDir()));

        ProvinceCityInstance.getInstance(this);
        com.obnovan.base.buildconfig.BuildConfig.initDebug(this);

        // IM is set up once here; Foreground then logs in each time the app returns to the
        // foreground.
        IMHelper.getInstance(this).init();
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        config.isOpenShareEditActivity(false);
        config.setSinaAuthType(1);
        config.setShareToLinkedInFriendScope(0);
        UMShareAPI.get(this).setShareConfig(config);

        UmPushUtil.getInstance().init(this);

        //是否统计页面切换的时长
        try {
            // Each analytics call is wrapped on its own so a failure is printed and startup
            // continues.
            MobclickAgent.openActivityDurationTrack(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //启动自动获取错误报告
        try {
            MobclickAgent.setCatchUncaughtExceptions(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null when no running process has this pid.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }

        return null;
    }
    /**
     * Activities are added here; finishing ones are dropped on each add. exit finishes each one and empties the list.
     */
    public void addActivity(Activity ac)
    {
        // Walks backwards so removing index i does not shift entries not yet checked. Example:
        // with [A finishing, B finishing], i=1 removes B, then i=0 removes A.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            if (activityList.get(i).isFinishing()) {
                activityList.remove(i);
            }
        }
        activityList.add(ac);
    }

    /**
     * Finishes every tracked activity, then empties the list so it holds no references to them.
     */
    public void exit(){
        for(Activity li:activityList){
            li.finish();
        }
        activityList.clear();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so classes in secondary dex files can be loaded by the startup
        // code.
        MultiDex.install(this);
    }
    /**
     * True only when the current pid belongs to the process named exactly as the package, that is,
     * the main process.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * These overrides only log after calling the superclass.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogApp.d(TAG, "WL_DEBUG onConfigurationChanged");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogApp.d(TAG, "WL_DEBUG onLowMemory");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogApp.d(TAG, "WL_DEBUG onTerminate");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogApp.d(TAG, "WL_DEBUG onTrimMemory");
    }
}
