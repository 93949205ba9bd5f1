/*
 * Checks paging on the 我的动态 list against a local server started before each test and stopped after
 * it. Two accounts are used: a UI login and a Peer login for the same number. Posts are added
 * through F00.26 before the screen opens, and the test expects a first page of 12, then the 13th
 * row after scrolling to the end, with no duplicate ids and no footer left. Once every row is
 * held, more posts on the server must not make the list grow. Screens.run lets the app handle
 * queued work and replies between steps.
 */
package com.obnovan.base.paging.listwrap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torbetra.longtutu.Peer;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.userHome.dynamic.MyDynamicListActivity;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The paging rule of a list screen (LoadDataWrap through CommonPagingList), on 我的动态, 12 rows a page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommonPagingListTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void asksForTheNextPageAndNoMoreOnceItHoldsTotalRows() {
        Activity main = Screens.login("13800000001", "123456");
        Peer me = Peer.login("13800000001");
        for (int i = 1; i <= 11; i++) { // 2 seeded + 11 = 13
            me.send("F00.26", "type", "1", "content", "动态" + i);
        }
        MyDynamicListActivity screen = Screens.open(MyDynamicListActivity.class, new Intent(main, MyDynamicListActivity.class));
        Screens.run(1000);
        List<?> rows = screen.getViewListData();
        ListView list = listView(screen.getWindow().getDecorView());
        // There are 13 posts and a page holds 12, so exactly one row remains for the next request.
        assertEquals(12, rows.size());

        toEnd(list);
        assertEquals(13, rows.size());
        Set<String> ids = new HashSet<String>();
        for (Object row : rows) {
            ids.add(((DynamicVo) row).getId());
        }
        // Collecting ids catches a second page that repeats rows from the first, which would still
        // give 13 rows but fewer than 13 distinct ids.
        assertEquals(13, ids.size());
        // With every row held, the loading footer must be gone.
        assertEquals(0, list.getFooterViewsCount());

        // all rows are held: reaching the end again asks for nothing, though the server now has more
        for (int i = 12; i <= 23; i++) {
            me.send("F00.26", "type", "1", "content", "动态" + i);
        }
        toEnd(list);
        assertEquals(13, rows.size());
    }

    /** Scrolls to the last row, which binds it, and lets the app answer. */
    private static void toEnd(ListView list) {
        // Scrolling ten list heights overshoots to the bottom. The second scroll reaches the new
        // end after rows appended by the first load, so one call covers a load and a check that
        // nothing more comes.
        list.scrollListBy(list.getHeight() * 10);
        Screens.run(1500);
        list.scrollListBy(list.getHeight() * 10);
        Screens.run(1500);
    }

    /**
     * Searches depth first and returns the first ListView met, or null if none exists; a null
     * result would make the caller fail on getHeight.
     */
    static ListView listView(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = listView(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

