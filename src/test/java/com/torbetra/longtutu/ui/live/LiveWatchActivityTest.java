/*
 * Robolectric tests, with native graphics, of watching live rooms as user 13800000001. Before each
 * test, 13800000002 opens a room titled 海边直播 through F00.37 and 13800000004 joins it, so each test
 * finds one viewer already there. The tests watch, comment, like and leave; use a viewer's card to
 * follow, mention, message and report; and replay a recording titled 三亚的海, which setUp does not
 * create. enter finds a room's tile by its title on the live tab, and last picks a room's latest
 * message of a given type.
 */
package com.torbetra.longtutu.ui.live;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.gson.JsonObject;
import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live tab's rooms (F00.36) and a live room as a viewer sees it: join, viewers, comments, likes, leave. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWatchActivityTest {

    /**
     * The id of the room created in setUp, used by the first test's message and viewer queries.
     */
    private String room;

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
        // The room id comes from the body of the F00.37 reply.
        room = Device.call("13800000002", "F00.37", "text", "海边直播").getAsJsonObject("body").get("id").getAsString();
        Device.call("13800000004", "F00.38", "id", room, "join", "1");
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void watchALiveRoomCommentLikeAndLeave() throws Exception {
        Activity main = Screens.login("13800000001", "123456");
        Device.wifi();
        Activity watch = enter(main, "海边直播");
        assertEquals(LiveWatchActivity.class, watch.getClass());
        // Two online: the viewer who joined in setUp and this user.
        assertTrue(Screens.until(() -> Screens.texts(watch).contains("2人在线"), 3000));
        assertEquals(2, ((android.support.v7.widget.RecyclerView) watch.findViewById(R.id.person_list)).getAdapter().getItemCount());

        Screens.tap(watch, R.id.live_botton_comment);
        Screens.type(watch, R.id.msg_content_edit, "主播好");
        Screens.tap(watch, R.id.msg_send_btn);
        // The comment must appear in the chat list within 5000 ms.
        assertTrue(Screens.until(() -> Screens.find(watch.findViewById(R.id.live_botton_chat_list), "主播好") != null, 5000));
        Screens.png(watch, "LiveWatchActivity");

        SurfaceView hearts = (SurfaceView) watch.findViewById(R.id.animationview);
        // The shadow's fake holder does not call its callbacks on its own, so the test calls
        // surfaceCreated on each one to let the heart view draw before the taps.
        for (SurfaceHolder.Callback c : shadowOf(hearts).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(hearts.getHolder());
        }
        Screens.tap(watch, R.id.contentView);
        Screens.tap(watch, R.id.contentView);
        Screens.run(1500);
        // Two taps are expected to give praisenums "2" on the room's latest message of type "6".
        JsonObject like = last(Device.roomMessages(room), "6");
        assertEquals("2", like.get("praisenums").getAsString());

        Screens.tap(watch, R.id.live_botton_close);
        Screens.back();
        Screens.run(1000);
        // F00.43 must report one row, down from the two online earlier, once this user has left.
        assertEquals("1", Device.call("13800000002", "F00.43", "showid", room).getAsJsonObject("body")
                .getAsJsonObject("pager").get("totalRows").getAsString());
    }

    @Test
    public void aViewersCardFollowsMentionsMessagesAndReports() {
        Activity main = Screens.login("13800000001", "123456");
        Device.wifi();
        Activity watch = enter(main, "海边直播");
        android.support.v7.widget.RecyclerView viewers = (android.support.v7.widget.RecyclerView) watch.findViewById(R.id.person_list);
        assertTrue(Screens.until(() -> viewers.getChildCount() == 2, 3000));

        // Index 1 is the other viewer's row, and its card must offer the report entry.
        View card = Device.dialogOf(viewers.getChildAt(1).findViewById(R.id.user_photo)).getWindow().getDecorView();
        assertTrue(Screens.find(card, "助理小王") != null && Screens.find(card, "举报") != null);
        Screens.tap(card.findViewById(R.id.add_fouces));
        assertTrue(Screens.until(() -> Screens.find(card, "已关注") != null, 3000));
        assertEquals("1", ((android.widget.TextView) card.findViewById(R.id.user_fans_numbers)).getText().toString());
        // Following raises the card's fan count to 1, and F00.27 for 10004 then returns contact
        // "1".
        assertEquals("1", Device.call("13800000001", "F00.27", "userid", "10004").getAsJsonObject("body").get("contact").getAsString());

        Screens.tap(card.findViewById(R.id.say_to_user));
        Screens.run(300);
        // say_to_user puts an @ mention of the viewer into the comment box.
        assertEquals("@助理小王", ((android.widget.TextView) watch.findViewById(R.id.msg_content_edit)).getText().toString());

        // The card closed on the mention, so it is reopened before send_msg is tapped.
        Screens.tap(Device.dialogOf(viewers.getChildAt(1).findViewById(R.id.user_photo)).findViewById(R.id.send_msg));
        // Compared by class name, with no import of the chat activity.
        assertEquals("com.torbetra.longtutu.ui.im.ConversationActivity", Screens.next(2000).getClass().getName());
        Screens.back();

        android.app.Dialog report = Device.dialogOf(viewers.getChildAt(1).findViewById(R.id.user_photo));
        // Report goes through user_manage and confirms with the left button; the card must then
        // close.
        Screens.tap(Device.dialogOf(report.findViewById(R.id.user_manage)).findViewById(R.id.left_button));
        assertTrue(Screens.until(() -> !report.isShowing(), 3000));
    }

    @Test
    public void aRecordingReplaysItsChatAndEndsInTheSummary() throws Exception {
        Activity main = Screens.login("13800000001", "123456");
        Device.wifi();
        Activity record = enter(main, "三亚的海");
        // A recording opens RecordWatchActivity instead of LiveWatchActivity.
        assertEquals(RecordWatchActivity.class, record.getClass());
        Screens.tap(record, R.id.live_botton_comment);
        Screens.type(record, R.id.msg_content_edit, "好美的海");
        Screens.tap(record, R.id.msg_send_btn);
        assertTrue(Screens.until(() -> Screens.find(record.findViewById(R.id.live_botton_chat_list), "好美的海") != null, 5000));
        Screens.png(record, "RecordWatchActivity");
        Screens.tap(record, R.id.live_botton_close);
        Screens.back();

        Activity again = enter(main, "三亚的海");
        // Entering again must replay the comment sent on the first visit.
        assertTrue(Screens.until(() -> Screens.find(again.findViewById(R.id.live_botton_chat_list), "好美的海") != null, 5000));
        // Waits up to 15000 ms for the replay to reach the end screen on its own.
        Activity end = Screens.next(15000);
        assertEquals(LiveEndActivity.class, end.getClass());
        assertTrue(end.findViewById(R.id.live_end_watch).isShown());
    }

    /** Taps the tile of the room with this title in the live tab; the room the app opens. */
    public static Activity enter(Activity main, String title) {
        Screens.tap(main, R.id.tv_tab_live);
        assertTrue(Screens.until(() -> Screens.find(main.findViewById(R.id.main_viewpager), title) != null, 5000));
        View v = Screens.find(main.findViewById(R.id.main_viewpager), title);
        // Climbs from the title's text view until an ancestor contains video_big_photo, which
        // marks the whole tile.
        while (v.findViewById(R.id.video_big_photo) == null) {
            v = (View) v.getParent();
        }
        Screens.tap(v.findViewById(R.id.video_big_photo));
        return Screens.next(5000);
    }

    /**
     * Scans every message and keeps the last one of the type, so a later match replaces an earlier
     * one; returns null when none matches.
     */
    private static JsonObject last(java.util.List<JsonObject> messages, String type) {
        JsonObject found = null;
        for (JsonObject m : messages) {
            found = type.equals(m.get("type").getAsString()) ? m : found;
        }
        return found;
    }
}
