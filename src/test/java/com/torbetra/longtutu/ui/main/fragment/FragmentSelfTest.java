/*
 * Checks the hub's me tab for a user who has been booked. Before login, user 10001 gets a balance
 * and books user 10002 for one day a week ahead; then 10002 logs in and opens the tab. The header,
 * counters and grid labels are read from the tab's views. The red point on the tab button is
 * hidden at first and must show after the screen of the first grid cell has been visited and left.
 */
package com.torbetra.longtutu.ui.main.fragment;

import android.app.Activity;
import android.widget.GridView;

import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.userHome.TripListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The "me" tab of the hub: my head from F00.17, the function grid of my user type, the red point from F00.109. */
@RunWith(RobolectricTestRunner.class)
public class FragmentSelfTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void meTabShowsMyHeadMyGridAndTheRedPointOfAnOpenBooking() {
        // A date seven days after today, in ISO form, used as both the begin and the end date of a
        // one-day booking.
        String day = LocalDate.now().plusDays(7).toString();
        Device.bought("users", "userid", "10001", "account", "30000");
        Device.call("13800000001", "F00.73", "dreamid", "1", "userid", "10002", "begindate", day, "enddate", day, "days", "1");

        Activity main = Screens.login("13800000002", "123456");
        Screens.tap(main, R.id.tv_tab_self);
        assertTrue(Screens.until(() -> Screens.texts(main).contains("ID:10002"), 3000));
        String head = Screens.texts(main);
        // The balance reads 0 for the booked user; only the booker's account was set.
        assertTrue(head, head.contains("阿梅") && head.contains("龙币：0"));
        android.view.View me = selfTab(main);
        assertEquals("1", text(me, R.id.tv_user_followed_nums));
        assertEquals("1", text(me, R.id.tv_user_fans_nums));
        assertEquals("1", text(me, R.id.tv_dynamic));
        // Grid labels follow the user type: this user's grid has bookings and earnings but no
        // trips entry.
        assertTrue(head, head.contains("我的预约") && head.contains("我的收益") && !head.contains("我的旅程"));
        assertEquals(android.view.View.GONE, main.findViewById(R.id.view_self_red_point).getVisibility());

        GridView grid = (GridView) me.findViewById(R.id.gv_function);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(TripListActivity.class, Screens.follow().getClass());
        Screens.back();
        // The red point appears only after returning from the first cell's screen, so the tab is
        // polled for up to 3 s.
        assertTrue(Screens.until(() -> main.findViewById(R.id.view_self_red_point).isShown(), 3000));
        assertTrue(grid.getChildAt(0).findViewById(R.id.view_red).isShown());
    }

    /** The view of the "me" tab in the hub. */
    public static android.view.View selfTab(Activity main) {
        // Searches the fragments of the support fragment manager. main must be a FragmentActivity,
        // and a hub without a FragmentSelf fails the test with an AssertionError.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentSelf) {
                return f.getView();
            }
        }
        throw new AssertionError("no me tab");
    }

    private static String text(android.view.View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
