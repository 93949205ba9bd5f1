/*
 * Walks 10001 through his own posts from the me tab. He likes one, opens its detail to see its
 * likers and add a comment, deletes it by a swipe, and opens the picture publisher. Each
 * server-backed change is awaited with Screens.until on a visible count or text. The list view
 * looked up once at the start is reused after returning from the detail.
 */
package com.torbetra.longtutu.ui.userHome.dynamic;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetra.longtutu.Peer;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.main.fragment.FragmentSelf;
import com.torbetra.longtutu.ui.publish.PublishDynamicCommentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 小龙 (10001) manages his posts: like, read one with its comments and likers, comment, delete by swiping, publish. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyDynamicsTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void myPostsAndAPostsDetail() {
        // A peer logged in as 13800000003 sends this before the app logs in, so the list loads it
        // along with the post.
        Peer.login("13800000003").send("F00.59", "id", "3", "userid", "10001", "type", "1");
        FragmentActivity main = (FragmentActivity) Screens.login("13800000001", "123456");
        Screens.tap(main, R.id.tv_tab_self);
        View me = Screens.fragment(main, FragmentSelf.class).getView();
        Screens.run(1000);
        Screens.tap(me.findViewById(R.id.ll_dynamic));
        Activity mine = Screens.next(2000);
        assertTrue(mine instanceof MyDynamicListActivity);
        ListView list = Screens.list(mine.findViewById(R.id.container_view));
        assertTrue(Screens.until(() -> Screens.find(list, "第一次发动态") != null, 5000));

        // like: 阿杰 liked it already, now 2
        TextView like = (TextView) Screens.row(list, "第一次发动态").findViewById(R.id.tv_flower);
        assertEquals("1", like.getText().toString());
        Screens.tap(like);
        assertTrue(Screens.until(() -> "2".equals(like.getText().toString()), 5000));

        // the post's detail: its likers, a new comment; back in the list the comment count follows
        Screens.tap(list, "第一次发动态");
        Activity detail = Screens.next(2000);
        assertTrue(detail instanceof DynamicDetailActivity);
        // The liker list holds 2 once both likes are in: the earlier one and 10001's own from
        // above.
        assertTrue(Screens.until(() -> detail.findViewById(R.id.user_view) != null
                && ((RecyclerView) detail.findViewById(R.id.user_view)).getAdapter().getItemCount() == 2, 5000));
        Screens.type(detail, R.id.msg_content_edit, "写得真好");
        Screens.tap(detail, R.id.msg_send_btn);
        ListView comments = Screens.list(detail.findViewById(R.id.container_view));
        assertTrue(Screens.until(() -> Screens.find(comments, "写得真好") != null, 5000));
        assertEquals("写得真好", Screens.find(comments, "写得真好").getText().toString());
        Screens.back();
        // The row is looked up again after returning, rather than reusing a view held from before
        // the detail opened.
        assertEquals("1", ((TextView) Screens.row(list, "第一次发动态").findViewById(R.id.tv_reply)).getText().toString());

        // swipe the post aside and delete it
        View row = Screens.row(list, "第一次发动态");
        // The vertical middle of the row, in the list's coordinates, so every event of the drag
        // lands on this row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, y, 0));
        // Thirteen moves run from x 580 down to 100 in steps of 40, timed t+20 to t+500 ms, then
        // the up at t+600: a 500 px drag to the left. At xhdpi the 360dp-wide screen is 720 px, so
        // the start at x 600 lies inside it.
        for (int x = 580; x >= 100; x -= 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, y, 0));
        Screens.run(100);
        // A positive scrollX means the row slid left to bare item_right, the delete button tapped
        // next.
        assertTrue(row.getScrollX() > 0);
        Screens.tap(row.findViewById(R.id.item_right));
        assertTrue(Screens.until(() -> Screens.find(list, "第一次发动态") == null, 5000));

        // the publish menu opens the picture post
        Screens.tap(mine, R.id.iv_publish);
        // Half a second lets the publish menu show before its image entry is tapped.
        Screens.run(500);
        Screens.tap(mine, R.id.tv_pub_image);
        assertTrue(Screens.next(2000) instanceof PublishDynamicCommentActivity);
    }
}
