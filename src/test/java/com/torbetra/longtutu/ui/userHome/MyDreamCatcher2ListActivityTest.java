/*
 * Checks the list of dreamers that user 13800000001 follows. Each row shows name, id and motto,
 * and tapping a name opens that dreamer's home page with her userid as an extra.
 */
package com.torbetra.longtutu.ui.userHome;

import android.app.Activity;

import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The dreamers I follow (我的 → 关注的追梦人), each opening their home page. */
@RunWith(RobolectricTestRunner.class)
public class MyDreamCatcher2ListActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void dreamersIFollow() {
        Activity list = MeTab.grid(MeTab.open("13800000001"), "关注的追梦人");
        String shown = Screens.texts(list);
        assertTrue(shown, shown.contains("阿杰 | 10003 | 摄影师，丽江常驻") && shown.contains("阿梅 | 10002 | 带你玩转三亚"));
        // The tap is found by text from the decor view, so the row is reached wherever the list
        // placed it.
        Screens.tap(list.getWindow().getDecorView(), "阿梅");
        Activity home = Screens.next(3000);
        assertTrue(home instanceof OthersUserHomePageActivity);
        assertEquals("10002", home.getIntent().getStringExtra("userid"));
    }
}
