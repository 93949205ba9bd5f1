/*
 * Checks three lists from the me tab grid. A trip is booked and moved through its states by direct
 * requests, then rated in the app. A seeded order shows on the owner's bookings and opens its
 * bill. A dream saved by request shows among saved dreams and opens its detail.
 */
package com.torbetra.longtutu.ui.userHome;

import android.app.Activity;

import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.dream.DreamBillDetailActivity;
import com.torbetra.longtutu.ui.dream.DreamDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My trips and rating one, my bookings (a dreamer's), my saved dreams: the lists of the me tab's grid. */
@RunWith(RobolectricTestRunner.class)
public class TripListActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void rateAFinishedTrip() {
        // a trip to 阿梅's Sanya that she accepted and led, and that 小龙 has ended
        String day = LocalDate.now().plusDays(3).toString();
        Device.bought("users", "userid", "10001", "account", "30000");
        String orderno = MeTab.post("13800000001", "F00.73", "dreamid", "1", "userid", "10002", "begindate", day,
                "enddate", day, "days", "1").getAsJsonObject("body").get("orderno").getAsString();
        // Owner 10002 sends types 1 and 3, then buyer 10001 sends type 4, in that order. This
        // brings the order to the state where the list offers 评价一下.
        MeTab.post("13800000002", "F00.71", "orderno", orderno, "type", "1");
        MeTab.post("13800000002", "F00.71", "orderno", orderno, "type", "3");
        MeTab.post("13800000001", "F00.71", "orderno", orderno, "type", "4");

        Activity trips = MeTab.grid(MeTab.open("13800000001"), "我的旅程");
        String shown = Screens.texts(trips);
        assertTrue(shown, shown.contains("阿梅 | 三亚 | " + day.replace('-', '.') + " | 300 | 评价一下"));
        Screens.tap(trips.getWindow().getDecorView(), "评价一下");
        Activity rate = Screens.next(3000);
        Screens.type(rate, R.id.et_content, "海很蓝，阿梅很专业");
        Screens.tap(rate, R.id.btn_right);
        // The rating screen finishes itself only after submitting, so the test waits for that
        // before handing its result back.
        assertTrue(Screens.until(rate::isFinishing, 3000));
        // With forResult set, the rating screen's result reaches the trip list, which then no
        // longer shows the rate button.
        MeTab.back(rate, trips, true);
        assertFalse(Screens.texts(trips), Screens.texts(trips).contains("评价一下"));
        // Status 5 after rating matches the status seeded for the finished, commented orders
        // elsewhere in these tests.
        assertEquals("5", MeTab.post("13800000001", "F00.70", "orderno", orderno).getAsJsonObject("body").get("status").getAsString());
    }

    @Test
    public void myBookingsOpenTheirBills() {
        Device.bought("orders", "orderno", "D900", "buyer", "10001", "owner", "10002", "dreamid", "1", "begindate", "2016-09-01",
                "enddate", "2016-09-02", "money", "600", "status", "5");
        Activity bookings = MeTab.grid(MeTab.open("13800000002"), "我的预约");
        // The seeded begin and end dates show as month.day values joined by a dash.
        assertTrue(Screens.texts(bookings), Screens.texts(bookings).contains("小龙 | 三亚 | 09.01-09.02 | 600"));
        Screens.tap(bookings.getWindow().getDecorView(), "小龙");
        Activity bill = Screens.next(3000);
        assertTrue(bill instanceof DreamBillDetailActivity);
        assertEquals("D900", bill.getIntent().getStringExtra("orderno"));
    }

    @Test
    public void savedDreamsOpenTheDream() {
        // Saving dream 2 by request before login means the list holds it on first open.
        MeTab.post("13800000001", "F00.86", "dreamid", "2");
        Activity saved = MeTab.grid(MeTab.open("13800000001"), "收藏的梦想");
        assertTrue(Screens.texts(saved), Screens.texts(saved).contains("阿杰 | 丽江"));
        Screens.tap(saved.getWindow().getDecorView(), "丽江");
        Activity dream = Screens.next(3000);
        assertTrue(dream instanceof DreamDetailActivity);
        assertEquals("2", dream.getIntent().getStringExtra("dreamid"));
    }
}
