/*
 * Has a fan send gifts to two dreamers, then opens the monthly ranking from the receiver's me tab
 * banner and checks the current month's page. The ranking pager loads its months from the server.
 * So the test waits for three pages, expects the last one selected, then finds the current month's
 * page by its yyyy-MM text.
 */
package com.torbetra.longtutu.ui.userHome;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.Peer;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.main.fragment.FragmentSelf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The dreamer 阿梅 (10002) opens the monthly ranking from her me tab: it opens on this month, where she leads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MonthRankListActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void monthlyRankingOpensOnThisMonth() {
        Device.bought("users", "userid", "10001", "account", "1500");
        Peer long1 = Peer.login("13800000001");
        // Gift 3 goes to 10002 and the next line's gift 2 goes to 10003. The page below shows
        // 10002 ranked first and 10003 as the second of two cells.
        long1.send("F00.51", "pid", "5", "gift", "3", "friend", "10002", "nums", "1");
        long1.send("F00.51", "pid", "5", "gift", "2", "friend", "10003", "nums", "1");
        FragmentActivity main = (FragmentActivity) Screens.login("13800000002", "123456");
        Screens.tap(main, R.id.tv_tab_self);
        // The banner is looked up inside FragmentSelf's view after a second, once the tab's
        // fragment has been created and bound.
        Screens.run(1000);
        Screens.tap(Screens.fragment(main, FragmentSelf.class).getView().findViewById(R.id.banner_bottom_photo));
        Activity rank = Screens.next(2000);
        assertTrue(rank instanceof MonthRankListActivity);
        ViewPager months = (ViewPager) rank.findViewById(R.id.view_pager);
        assertTrue(Screens.until(() -> months.getAdapter().getCount() == 3, 5000));
        Screens.run(500);
        // Index 2 of 3 pages means the pager opens on its last page, the one that holds this
        // month.
        assertEquals(2, months.getCurrentItem());
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        View page = null;
        // A ViewPager's children are the pages it has built, not laid out by position, so the
        // month page is picked by its text rather than by child index 2.
        for (int i = 0; i < months.getChildCount(); i++) {
            if (Screens.find(months.getChildAt(i), month) != null) {
                page = months.getChildAt(i);
            }
        }
        assertNotNull(page);
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_month_rank)).getText().toString());
        assertEquals("奖金待发放", ((TextView) page.findViewById(R.id.tv_receive)).getText().toString());
        android.widget.GridView top = (android.widget.GridView) page.findViewById(R.id.gv_user);
        assertEquals(2, top.getAdapter().getCount());
        // Tapping the second cell opens that user's page with userid 10003, the second gift's
        // receiver.
        Screens.tap(top.getChildAt(1));
        assertEquals("10003", Screens.next(2000).getIntent().getStringExtra("userid"));
    }
}
