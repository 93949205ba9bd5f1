/*
 * Books a day of next month on user 10002's calendar through the server, opens that user's
 * calendar from the Me tab, and checks the booking, the selection highlight after scrolling, and a
 * rest day set with the switch. The rest day is checked both on the grid and through the server's
 * F00.74 answer, so the switch must reach the server.
 */
package com.torbetra.longtutu.ui.userHome.schedule;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.userHome.MeTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A dreamer's calendar (我的 → 发布梦想): next month's booked days, and a day made a rest day. */
@RunWith(RobolectricTestRunner.class)
public class MyScheduleActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void bookedDaysAndARestDay() {
        LocalDate next = LocalDate.now().plusMonths(1);
        Device.bought("users", "userid", "10001", "account", "30000");
        // The booking covers a single day, the 10th of next month, and is posted from 13800000001
        // after user 10001's account is seeded.
        MeTab.post("13800000001", "F00.73", "dreamid", "1", "userid", "10002", "begindate", next.withDayOfMonth(10).toString(),
                "enddate", next.withDayOfMonth(10).toString(), "days", "1");
        Activity calendar = MeTab.grid(MeTab.open("13800000002"), "发布梦想");
        Screens.tap(calendar, R.id.iv_next_month);
        Screens.run(1500);
        // The month in the title has no zero padding: the year, 年, the month number, then 月.
        assertEquals(next.getYear() + "年" + next.getMonthValue() + "月", MeTab.text(calendar, R.id.tv_month_title));

        GridView days = (GridView) calendar.findViewById(R.id.gv_schedule);
        tapDay(days, 10);
        // On failure the assertion message lists every text on the screen.
        assertTrue(Screens.texts(calendar), Screens.texts(calendar).contains("小龙 | 三亚"));
        Screens.tap(days.getChildAt(13)); // the day that ends the 2nd row; then the grid scrolls to the month's end and back
        Screens.drag(days, 1000);
        Screens.drag(days, -1000);
        for (int i = 0; i < days.getChildCount(); i++) { // that day alone stays highlighted, no blank or other cell
            int want = calendar.getResources().getColor(i == 13 ? R.color.color_ebebed : R.color.white);
            assertEquals("cell " + i, want, ((ColorDrawable) days.getChildAt(i).getBackground()).getColor());
        }

        View day = tapDay(days, 20);
        Screens.tap(calendar, R.id.follow_switch);
        Screens.run(1000);
        assertEquals(View.VISIBLE, cell(days, 20).findViewById(R.id.iv_rest).getVisibility());
        // substring(0, 7) cuts the ISO date down to year and month, yyyy-MM, which is the form
        // passed to F00.74.
        JsonArray rests = MeTab.post("13800000002", "F00.74", "date", next.toString().substring(0, 7), "userid", "10002")
                .getAsJsonObject("body").getAsJsonArray("days");
        assertEquals(next.withDayOfMonth(20).toString(), rests.get(0).getAsString());
    }

    private static View tapDay(GridView days, int d) {
        View v = cell(days, d);
        Screens.tap(v);
        return v;
    }

    /**
     * Builds each cell through the adapter with no view to reuse and returns the first whose
     * tv_day text equals d, so the result reflects the adapter's data rather than a child on
     * screen; a day with no cell fails the test and names the day.
     */
    private static View cell(GridView days, int d) {
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            View v = days.getAdapter().getView(i, null, days);
            if (String.valueOf(d).equals(((TextView) v.findViewById(R.id.tv_day)).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no day " + d);
    }
}
