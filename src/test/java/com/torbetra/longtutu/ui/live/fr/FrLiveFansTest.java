/*
 * Checks that, in a live room, the host's card opens her fans and following lists inside the
 * room's own content view. Before each test, setUp has the host start a live under a fixed title.
 * The viewer logs in and enters that room, then opens a fan's card from one list and follows
 * someone back from the other. The last check reads the result straight from the server.
 */
package com.torbetra.longtutu.ui.live.fr;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.live.LiveWatchActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** In a live room, a card's following (F00.31) and fans (F00.84) lists, over the room until back. */
@RunWith(RobolectricTestRunner.class)
public class FrLiveFansTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
        Device.call("13800000002", "F00.37", "text", "海边直播");
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void theHostsFansAndFollowingOpenFromHerCard() {
        Activity main = Screens.login("13800000003", "123456");
        Device.wifi();
        Activity watch = LiveWatchActivityTest.enter(main, "海边直播");

        Dialog card = Device.dialogOf(watch.findViewById(R.id.live_top_user_photo));
        Screens.tap(card.findViewById(R.id.user_fans_touch));
        View content = watch.findViewById(android.R.id.content);
        // The list is searched in the room's content view, not in the card dialog, so it shows
        // over the room.
        assertTrue(Screens.until(() -> Screens.find(content, "小龙") != null, 3000));
        Dialog fan = Device.dialogAfter(() -> Screens.tap(content, "小龙"));
        assertNotNull(Screens.find(fan.getWindow().getDecorView(), "10001"));
        fan.dismiss();
        Screens.back();
        assertFalse(watch.isFinishing());
        // Back closes only the list: the room is not finishing, and the fan's name is gone from
        // its content.
        assertTrue(Screens.find(content, "小龙") == null);

        card = Device.dialogOf(watch.findViewById(R.id.live_top_user_photo));
        Screens.tap(card.findViewById(R.id.user_focus_touch));
        assertTrue(Screens.until(() -> Screens.find(content, "小龙") != null, 3000));
        Screens.tap(content, "+ 关注");
        assertTrue(Screens.until(() -> Screens.find(content, "互相关注") != null, 3000));
        // After following back from the following list, the server reports contact "2" for user
        // 10001 as this viewer sees it.
        assertTrue(Device.call("13800000003", "F00.27", "userid", "10001").getAsJsonObject("body").get("contact").getAsString().equals("2"));
    }
}
