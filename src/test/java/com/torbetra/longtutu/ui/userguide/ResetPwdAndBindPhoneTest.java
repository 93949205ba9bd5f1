/*
 * Covers two flows that share one form: resetting a forgotten password from the login screen, and
 * binding a new phone to a logged-in account. Each fills the form with the SMS code the local
 * server issued, submits, and expects a success toast and the form finishing. It then logs in with
 * the new credentials to show that the server took them.
 */
package com.torbetra.longtutu.ui.userguide;

import android.app.Activity;
import android.content.Intent;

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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A6/A7: reset a forgotten password with an SMS code; bind a phone (F00.05) to the signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdAndBindPhoneTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
        // Stored user info is cleared so each test starts logged out.
        UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication()).clearSpUserInfo();
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    /** Asks for a code, types it and the password, submits; returns the screen. */
    private static Activity submitWithCode(Activity a, String phone, String password) {
        Screens.type(a, R.id.reg_input_phone, phone);
        // The code is requested here, and only after this is it read from the server by phone
        // number.
        Screens.tap(a, R.id.get_regist_code_btn);
        Screens.run(1000);
        Screens.type(a, R.id.reg_code_input, LongtutuServer.smsCode(phone));
        Screens.type(a, R.id.reg_pwd_input, password);
        Screens.tap(a, R.id.submit_regist_info_btn);
        Screens.run(1000);
        return a;
    }

    @Test
    public void resetsThePasswordThenLogsInWithIt() {
        Activity login = Screens.open(UserLoginActivity.class, new Intent());
        Screens.tap(login, R.id.tv_forget);
        Activity reset = submitWithCode(Screens.next(2000), "13800000002", "newpass1");
        assertEquals("找回密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());

        // Only the new password is given, so reaching MainActivity shows that the reset took
        // effect.
        assertEquals(MainActivity.class, Screens.login("13800000002", "newpass1").getClass());
    }

    @Test
    public void bindsANewPhoneThatThenLogsIn() {
        // The bind form is opened from the logged-in main screen, so the binding applies to
        // 13800000001's account.
        Activity main = Screens.login("13800000001", "123456");
        // as the profile editor's phone row starts it
        Activity bind = Screens.open(UserBindPhoneActivity.class, new Intent(main, UserBindPhoneActivity.class));
        submitWithCode(bind, "13900000003", "bound99");
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());

        assertEquals(MainActivity.class, Screens.login("13900000003", "bound99").getClass());
    }
}
