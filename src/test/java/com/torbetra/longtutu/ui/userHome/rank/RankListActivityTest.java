/*
 * Checks the ranking screen against a local server: balances and gift sends are seeded, a third
 * user logs in and opens the screen from the main fragment's right button, and then the first
 * tab's top spender and the second tab's charm rows are read. The tabs are taken from the support
 * fragment manager by position, 0 for the rich list and 1 for the charm list.
 */
package com.torbetra.longtutu.ui.userHome.rank;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.Peer;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.main.fragment.FragmentMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** This week's rich list (who spent coins) and charm list (who received gifts), from the home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RankListActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void richAndCharmLists() {
        Device.bought("users", "userid", "10001", "account", "1500");
        Device.bought("users", "userid", "10002", "account", "20");
        Peer long1 = Peer.login("13800000001");
        // With the next sender's two gifts added, user 10003 receives gifts from both senders
        // while 10002 receives one, and the charm totals asserted below come from these sends.
        long1.send("F00.51", "pid", "5", "gift", "3", "friend", "10002", "nums", "1");
        long1.send("F00.51", "pid", "5", "gift", "2", "friend", "10003", "nums", "1");
        Peer.login("13800000002").send("F00.51", "pid", "5", "gift", "1", "friend", "10003", "nums", "2");
        FragmentActivity main = (FragmentActivity) Screens.login("13800000003", "123456");
        Screens.tap(Screens.fragment(main, FragmentMain.class).getView().findViewById(R.id.btn_right));
        Activity rank = Screens.next(2000);
        assertTrue(rank instanceof RankListActivity);

        List<android.support.v4.app.Fragment> tabs = ((FragmentActivity) rank).getSupportFragmentManager().getFragments();
        // Both the list and the name are waited for before reading, because text() reads child 0
        // and would fail on a list with no rows yet.
        assertTrue(Screens.until(() -> Screens.list(tabs.get(0).getView()) != null && Screens.find(tabs.get(0).getView(), "小龙") != null, 5000));
        // The 1500 expected on the top row is the balance seeded for user 10001.
        assertEquals("本周充值：1500龙币", text(Screens.list(tabs.get(0).getView()), R.id.tv_first_num));
        assertTrue(Screens.find(Screens.list(tabs.get(0).getView()), "阿梅") != null);

        Screens.tap(rank.getWindow().getDecorView(), "魅力榜");
        assertTrue(Screens.until(() -> Screens.list(tabs.get(1).getView()) != null && Screens.find(tabs.get(1).getView(), "阿梅") != null, 5000));
        ListView charm = Screens.list(tabs.get(1).getView());
        assertEquals("阿梅", text(charm, R.id.tv_frist_name));
        assertEquals("本周收获：1000萝卜币", text(charm, R.id.tv_first_num));
        assertEquals("本周收获：520萝卜币", ((TextView) Screens.row(charm, "阿杰").findViewById(R.id.tv_num)).getText().toString());
    }

    /**
     * Reads the TextView with the given id from the list's first laid-out row, which is the
     * top-ranked entry; the caller must already have waited for rows to exist.
     */
    private static String text(ListView list, int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }
}
