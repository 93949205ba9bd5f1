/*
 * Covers private tailoring from the hot tab: the level check, buying the top privilege with coins,
 * then browsing artists, opening one artist's profile and album, and starting a chat. The test
 * first gives the user 50000 coins on the server, is turned away by the check, buys 至尊特权, and taps
 * the tailoring entry again. The grid helper finds the artist grid in the screen's view tree,
 * since the test looks it up by shape and not by id.
 */
package com.torbetra.longtutu.ui.dream.tailor;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.im.ConversationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * D5: private tailoring from the hot tab, behind its check (user type 3 at level 5): 小龙 buys the top
 * privilege from the coins he bought first, then browses the artists, opens one's profile and album and asks the
 * sales assistant.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DreamTailor2ActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    /**
     * Depth-first search for the first GridView that is shown. Hidden grids, such as ones on pages
     * that aren't showing, are skipped, and null comes back if none is shown.
     */
    private static GridView grid(View v) {
        if (v instanceof GridView && v.isShown()) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = grid(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    @Test
    public void buysTheLevelThenTailors() {
        Device.bought("users", "userid", "10001", "account", "50000");
        Activity main = Screens.login("13800000001", "123456");
        Screens.tap(main, R.id.iv_dream_custom);
        // Without the level, tapping the entry opens a dialog that asks the user to buy first, and
        // no screen.
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.find(ask, "您的等级不够，请先购买") != null);
        Screens.tap(ask, "确定");
        Activity privilege = Screens.next(1000);
        Screens.run(1000);
        // The buy control is taken as the first child of the card that holds the 至尊特权 text.
        ViewGroup card = (ViewGroup) Screens.find(privilege.getWindow().getDecorView(), "至尊特权").getParent();
        Screens.tap(card.getChildAt(0));
        Screens.run(1000);
        // The purchase is paid from the coins given above; without them this toast wouldn't read
        // "购买成功".
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());

        Screens.tap(main, R.id.iv_dream_custom);
        Activity tailor = Screens.next(1000);
        Screens.run(1000);
        GridView artists = grid(tailor.getWindow().getDecorView());
        // Exactly one artist is listed.
        assertEquals(1, artists.getCount());
        Screens.tap(artists.getChildAt(0).findViewById(R.id.cover_simg));
        Activity baby = Screens.next(1000);
        Screens.run(1000);
        assertTrue(Screens.texts(baby).contains("阿杰"));
        // The artist's album pager holds 2 pictures.
        assertEquals(2, ((ViewPager) baby.findViewById(R.id.viewpager)).getAdapter().getCount());
        Screens.tap(baby, R.id.tv_tailor);
        Activity chat = Screens.next(1000);
        assertTrue(chat instanceof ConversationActivity);
        // The chat opens with intent data that names user 10005.
        assertTrue(chat.getIntent().getData().toString(), chat.getIntent().getData().toString().contains("10005"));

        Screens.back();
        Screens.back();
        // Three backs leave the chat, the profile and the tailoring list, returning to the main
        // screen.
        Screens.back();
        Screens.tap(main, R.id.iv_dream_custom); // a second time: the cached first page comes at once
        Activity again = Screens.next(1000);
        Screens.run(1000);
        // The second opening must again show the one artist.
        assertEquals(1, grid(again.getWindow().getDecorView()).getCount());
    }
}
