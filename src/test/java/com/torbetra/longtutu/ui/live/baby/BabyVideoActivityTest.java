/*
 * Drives the hot tab's banner in a Robolectric run against a local server. The test logs in, finds
 * the banner pager by its adapter type, and pages through it until a page shows a play icon.
 * Tapping that page must open BabyVideoActivity, whose nickname and running clock are checked. A
 * visit to the user's home page and back must leave the clock still advancing. The server is
 * started before each test and stopped after it.
 */
package com.torbetra.longtutu.ui.live.baby;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.main.hot.ViewPagerHotAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The featured user's video page from the hot tab's banner (F00.15), with the player stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BabyVideoActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void theBannersVideoPlaysAndPlaysOnAfterVisitingTheUsersHome() {
        Activity main = Screens.login("13800000001", "123456");
        ViewPager banner = find(main.getWindow().getDecorView());
        assertNotNull("no banner on the hot tab", banner);
        View page = null;
        // The loop stops at the first video page found. setCurrentItem with false jumps without
        // animation. The inner loop checks every child the pager holds, because neighbouring pages
        // are children too, and only a visible iv_player marks a video page.
        for (int i = 0; i < banner.getAdapter().getCount() && page == null; i++) {
            banner.setCurrentItem(i, false);
            Screens.run(200);
            for (int c = 0; c < banner.getChildCount(); c++) {
                if (banner.getChildAt(c).findViewById(R.id.iv_player).getVisibility() == View.VISIBLE) {
                    page = banner.getChildAt(c);
                }
            }
        }
        Screens.tap(page);
        Activity video = Screens.next(3000);
        assertEquals(BabyVideoActivity.class, video.getClass());
        assertTrue(Screens.until(() -> "阿梅".equals(text(video, R.id.tv_nick_name)), 3000));
        TextView time = (TextView) video.findViewById(R.id.time_current);
        Screens.run(2500);
        // After 2.5 s the clock must have moved off "00:00", which shows that playback started.
        assertNotEquals("00:00", time.getText().toString());

        Screens.tap(video, R.id.ll_info);
        assertEquals("com.torbetra.longtutu.ui.userHome.OthersUserHomePageActivity", Screens.next(3000).getClass().getName());
        Screens.back();
        // The clock is sampled after coming back, so the next 3 s show that playback goes on once
        // the home page no longer covers it.
        String before = time.getText().toString();
        Screens.run(3000);
        assertNotEquals(before, time.getText().toString());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Searches the view tree depth first. It returns the first ViewPager backed by
     * ViewPagerHotAdapter and skips any other pager; it returns null when the tree has none.
     */
    private static ViewPager find(View v) {
        if (v instanceof ViewPager && ((ViewPager) v).getAdapter() instanceof ViewPagerHotAdapter) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = find(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
