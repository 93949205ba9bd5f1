/*
 * Checks a bought service from the user's side, starting from the me tab. The test seeds a service
 * order before login, opens the bought list and then the service's detail. From there it writes a
 * comment and confirms the comment appears on the detail and on the comment list screen. The
 * server is started before each test and stopped after it, so every test starts from the same
 * seeded data.
 */
package com.torbetra.longtutu.ui.service;

import android.app.Activity;
import android.view.View;

import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My bought services (小龙, from the me tab): the service's detail, a comment on it, and its comment list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MineBuyServiceListActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void commentsOnABoughtService() {
        // Records a service order for user 10001 before login, with fields given as name and value
        // pairs, so the bought list has an entry when it is opened.
        Device.bought("serviceorders", "orderid", "P900", "serviceid", "1", "userid", "10001", "nums", "2", "status", "1");
        Activity main = Screens.login("13800000001", "123456");
        Screens.tap(main, R.id.tv_tab_self);
        // Gives the me tab 1000 ms to load before its bought-services entry is tapped.
        Screens.run(1000);
        Screens.tap(main.findViewById(R.id.user_buy_service));
        Activity bought = Screens.next(1000);
        Screens.run(1000);
        Screens.tap(bought.getWindow().getDecorView(), "三亚本地导游");
        Activity detail = Screens.next(1000);
        Screens.run(1000);
        assertTrue(Screens.texts(detail).contains("讲解很专业"));

        Screens.tap(detail, R.id.tv_buy);
        Activity write = Screens.next(1000);
        Screens.type(write, R.id.user_signature, "准时又热情");
        Screens.tap(write, R.id.btn_right);
        // The comment screen closing itself marks that the submit went through, so the test waits
        // on isFinishing rather than a fixed time.
        assertTrue(Screens.until(write::isFinishing, 3000));
        // The toast is read right after the screen finishes, since a later toast would replace it.
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        Screens.back();
        // The detail refreshes on return, so the new comment shows up without the test reopening
        // the screen.
        assertTrue(Screens.until(() -> Screens.texts(detail).contains("准时又热情"), 2000));

        Screens.tap(detail.getWindow().getDecorView(), "准时又热情");
        Activity comments = Screens.next(1000);
        assertTrue(comments instanceof ServiceCommentListActivity);
        Screens.run(1000);
        String shown = Screens.texts(comments);
        // The comment list must hold the service count, the new and the seeded comment each
        // prefixed by the commenter's nickname and a colon, and the order's 2-hour duration; the
        // message shows the whole text on failure.
        assertTrue(shown, shown.contains("已服务1次") && shown.contains("小龙:准时又热情") && shown.contains("小龙:讲解很专业")
                && shown.contains("2个小时"));
        assertEquals(View.VISIBLE, comments.findViewById(R.id.ll_videos_head_root).getVisibility()); // the service's photos
    }
}
