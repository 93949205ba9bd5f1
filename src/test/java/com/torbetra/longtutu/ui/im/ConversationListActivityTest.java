/*
 * Robolectric test of the inbox. Messages are queued from three private senders and from a SYSTEM
 * conversation before log-in. The test then checks each row's unread count and preview, and opens
 * the SYSTEM row into the interaction list. It also ignores all unread, deletes one conversation,
 * and finally opens a chat picture and saves it. The server is started and stopped around the
 * test, with the IM client disconnected first. rowView, row and contains find an inbox row by a
 * TextView whose text equals a given string, and find returns the first ListView under a view.
 */
package com.torbetra.longtutu.ui.im;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetra.longtutu.LocalStorageUtil;
import com.torbetra.longtutu.Peer;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.interact.InteractListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** S4, S5: the inbox with unread counts, ignore all unread, delete one, the interaction assistant row; save a chat picture. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListActivityTest {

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
    public void inboxCountsIgnoresDeletesAndSavesAPicture() throws Exception {
        // Created first so that its file URI can go into the image message and its length can be
        // compared with the saved copy at the end.
        File picture = picture();
        // before 小龙 logs in: 阿杰 sends a text and a picture, 阿梅 a text, the interaction assistant a notice
        Peer.message("10003", Conversation.ConversationType.PRIVATE, new TextMessage("晚上一起吃饭？"));
        // Sent after the text, so this picture is 10003's latest message and becomes the row's
        // preview.
        Peer.message("10003", Conversation.ConversationType.PRIVATE, new ImageMessage(Uri.fromFile(picture), null));
        Peer.message("10002", Conversation.ConversationType.PRIVATE, new TextMessage("三亚见"));
        // A SYSTEM-type conversation from 100001, whose row opens the interaction list below.
        Peer.message("100001", Conversation.ConversationType.SYSTEM, new TextMessage("新的互动来了"));

        Activity main = Screens.login("13800000001", "123456");
        // Waits for the current user id to become 10001 rather than for a connection status, so
        // the inbox is read as the right user.
        assertTrue("IM connected", Screens.until(() -> "10001".equals(RongIMClient.getInstance().getCurrentUserId()), 8000));
        PublicUtils.goConversationActivity(main);
        Activity inbox = Screens.next(2000);
        assertTrue(String.valueOf(inbox), inbox instanceof ConversationListActivity);
        Screens.run(1000);
        // Two unread for 10003 (a text and a picture); the preview shows the latest, the picture
        // as [图片].
        assertEquals("2", row(inbox, "阿杰", R.id.unread_number));
        assertEquals("[图片]", row(inbox, "阿杰", R.id.msg_contant));
        // One unread text from 10002.
        assertEquals("1", row(inbox, "阿梅", R.id.unread_number));

        // the assistant's row opens the interaction list and reads its notice
        Screens.tap(rowView(inbox, "新的互动来了"));
        assertTrue(Screens.next(1000) instanceof InteractListActivity);
        // Three left of four unread: opening the SYSTEM row read only its one notice.
        assertEquals(3, RongIMClient.getInstance().getTotalUnreadCount());

        // The inbox is reopened with its own intent, since the interaction list is now on top.
        inbox = Screens.open(ConversationListActivity.class, inbox.getIntent());
        Screens.tap(inbox, R.id.btn_right); // 忽略未读
        Screens.run(500);
        assertEquals(0, RongIMClient.getInstance().getTotalUnreadCount());
        // row gives "" when the count view is hidden, so "" here means no badge.
        assertEquals("", row(inbox, "阿杰", R.id.unread_number));

        // item_right inside the row is the delete control.
        Screens.tap(rowView(inbox, "三亚见").findViewById(R.id.item_right)); // 删除
        Screens.run(500);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(inbox), !Screens.texts(inbox).contains("三亚见"));

        // open the chat with 阿杰, tap his picture, save it
        Screens.tap(rowView(inbox, "[图片]"));
        Activity chat = Screens.next(5000);
        assertTrue(String.valueOf(chat), chat instanceof ConversationActivity);
        Screens.run(500);
        ListView messages = find(chat.getWindow().getDecorView());
        // Waits for more than one message row; position 1 is taken to be the picture, which was
        // sent after the text.
        assertTrue(Screens.until(() -> messages.getChildCount() > 1, 5000));
        messages.performItemClick(messages.getChildAt(1), 1, 1);
        Activity photo = Screens.next(5000);
        assertTrue(String.valueOf(photo), photo instanceof PhotoActivity);
        Screens.run(1000);
        Screens.tap(photo, R.id.btn_right); // 保存
        assertEquals("文件保存成功！", ShadowToast.getTextOfLatestToast());
        // Lists the .jpg files in the app's storage path; the match is on exact byte length with
        // the original PNG, so the test expects the saved copy to hold the same bytes.
        File[] saved = new File(LocalStorageUtil.getInstance(photo).getSdcardAbsolutePath()).listFiles((d, n) -> n.endsWith(".jpg"));
        assertTrue(java.util.Arrays.stream(saved).anyMatch(f -> f.length() == picture.length()));
    }

    /** The text of a view in the inbox row that shows this text. */
    private static String row(Activity inbox, String text, int id) {
        TextView v = (TextView) rowView(inbox, text).findViewById(id);
        // A hidden view counts as empty text rather than its stale content.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    /**
     * Only rows the ListView has laid out are searched (getChildCount), so a row scrolled off
     * screen is not found.
     */
    private static View rowView(Activity inbox, String text) {
        ListView list = find(inbox.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + Screens.texts(inbox));
    }

    private static boolean contains(View v, String text) {
        // An exact match of the whole text, not a substring.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth-first, returning the first ListView met, or null when the tree holds none.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    private static File picture() throws Exception {
        File f = File.createTempFile("chat", ".png");
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xffcc6633);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
