/*
 * Robolectric tests of the private chat screen reached from another user's home page, each run
 * against a LongtutuServer that setUp starts and tearDown stops, with the IM client disconnected
 * first. One test raises user 10001 to level 1 and sends a text and a picture to user 10003. It
 * then connects the same IM client as im-10003 to check that both messages arrived unread. The
 * other leaves 10001 without the chat privilege and expects exactly one purchase prompt that leads
 * to MyPrivilege2Activity, and no conversation on the peer's side. openChat holds the shared
 * log-in and navigation steps, and button, find and all locate widgets by walking the view tree.
 */
package com.torbetra.longtutu.ui.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.userHome.OthersUserHomePageActivity;
import com.torbetra.longtutu.ui.userHome.privilege.MyPrivilege2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S3: private chat from someone's home page (私信), behind the level / chat-privilege check. */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    @Before
    public void setUp() throws Exception {
        // Started before every test and stopped after it, so each test talks to a server started
        // for that test alone.
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        // Disconnects before the server stops, so the next test's log-in starts from a
        // disconnected client rather than the im-10003 identity a test may have switched to.
        RongIMClient.getInstance().disconnect();
        LongtutuServer.stop();
    }

    /** 小龙 (level 1, bought) writes to 阿杰 (level 0): a text and a picture that 阿杰's IM then holds, unread. */
    @Test
    public void sendsTextAndPictureThatThePeerReceives() throws Exception {
        // Writes level 1 for user 10001 into the server's data before log-in; the second test,
        // which skips this, shows that a send without it hits the privilege prompt instead.
        Device.bought("users", "userid", "10001", "level", "1");
        // Phone 13800000001 logs in as user 10001, as the peer-side lookups of conversation
        // "10001" further down rely on.
        Activity chat = openChat("13800000001", "10003");
        assertTrue(Screens.texts(chat), Screens.texts(chat).contains("阿杰"));

        EditText input = find(chat.getWindow().getDecorView(), EditText.class);
        input.setText("你好，丽江下雨了吗？");
        Screens.tap(button(chat, "发送"));
        Screens.run(500);
        // An emptied input box is the sign that the send path accepted the text.
        assertEquals("", input.getText().toString());

        Screens.tap(button(chat, "图片"));
        // Tapping the picture button must start an activity for result; the test reads that
        // pending intent and answers it itself, so no real picker runs.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Hands back a file URI of a freshly written PNG as if the user had picked it.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(chat))));
        Screens.run(500);
        String shown = Screens.texts(chat);
        assertTrue(shown, shown.contains("你好，丽江下雨了吗？") && shown.contains("[图片]"));

        // 阿杰 on his own device
        RongIMClient.connect("im-10003", null);
        Screens.run(200);
        // The conversation is looked up by the sender's id, since it is now seen from the
        // receiver's side.
        Conversation c = RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "10001");
        // Two unread messages: one text and one picture, with nothing opened yet as 10003.
        assertEquals(2, c.getUnreadMessageCount());
        List<Message> got = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "10001");
        // Relies on getMessages returning the messages in the order sent: index 0 the text, index
        // 1 the image.
        assertEquals("你好，丽江下雨了吗？", ((TextMessage) got.get(0).getContent()).getContent());
        // A non-empty local file shows that the picture's bytes reached the peer, not only the
        // message.
        assertTrue(new File(((ImageMessage) got.get(1).getContent()).getLocalUri().getPath()).length() > 0);
    }

    /** 小龙 (level 0, no chat privilege) writing to 阿杰 (level 0) gets one purchase prompt that leads to buying it. */
    @Test
    public void withoutChatPrivilegeOffersItsPurchase() {
        // No Device.bought call, so 10001 keeps the level the server starts with.
        Activity chat = openChat("13800000001", "10003");
        EditText input = find(chat.getWindow().getDecorView(), EditText.class);
        input.setText("在吗");
        Screens.tap(button(chat, "发送"));

        List<Dialog> prompts = new java.util.ArrayList<>();
        // Scans every dialog shown so far; counting only those still showing with the exact prompt
        // text makes a second prompt for one tap fail the size check.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Closed dialogs are skipped before the lookup; dialogs without an R.id.toast view
            // give null and are skipped too.
            TextView text = d.isShowing() ? (TextView) d.findViewById(R.id.toast) : null;
            if (text != null && "普通用户请购买聊天特权（9.9元/月）".contentEquals(text.getText())) {
                prompts.add(d);
            }
        }
        assertEquals(1, prompts.size());
        Dialog prompt = prompts.get(0);
        // The left button is the one expected to lead to the privilege purchase screen.
        Screens.tap(prompt.findViewById(R.id.left_button));
        assertTrue(Screens.next(1000) instanceof MyPrivilege2Activity);

        RongIMClient.connect("im-10003", null);
        Screens.run(200);
        // A null conversation on the peer's side shows the blocked text never went out over the
        // IM.
        assertEquals(null, RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "10001"));
    }

    /** Logs in, waits for the IM, opens the peer's home page and taps 私信. */
    private static Activity openChat(String mobile, String peer) {
        Activity main = Screens.login(mobile, "123456");
        // Waits up to 8000 ms for the IM to reach CONNECTED, so that chat sends do not race the
        // connection.
        assertTrue("IM connected", Screens.until(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED, 8000));
        // The peer's home page is opened directly, with the peer's id in the "userid" extra.
        Activity home = Screens.open(OthersUserHomePageActivity.class, new Intent(main, OthersUserHomePageActivity.class).putExtra("userid", peer));
        Screens.run(1000);
        Screens.tap(home, R.id.ll_contact);
        Activity chat = Screens.next(2000);
        // The failure message is the string of whatever opened, or "null" when nothing did.
        assertTrue(String.valueOf(chat), chat instanceof ConversationActivity);
        Screens.run(500);
        return chat;
    }

    private static File picture(Activity a) throws Exception {
        // Written into the chat activity's cache dir as an 8x8 bitmap filled with one colour, so
        // it is small but non-empty for the peer-side length check.
        File f = new File(a.getCacheDir(), "chat.png");
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Returns the first Button, in the order all yields them, whose text equals the label exactly;
     * throws AssertionError when none matches.
     */
    private static Button button(Activity a, String text) {
        for (Button b : all(a.getWindow().getDecorView(), Button.class)) {
            if (text.contentEquals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Returns the first match in depth-first order, failing with the class's simple name when
     * there is none.
     */
    private static <T extends View> T find(View root, Class<T> cls) {
        List<T> l = all(root, cls);
        assertFalse(cls.getSimpleName(), l.isEmpty());
        return l.get(0);
    }

    /**
     * Pre-order walk: the view itself comes before its children, and each child subtree is visited
     * in index order; e.g. a LinearLayout holding an EditText and then a Button yields just
     * [EditText] for EditText.class.
     */
    private static <T extends View> List<T> all(View v, Class<T> cls) {
        List<T> out = new java.util.ArrayList<>();
        if (cls.isInstance(v)) {
            out.add(cls.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i), cls));
            }
        }
        return out;
    }
}
