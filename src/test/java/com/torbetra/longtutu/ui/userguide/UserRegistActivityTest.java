/*
 * Tests sign-up through the registration form reached from the login screen, using the SMS code
 * the local server issued. One test shows that a wrong code is refused and the right one leads to
 * the main screen, with the chosen sex kept on the server. The other registers after logging out
 * and checks that the IM client connects as the new user.
 */
package com.torbetra.longtutu.ui.userguide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.torbetra.longtutu.Peer;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.config.ConfigActivity;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A5: sign-up with the SMS code that the server issued, sex and an inviter; IM connects after it. */
@RunWith(RobolectricTestRunner.class)
public class UserRegistActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
        // Cleared so that each test starts without a stored session.
        UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication()).clearSpUserInfo();
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    /** From the login screen to the registration form, filled, with the code asked for; returns the form. */
    private static Activity fillForm(Activity login, String phone) {
        Screens.tap(login, R.id.tv_regist);
        Activity reg = Screens.next(2000);
        Screens.type(reg, R.id.reg_input_phone, phone);
        // The code is requested while the form is filled but is not typed; each test types a code
        // itself.
        Screens.tap(reg, R.id.get_regist_code_btn);
        Screens.run(1000);
        Screens.type(reg, R.id.reg_pwd_input, "abc123");
        Screens.tap(reg, R.id.btn_female);
        Screens.type(reg, R.id.reg_invite_id, "10001");
        return reg;
    }

    @Test
    public void signsUpWithTheIssuedCodeOnly() {
        Activity reg = fillForm(Screens.open(UserLoginActivity.class, new Intent()), "13900000001");
        String code = LongtutuServer.smsCode("13900000001");
        assertNotNull(code);
        // A wrong code is made by keeping the first five characters and changing the sixth: 123450
        // becomes 123451, and any other ending becomes 0, as 123456 becomes 123450. The result
        // therefore never matches a six-character code.
        Screens.type(reg, R.id.reg_code_input, code.endsWith("0") ? code.substring(0, 5) + "1" : code.substring(0, 5) + "0");
        Screens.tap(reg, R.id.submit_regist_info_btn);
        Screens.run(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // No screen follows the refusal, so the same form is reused with the right code.
        assertNull(Screens.follow());

        Screens.type(reg, R.id.reg_code_input, code);
        Screens.tap(reg, R.id.submit_regist_info_btn);
        Activity main = Screens.next(3000);
        assertEquals(MainActivity.class, main.getClass());
        String id = UserInfoPreUtil.getInstance(main).getSpUserId();
        // Another user reads the new account through F00.27; the female button is expected to be
        // stored as sex 1.
        assertEquals("1", Peer.login("13800000001").send("F00.27", "userid", id)
                .getAsJsonObject("body").get("sex").getAsString());
    }

    @Test
    public void signUpAfterALogOutConnectsIm() throws Exception {
        Activity main = Screens.login("13800000001", "123456");
        // IM must be connected as 10001 before logging out, so that the later check shows a switch
        // to the new id.
        assertTrue(Screens.until(() -> "10001".equals(RongIMClient.getInstance().getCurrentUserId()), 8000));
        Activity config = Screens.open(ConfigActivity.class, new Intent(main, ConfigActivity.class));
        Screens.tap(config, R.id.tv_login_out);
        Dialog sure = ShadowDialog.getLatestDialog();
        // The confirmation dialog's right button confirms the logout, which leads back to the
        // login screen.
        Screens.tap(sure.findViewById(R.id.right_button));
        Activity login = Screens.next(2000);

        Activity reg = fillForm(login, "13900000002");
        Screens.type(reg, R.id.reg_code_input, LongtutuServer.smsCode("13900000002"));
        Screens.tap(reg, R.id.submit_regist_info_btn);
        Activity next = Screens.next(3000);
        String id = UserInfoPreUtil.getInstance(next).getSpUserId();
        assertTrue(Screens.until(() -> id.equals(RongIMClient.getInstance().getCurrentUserId()), 10000));
    }
}
