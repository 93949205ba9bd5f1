/*
 * Drives one user through another's home page end to end: profile sections, trips, liking a post,
 * unfollowing, sharing, chatting and blocking. Some data is seeded (a finished order with a
 * comment), and some is sent by a peer logged in as the owner (a photo upload and a post). Then
 * the app logs in as 10001 and reaches the page from the hot list. Later steps lean on earlier
 * ones: the page ListView taken at the start is reused after each return, and the block comes last
 * because it turns away the follow tap.
 */
package com.torbetra.longtutu.ui.userHome;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.Peer;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.main.fragment.frist.FragmentHot2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** 小龙 (10001) opens 阿梅's home page from the hot list and acts on it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OthersHomePageTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void someonesHomePage() {
        // This finished order from 10001 to 10002, with its comment, is what shows below as the
        // entry 小龙:阿梅很贴心 and as 小龙 on the trips screen.
        Device.bought("orders", "orderno", "D900", "buyer", "10001", "owner", "10002", "dreamid", "1", "begindate", "2016-09-01",
                "enddate", "2016-09-02", "money", "600", "status", "5", "comment", "阿梅很贴心，行程安排得很好");
        Peer mei = Peer.login("13800000002");
        // The key returned by mei.upload is passed on with F00.88, which gives the single photo
        // that the photo_view count checks.
        mei.send("F00.88", "type", "2", "key", mei.upload("1", new byte[]{1, 2, 3}));
        mei.send("F00.26", "type", "1", "content", "阿梅的第二帖");
        FragmentActivity main = (FragmentActivity) Screens.login("13800000001", "123456");
        ListView hot = Screens.list(Screens.fragment(main, FragmentHot2.class).getView());
        Screens.scrollTo(hot, "带你玩转三亚");
        Screens.tap(hot, "带你玩转三亚");
        Activity home = Screens.next(2000);
        assertTrue(home instanceof OthersUserHomePageActivity);

        // head, profile, photos, dreams, trips and posts
        ListView page = Screens.list(home.getWindow().getDecorView());
        // Waits on the ID line because the page fills in from the server after it opens.
        assertTrue(Screens.until(() -> Screens.find(page, "ID:10002") != null, 5000));
        assertEquals("阿梅", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertNotNull(Screens.find(page, "职业：导游"));
        assertNotNull(Screens.find(page, "已绑定"));
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.photo_view)).getAdapter().getItemCount());
        assertNotNull(Screens.scrollTo(page, "陪你在三亚看日出"));
        assertNotNull(Screens.scrollTo(page, "小龙:阿梅很贴心"));
        Screens.tap(page, "更多");
        Activity trips = Screens.next(2000);
        assertTrue(trips instanceof OthersTripListActivity);
        assertTrue(Screens.until(() -> Screens.find(trips.getWindow().getDecorView(), "小龙") != null, 5000));
        Screens.back();

        // like her new post
        Screens.scrollTo(page, "阿梅的第二帖");
        TextView like = (TextView) Screens.row(page, "阿梅的第二帖").findViewById(R.id.tv_flower);
        Screens.tap(like);
        // A fresh post's count starts at 0 and reads 1 once the server has answered the like.
        assertTrue(Screens.until(() -> "1".equals(like.getText().toString()), 5000));

        // unfollow her: her fans count goes down
        Screens.toTop(page);
        TextView fans = (TextView) home.findViewById(R.id.tv_fans_num);
        // Only 10001 follows her here, so she has one fan; unfollowing after confirming the dialog
        // leaves 0.
        assertEquals("1", fans.getText().toString());
        Screens.tap(home, R.id.iv_follow);
        Screens.tap(Screens.dialog(), "确定");
        assertTrue(Screens.until(() -> "0".equals(fans.getText().toString()), 5000));

        // share her card: the sheet offers the platforms; QQ is not on this device
        Screens.tap(home, R.id.iv_share);
        assertNotNull(Screens.find(Screens.dialog(), "分享至："));
        Screens.tap(Screens.dialog().findViewById(R.id.share_qq));
        assertTrue(Screens.until(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()), 2000));

        // chat with her
        Screens.tap(home, R.id.ll_contact);
        Activity chat = Screens.next(2000);
        assertEquals("ConversationActivity", chat.getClass().getSimpleName());
        Screens.back();

        // block her: after that she cannot be followed from here, and her messages no longer reach me
        Screens.tap(home, R.id.btn_right);
        Screens.tap(Screens.dialog(), "加黑");
        Screens.tap(Screens.dialog(), "确定");
        assertTrue(Screens.until(() -> "已拉黑".equals(ShadowToast.getTextOfLatestToast()), 5000));
        Screens.tap(home, R.id.iv_follow);
        // Once she is blocked, the follow tap gives this toast instead of following.
        assertEquals("你已将对方拉黑,如需解除，则通过：+设置-黑名单", ShadowToast.getTextOfLatestToast());
        Peer.message("10002", Conversation.ConversationType.PRIVATE, new TextMessage("在吗"));
        // Connecting as 10001 after the peer's message was sent, then running the looper, gives
        // any delivery its chance before the count is read. A count of 0 means the message did not
        // arrive.
        RongIMClient.connect("im-10001", null);
        Screens.run(100);
        assertEquals(0, RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "10002").size());
    }
}
