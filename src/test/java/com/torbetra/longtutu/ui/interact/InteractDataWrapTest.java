package com.torbetra.longtutu.ui.interact;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.torbetra.longtutu.Peer;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.rongClouds.IMHelper;
import com.torbetra.longtutu.server.LongtutuServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * D 33: the interaction assistant's IM messages pop up, one after the other, a red packet to grab
 * (F00.108) and a quiz that leads to its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractDataWrapTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        RongIMClient.getInstance().disconnect();
        LongtutuServer.stop();
    }

    @Test
    public void redPacketThenQuizPopUp() {
        announce("2", "2");
        announce("4", "1");
        Screens.login("13800000001", "123456");

        Dialog bag = shown(R.id.tv_rob);
        Screens.tap(bag.findViewById(R.id.tv_rob));
        Screens.run(1000);
        Dialog won = shown(R.id.tv_money);
        assertEquals("100", ((TextView) won.findViewById(R.id.tv_money)).getText().toString());
        Screens.tap(won.findViewById(R.id.iv_close));

        Dialog quiz = shown(R.id.tv_quiz);
        assertEquals("这是哪座古都？", ((TextView) quiz.findViewById(R.id.tv_title)).getText().toString());
        Screens.tap(quiz.findViewById(R.id.tv_quiz));
        assertTrue(Screens.next(1000) instanceof QuizPhotoActivity);
    }

    /** A red packet that others emptied: the grab fails with the server's word and the next pop-up still comes. */
    @Test
    public void emptiedRedPacketLetsTheNextPopUpCome() {
        for (String mobile : new String[]{"13800000002", "13800000003", "13800000004"}) {
            Peer.login(mobile).send("F00.108", "id", "2");
        }
        announce("2", "2");
        announce("4", "1");
        Screens.login("13800000001", "123456");

        Screens.tap(shown(R.id.tv_rob).findViewById(R.id.tv_rob));
        Screens.run(1000);
        assertEquals("红包已被抢光", ShadowToast.getTextOfLatestToast());
        shown(R.id.tv_quiz);
    }

    /** The back key on a quiz pop-up lets the next pop-up come, as its close does. */
    @Test
    public void backOnAQuizLetsTheNextPopUpCome() {
        announce("4", "1");
        announce("4", "1");
        Screens.login("13800000001", "123456");

        Dialog quiz = shown(R.id.tv_quiz);
        quiz.onBackPressed();
        assertNotSame(quiz, shown(R.id.tv_quiz));
    }

    /** The interaction assistant (the operator's side of the IM) tells 小龙 of an interaction (1) or a red packet (2). */
    private static void announce(String id, String kind) {
        TextMessage m = new TextMessage("新的互动");
        m.setExtra("{\"id\":\"" + id + "\",\"type\":\"" + kind + "\",\"starttime\":\""
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\"}");
        Peer.message(IMHelper.INTERACT_ID, Conversation.ConversationType.SYSTEM, m);
    }

    /** The pop-up that is showing with this view, once the app has shown it. */
    private static Dialog shown(int id) {
        Dialog[] d = new Dialog[1];
        assertTrue("pop-up with " + id, Screens.until(() -> {
            for (Dialog x : ShadowDialog.getShownDialogs()) {
                if (x.isShowing() && x.findViewById(id) != null) {
                    d[0] = x;
                }
            }
            return d[0] != null;
        }, 8000));
        return d[0];
    }
}
