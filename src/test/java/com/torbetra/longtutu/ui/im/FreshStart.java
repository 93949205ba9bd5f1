package com.torbetra.longtutu.ui.im;

import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.rongClouds.IMHelper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import io.rong.imlib.RongIMClient;

/**
 * Each test runs a new application in the same JVM while the app's singletons stay. This puts the IM side
 * back as a new process after a fresh install has it: no IM session, no stored user, and a new IMHelper (no
 * token request of an earlier test left hanging).
 */
public final class FreshStart {

    private FreshStart() {
    }

    public static void im() throws ReflectiveOperationException {
        RongIMClient.getInstance().disconnect();
        UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication()).clearSpUserInfo();
        Field helper = IMHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
    }
}
