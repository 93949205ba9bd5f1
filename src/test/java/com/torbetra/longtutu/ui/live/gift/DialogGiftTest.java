/*
 * Exercises the room's gift panel against a local server. Balances are set through Device.bought
 * and read back from the server afterwards. setUp has the host start a live and keeps its room id,
 * which the first test uses to read the coins the host received. Each test logs a viewer in,
 * enters the room and opens the panel from the gift button. pay_send sends one gift and
 * live_send_gift is the combo button.
 */
package com.torbetra.longtutu.ui.live.gift;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.live.LiveWatchActivityTest;
import com.torbetra.longtutu.ui.userHome.MineAccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Gifts in a live room, paid from my balance (F00.44, F00.51): single, combo, and recharge when it is short. */
@RunWith(RobolectricTestRunner.class)
public class DialogGiftTest {

    /**
     * Id of the host's room, taken from the body of the live-start call in setUp.
     */
    private String room;

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
        room = Device.call("13800000002", "F00.37", "text", "海边直播").getAsJsonObject("body").get("id").getAsString();
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void comboAndSingleGiftsComeOffMyBalanceAndShowInTheRoom() {
        Device.bought("users", "userid", "10001", "account", "50000");
        Activity main = Screens.login("13800000001", "123456");
        Device.wifi();
        Activity watch = LiveWatchActivityTest.enter(main, "海边直播");

        Dialog panel = Device.dialogOf(watch.findViewById(R.id.live_botton_gift_tool));
        TextView balance = (TextView) panel.findViewById(R.id.account);
        // The panel shows the balance that Device.bought set for user 10001.
        assertEquals("50000", balance.getText().toString());
        Screens.tap(gift(panel, "鲜花"));
        Screens.tap(panel.findViewById(R.id.pay_send));
        Screens.tap(panel.findViewById(R.id.live_send_gift));
        // performClick skips Screens.tap, so this second press falls in the same second as the
        // first and goes out with it as one batch.
        panel.findViewById(R.id.live_send_gift).performClick(); // within the second: one batch of two
        Screens.run(1500);
        // The two tests together put a flower at 10. One from pay_send plus the batch of two gives
        // 50000 − 10 − 20 = 49970, and the room's counter shows the 30 the host received.
        assertEquals("49970", balance.getText().toString());
        assertTrue(chatShows(watch, "小龙 送了一个鲜花"));
        assertEquals("30", ((TextView) watch.findViewById(R.id.live_top_m_number)).getText().toString());

        Screens.tap(gift(panel, "游艇"));
        Screens.tap(panel.findViewById(R.id.pay_send));
        // Sending the yacht through pay_send closes the panel, so a new panel is opened for the
        // car.
        assertFalse(panel.isShowing());
        Dialog again = Device.dialogOf(watch.findViewById(R.id.live_botton_gift_tool));
        Screens.tap(gift(again, "跑车"));
        Screens.tap(again.findViewById(R.id.pay_send));
        assertTrue(chatShows(watch, "小龙 送了一个跑车"));

        assertEquals("48470", Device.call("13800000001", "F00.53").getAsJsonObject("body").get("account").getAsString());
        // The host's showcoin of 1530 is the flowers' 30 plus the 1500 that the yacht and car took
        // from the viewer (49970 − 48470).
        assertEquals("1530", Device.call("13800000002", "F00.38", "id", room, "join", "2").getAsJsonObject("body").get("showcoin").getAsString());
    }

    /** Tapping the combo gift again unselects it in the panel; the combo button still sends that gift. */
    @Test
    public void comboGoesOnAfterItsGiftIsUnselected() {
        Device.bought("users", "userid", "10001", "account", "50000");
        Activity main = Screens.login("13800000001", "123456");
        Device.wifi();
        Activity watch = LiveWatchActivityTest.enter(main, "海边直播");
        Dialog panel = Device.dialogOf(watch.findViewById(R.id.live_botton_gift_tool));
        Screens.tap(gift(panel, "鲜花"));
        Screens.tap(panel.findViewById(R.id.pay_send));
        Screens.tap(gift(panel, "鲜花"));
        Screens.tap(panel.findViewById(R.id.live_send_gift));
        Screens.run(1500);
        // One flower goes out through pay_send and one through the combo button after the gift is
        // unselected: 50000 − 10 − 10 = 49980.
        assertEquals("49980", Device.call("13800000001", "F00.53").getAsJsonObject("body").get("account").getAsString());
    }

    /** Whether the room's chat comes to show this line (scrolled to its newest line). */
    private static boolean chatShows(Activity watch, String line) {
        android.support.v7.widget.RecyclerView chat = (android.support.v7.widget.RecyclerView) watch.findViewById(R.id.live_botton_chat_list);
        // Each poll scrolls to the newest line before searching, because a RecyclerView has views
        // only for the rows it has laid out.
        return Screens.until(() -> {
            chat.scrollToPosition(chat.getAdapter().getItemCount() - 1);
            return Screens.find(chat, line) != null;
        }, 5000);
    }

    @Test
    public void notEnoughBalanceLeadsToRecharge() {
        Activity main = Screens.login("13800000003", "123456");
        Device.wifi();
        Activity watch = LiveWatchActivityTest.enter(main, "海边直播");
        Dialog panel = Device.dialogOf(watch.findViewById(R.id.live_botton_gift_tool));
        Screens.tap(gift(panel, "鲜花"));
        // This user has no balance, so pay_send brings up a prompt dialog instead of sending.
        Dialog ask = Device.dialogOf(panel.findViewById(R.id.pay_send));
        assertTrue(Screens.find(ask.getWindow().getDecorView(), "余额不足") != null);
        Screens.tap(ask.findViewById(R.id.right_button));
        assertEquals(MineAccountActivity.class, Screens.next(2000).getClass());
        // Opening the recharge screen changes nothing on the server: the balance is still "0".
        assertEquals("0", Device.call("13800000003", "F00.53").getAsJsonObject("body").get("account").getAsString());
    }

    /** The picture of the gift with this name in the panel. */
    private static View gift(Dialog panel, String name) {
        View v = Screens.find(panel.getWindow().getDecorView(), name);
        // Climbs from the gift's name label through its parents until one contains iv_pop_star,
        // which is the cell that holds both the label and the picture.
        while (v.findViewById(R.id.iv_pop_star) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(R.id.iv_pop_star);
    }
}
