/*
 * Checks the two contact screens a dreamer reaches from the me tab. Her group leader, opened from
 * the header, offers both call and chat. Her butler, opened from the grid, has the chat entry
 * hidden. MeTab.back is called twice to return to the hub, because the grid lives there.
 */
package com.torbetra.longtutu.ui.userHome;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.im.ConversationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A dreamer's group leader (我的 → 我的组长), messaged and called, and her butler (贴身管家). */
@RunWith(RobolectricTestRunner.class)
public class MyGroupLeaderActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void myLeaderToChatAndCall() {
        Activity main = MeTab.open("13800000002");
        Activity leader = MeTab.header(main, R.id.user_dream_layout);
        assertTrue(Screens.texts(leader), Screens.texts(leader).contains("团长老李 | QQ:10005 | 微信:laoli"));

        Screens.tap(leader, R.id.ll_call_him);
        // The call is not a screen of the app, so it is read as the next started intent rather
        // than with Screens.next.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000005", call.getDataString());

        Screens.tap(leader, R.id.ll_message_him);
        Activity chat = Screens.next(3000);
        assertTrue(chat instanceof ConversationActivity);
        // The chat is addressed by the targetId query parameter of the intent's data uri: the
        // leader 10005, whose number was dialled above.
        assertEquals("10005", chat.getIntent().getData().getQueryParameter("targetId"));
        MeTab.back(chat, leader, false);
        MeTab.back(leader, main, false);

        Activity butler = MeTab.grid(main, "贴身管家");
        assertTrue(Screens.texts(butler), Screens.texts(butler).contains("助理小王 | QQ:10004 | 微信:xiaowang"));
        assertEquals(View.GONE, butler.findViewById(R.id.ll_message_him).getVisibility());
    }
}
