package com.torbetra.longtutu;

import android.content.SharedPreferences;

import com.facebook.soloader.SoLoader;
import com.obnovan.base.utils.EmojiUtil;
import com.obnovan.base.utils.ToolUtils;
import com.obnovan.base.utils.publicpref.ProjectSettingInfoPreUtl;
import com.obnovan.umShareUtils.UmPushUtil;
import com.torbetra.longtutu.base.loopj.ResponseCachePolicy;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.database.DBManager;
import com.torbetra.longtutu.database.UserDataManager;
import com.torbetra.longtutu.payUtils.PayRequestWarp;
import com.torbetra.longtutu.pubUse.softupdate.SoftCheckUpdateUtil;
import com.torbetra.longtutu.rongClouds.IMHelper;
import com.torbetra.longtutu.rongClouds.RongCloudEvent;
import com.torbetra.longtutu.ui.destination.DestinationDateUtil;
import com.torbetra.longtutu.ui.interact.InteractDataWrap;
import com.torbetra.longtutu.ui.live.gift.GiftDateUtil;
import com.torbetra.longtutu.ui.live.wrap.LiveEnter;
import com.torbetra.longtutu.ui.live.wrap.LoadUserInfo;
import com.torbetra.longtutu.utils.SharePreUtils;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * The application under Robolectric (picked by name for the manifest's ThisApplication). Each test runs a new
 * application in the same JVM, where the screens of the test before and the app's singletons would outlive
 * it: those screens are ended and the singletons dropped first, as in a new process on a new device. Then Fresco's native loader is put in test mode before ThisApplication
 * initialises Fresco.
 */
public class TestThisApplication extends ThisApplication {

    /** The classes whose static objects (singletons, the contexts and screens they hold) a new process lacks. */
    private static final Class<?>[] PROCESS_STATE = {
            Foreground.class, ThisApplication.class, LocalStorageUtil.class, IMHelper.class, UserDataManager.class,
            DBManager.class, UserInfoPreUtil.class, ProjectSettingInfoPreUtl.class, SharePreUtils.class,
            ResponseCachePolicy.class, PayRequestWarp.class, SoftCheckUpdateUtil.class, UmPushUtil.class,
            EmojiUtil.class, LiveEnter.class, LoadUserInfo.class, GiftDateUtil.class, DestinationDateUtil.class,
            InteractDataWrap.class, RongCloudEvent.class, PushAgent.class, UMShareAPI.class, RongContext.class, RongIM.class,
            RongIMClient.class,
    };

    @Override
    public void onCreate() {
        Screens.closeAll();
        try {
            for (Class<?> c : PROCESS_STATE) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    // preferences stay: a new instance opens them again, and an earlier test's threads may still read them
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()
                            && f.getType() != String.class && f.getType() != SharedPreferences.class) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
            set(ToolUtils.class, "lastRunTime", -1L);
            set(InteractDataWrap.class, "isShowNext", true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SoLoader.setInTestMode();
        super.onCreate();
    }

    private static void set(Class<?> c, String name, Object value) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
