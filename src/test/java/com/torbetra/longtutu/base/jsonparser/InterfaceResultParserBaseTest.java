/*
 * Drives an ended session through the real screens against a local LongtutuServer. The test signs
 * in through the log-in screen, waits for the IM connection, then has a Peer change the password,
 * which ends the session. A tap in ConfigActivity sends a request that gets the -199 reply. The
 * dialog's single button must then open UserLoginActivity, leave an empty stored token and no IM
 * user.
 */
package com.torbetra.longtutu.base.jsonparser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.torbetra.longtutu.Peer;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.config.ConfigActivity;
import com.torbetra.longtutu.ui.userguide.UserLoginActivity;
import com.torbetra.longtutu.ui.userguide.UserLoginActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A9: a reply with -199 (the session ended) shows the re-login dialog, which clears the user, ends IM and opens login. */
@RunWith(RobolectricTestRunner.class)
public class InterfaceResultParserBaseTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts a server in setUp and stops it in tearDown, so no server state passes
        // from one test to the next.
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void endedSessionLeadsBackToLogin() throws Exception {
        Activity main = Screens.login("13800000001", "123456");
        // Waiting for user 10001 on the IM client first means the null user checked at the end
        // comes from the re-login path, not from a connection that never opened.
        assertTrue(Screens.until(() -> "10001".equals(RongIMClient.getInstance().getCurrentUserId()), 8000));
        // the password is changed on another phone, which ends this session
        Peer.login("13800000001").send("F00.54", "passwd", "654321");

        Activity config = Screens.open(ConfigActivity.class, new Intent(main, ConfigActivity.class));
        Screens.tap(config, R.id.rl_notice_control);
        // The dialog is read only after Screens.next and Screens.run, so the tapped setting's
        // request has had time to come back and raise it.
        Screens.next(2000);
        Screens.run(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请先登录", ((TextView) dialog.findViewById(R.id.toast)).getText().toString());
        Screens.tap(dialog.findViewById(R.id.single_button));

        // The button must lead straight to the log-in screen, the stored token must read back as
        // an empty string rather than null, and the IM client must have no current user.
        assertEquals(UserLoginActivity.class, Screens.next(2000).getClass());
        assertEquals("", UserInfoPreUtil.getInstance(main).getSpUserToken());
        assertNull(RongIMClient.getInstance().getCurrentUserId());
    }
}
