/*
 * Drives the comment list on a post's detail screen. A second account posts 13 comments on post 3
 * through F00.59, and the screen opens showing a first page of 12. Scrolling to the end brings in
 * the 13th. After one more comment, a pull down from the top must replace the rows with a fresh
 * first page that starts with the newest comment. Gestures are built from synthetic MotionEvents,
 * and Screens.run lets the app handle replies between steps.
 */
package com.obnovan.base.widgets.pulltorefresh;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torbetra.longtutu.Peer;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.userHome.dynamic.DynamicDetailActivity;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** A pull-to-refresh list (the comments under a post) that loads more at its end and refreshes on a pull. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PullToRefreshListViewTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void loadsMoreAtTheEndAndRefreshesOnAPull() {
        Activity main = Screens.login("13800000001", "123456");
        Peer friend = Peer.login("13800000003");
        for (int i = 1; i <= 13; i++) {
            friend.send("F00.59", "id", "3", "type", "2", "content", "评论" + i);
        }
        // as PublicUtils opens a post from a feed row
        DynamicDetailActivity detail = Screens.open(DynamicDetailActivity.class,
                new Intent(main, DynamicDetailActivity.class).putExtra("id", "3").putExtra("userid", "10001"));
        Screens.run(1000);
        List<?> rows = detail.getViewListData();
        ListView list = find(detail.getWindow().getDecorView(), ListView.class);
        // Of the 13 comments, 12 fit on the first page, leaving one for the load at the end.
        assertEquals(12, rows.size());

        list.scrollListBy(list.getHeight() * 10);
        Screens.run(1500);
        assertEquals(13, rows.size());

        friend.send("F00.59", "id", "3", "type", "2", "content", "最新的评论");
        // The pull is made from the top of the list, so the list is first scrolled back up by the
        // same overshoot.
        list.scrollListBy(-list.getHeight() * 10);
        Screens.run(500);
        pullDown(find(detail.getWindow().getDecorView(), PullToRefreshListView.class));
        Screens.run(1500);
        // There are now 14 comments, yet the list shows 12: a refresh replaces the rows with a new
        // first page and does not append.
        assertEquals(12, rows.size());
        // The newest comment is first, so the refreshed page lists newer comments ahead of older
        // ones.
        assertEquals("最新的评论", ((DynamicVo) rows.get(0)).getContent());
    }

    /** A finger drags the list down from its top by a third of the screen and lets go. */
    private static void pullDown(View v) {
        // The finger goes down at a quarter of the height and moves down a thirtieth of the height
        // ten times, 16 ms apart, then lifts a third lower. For example, with a height of 600 it
        // starts at 150, moves 20 px per step and lifts at 350.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 4f;
        touch(v, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(v, t + 16 * i, MotionEvent.ACTION_MOVE, x, y + i * v.getHeight() / 30f);
        }
        touch(v, t + 200, MotionEvent.ACTION_UP, x, y + v.getHeight() / 3f);
    }

    private static void touch(View v, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(time - 200, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Checks a view before its children and then searches the children in order, depth first,
     * returning the first instance of the type or null if none matches.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
