/*
 * Tests the phone-and-password login and its failures against a local server. After a successful
 * login it checks the IM connection, the region and coordinates kept in user preferences, and that
 * no password is stored. Failures are checked through toasts, no next screen and no stored token.
 * Each social sign-in button is tapped with the platform apps absent.
 */
package com.torbetra.longtutu.ui.userguide;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A3/A4/B1: log-in with phone and password (IM connect, location upload), its error paths, and QQ/WeChat/Weibo sign-in. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
        UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication()).clearSpUserInfo();
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void logsInConnectsImAndUploadsLocation() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The permission and the GPS fix are in place before login; the fix's coordinates come
        // back below as the stored LBS string.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(114.06);
        here.setLatitude(22.54);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Activity main = Screens.login("13800000001", "123456");
        assertEquals(MainActivity.class, main.getClass());
        // 13800000001 is user 10001, so the IM client should report that id once it is connected.
        assertTrue(Screens.until(() -> "10001".equals(RongIMClient.getInstance().getCurrentUserId()), 8000));
        // F00.02 answers with the user's region, which the app keeps
        UserInfoPreUtil user = UserInfoPreUtil.getInstance(app);
        assertTrue(Screens.until(() -> "广东".equals(user.getSpUserCity_1()), 3000));
        // Longitude comes first, then latitude, joined by a comma.
        assertEquals("114.06,22.54", user.getSpUserLBS());
        // the password is not kept on the device, so the login screen opens without it
        assertEquals("", user.getSpUserPwd());
        assertEquals("", ((EditText) Screens.open(UserLoginActivity.class, new Intent()).findViewById(R.id.et_pwd)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerMessageEmptyFieldIsRefused() {
        Activity login = Screens.open(UserLoginActivity.class, new Intent());
        Screens.type(login, R.id.login_phone_input_edit_text, "13800000001");
        // An empty password is refused on the tap itself, with no Screens.run in between, and the
        // toast is the app's own string rather than a server message.
        Screens.type(login, R.id.et_pwd, "");
        Screens.tap(login, R.id.tv_login);
        assertEquals(login.getString(R.string.empty_invalid_pwd), ShadowToast.getTextOfLatestToast());

        Screens.type(login, R.id.et_pwd, "654321");
        Screens.tap(login, R.id.tv_login);
        Screens.run(1500);
        // The message comes from the server; no screen follows and no token is stored, so a failed
        // login leaves the user signed out.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.follow());
        assertEquals("", UserInfoPreUtil.getInstance(login).getSpUserToken());
    }

    @Test
    public void socialSignInWithoutThePlatformAppsSaysSo() {
        Activity login = Screens.open(UserLoginActivity.class, new Intent());
        for (int id : new int[]{R.id.qq_login, R.id.weixin_login, R.id.weibo_login}) {
            // Toasts are reset on each turn so the checked toast belongs to this button and not to
            // the previous one.
            ShadowToast.reset();
            Screens.tap(login, id);
            Screens.run(300);
            assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
            Dialog progress = ShadowDialog.getLatestDialog();
            // Any progress dialog opened for the attempt must be gone or no longer showing.
            assertFalse(progress != null && progress.isShowing());
            assertNull(Screens.follow());
        }
    }
}
