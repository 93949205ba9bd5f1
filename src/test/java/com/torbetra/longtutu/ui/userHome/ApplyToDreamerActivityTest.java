/*
 * Checks applying to become a dreamer from the me tab. At first the apply button is hidden. The
 * test then registers four photos and a video for the user's album and checks that applying moves
 * the screen into its waiting state. It also checks that the server records the audit as "1". The
 * server is started before each test and stopped after it.
 */
package com.torbetra.longtutu.ui.userHome;

import android.app.Activity;
import android.view.View;

import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Applying to become a dreamer (我的 → 成为追梦人): only with 4 photos and a video in the album. */
@RunWith(RobolectricTestRunner.class)
public class ApplyToDreamerActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void applyWithPhotosAndAVideo() {
        Activity main = MeTab.open("13800000001");
        Activity apply = MeTab.header(main, R.id.user_dream_layout);
        // With an empty album the apply button is hidden, so the user cannot apply yet.
        assertEquals(View.GONE, apply.findViewById(R.id.tv_apply).getVisibility());
        // Returns to the main screen first, because the apply screen must be reopened for it to
        // read the album again.
        MeTab.back(apply, main, false);

        // the album as the profile editor's uploads register it (F00.88): 4 pictures and a video
        MeTab.post("13800000001", "F00.88", "type", "2", "key", "seed/red.png,seed/blue.png,seed/green.png,seed/orange.png");
        MeTab.post("13800000001", "F00.88", "type", "3", "key", "seed/summer.html");
        apply = MeTab.header(main, R.id.user_dream_layout);
        Screens.tap(apply, R.id.tv_apply);
        Screens.run(1000);
        // After the tap, the screen shows the wait layout and hides the apply layout.
        assertEquals(View.VISIBLE, apply.findViewById(R.id.ll_wait).getVisibility());
        assertEquals(View.GONE, apply.findViewById(R.id.ll_apply).getVisibility());
        // The server's own record must show audit "1", so the check does not rest on the screen
        // alone.
        assertEquals("1", MeTab.post("13800000001", "F00.110").getAsJsonObject("body").get("audit").getAsString());
    }
}
