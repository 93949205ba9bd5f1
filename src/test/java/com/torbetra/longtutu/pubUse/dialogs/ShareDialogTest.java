/*
 * Drives the share sheet under Robolectric against a local server that is started before each test
 * and stopped after it. Each test reaches a screen through real taps, opens its share button and
 * picks a platform in the dialog that appears. It then reads back what the dialog passed on by
 * reflecting into the share utility that ShareDialog keeps in a static field. The only answer
 * checked from a platform is its toast, and each one expects the reply for an app that is not
 * installed.
 */
package com.torbetra.longtutu.pubUse.dialogs;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.obnovan.umShareUtils.UMShareUtil;
import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.pubUse.QaWebViewActivity;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.dream.DreamDetailActivity;
import com.torbetra.longtutu.ui.live.LiveWatchActivityTest;
import com.torbetra.longtutu.ui.main.fragment.frist.FragmentDiscover;
import com.torbetra.longtutu.ui.main.fragment.frist.FragmentHot2;
import com.torbetra.longtutu.ui.userHome.OthersUserHomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sharing a user's card, a dream, an H5 page and a live room through the share sheet (none of the five apps is on this device). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareDialogTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    /** 阿梅's card to each of the five platforms: each answers that its app is missing. */
    @Test
    public void aUsersCardToTheFivePlatforms() throws Exception {
        FragmentActivity main = (FragmentActivity) Screens.login("13800000001", "123456");
        ListView hot = Screens.list(Screens.fragment(main, FragmentHot2.class).getView());
        Screens.scrollTo(hot, "带你玩转三亚");
        Screens.tap(hot, "带你玩转三亚");
        Activity home = Screens.next(2000);
        assertTrue(home instanceof OthersUserHomePageActivity);
        Screens.run(1000);
        // platforms and answers are parallel arrays, so index i of one pairs with index i of the
        // other: QQ, Qzone and Sina expect 分享失败, and both WeChat entries expect the missing-WeChat
        // text. Reordering one array without the other breaks the loop's checks.
        int[] platforms = {R.id.share_qq, R.id.share_qzone, R.id.share_sina, R.id.share_weixin, R.id.share_weixin_quan};
        String[] answers = {"分享失败", "分享失败", "分享失败", "您未安装微信或版本不支持", "您未安装微信或版本不支持"};
        for (int i = 0; i < platforms.length; i++) {
            // QQ, Qzone and Sina all answer with the same text, so without this reset the previous
            // round's toast would satisfy this round's wait at once.
            ShadowToast.reset();
            // The sheet is opened again in every round, and the platform button is looked up in
            // the dialog shown after this tap.
            Screens.tap(home, R.id.iv_share);
            Screens.tap(Screens.dialog().findViewById(platforms[i]));
            // A final copy lets the lambda capture this round's answer, because the loop index i
            // cannot be captured.
            final String answer = answers[i];
            assertTrue(answer, Screens.until(() -> answer.equals(ShadowToast.getTextOfLatestToast()), 2000));
            // The card is checked after every platform, so all five must leave the same title and
            // the link ending in the user's id on the shared utility.
            assertEquals("阿梅的直播名片", card("title"));
            assertTrue(card("contentUrl").endsWith("userid=10002"));
        }
    }

    /** A dream names its place; an H5 page shares its own title and text; a live room links to its page on the server. */
    @Test
    public void aDreamAPageAndALiveRoom() throws Exception {
        FragmentActivity main = (FragmentActivity) Screens.login("13800000001", "123456");
        Screens.tap(main.getWindow().getDecorView(), "动态");
        View discover = Screens.fragment(main, FragmentDiscover.class).getView();
        // The discover feed loads from the server, so the test waits for a known post before it
        // taps into the list.
        assertTrue(Screens.until(() -> Screens.find(discover, "第一次发动态") != null, 5000));

        Screens.tap(Screens.list(discover), "阿梅很贴心");
        Activity dream = Screens.next(2000);
        assertTrue(dream instanceof DreamDetailActivity);
        Screens.run(1000);
        Screens.tap(dream, R.id.btn_right);
        Screens.tap(Screens.dialog().findViewById(R.id.share_qq));
        assertEquals("小龙想去梦想之地三亚，诚意邀请你一起", card("title"));
        assertTrue(card("contentUrl").endsWith("dreamid=1"));
        Screens.back();

        ViewPager banners = (ViewPager) discover.findViewById(R.id.viewPager);
        Activity page = null;
        // Banners are tried in order until one opens a QaWebViewActivity. Any other screen a
        // banner opens is closed with back, so the next tap starts from discover again. The loop
        // also ends when the children run out, and the assertion after it then fails.
        for (int i = 0; i < banners.getChildCount() && !(page instanceof QaWebViewActivity); i++) {
            Screens.tap(banners.getChildAt(i).findViewById(R.id.banner_image));
            page = Screens.next(1000);
            if (page != null && !(page instanceof QaWebViewActivity)) {
                Screens.back();
            }
        }
        assertTrue(page instanceof QaWebViewActivity);
        WebView web = (WebView) page.findViewById(R.id.video_webview);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        // An error followed by a finish plays back a failed load of the page's own URL, and the
        // assertion after it checks that the screen shows its error text.
        Shadows.shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host not found", url);
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals("error text after a failed load", View.VISIBLE, page.findViewById(R.id.tv_load_error).getVisibility());
        Screens.tap(page, R.id.btn_right);
        Screens.tap(Screens.dialog().findViewById(R.id.share_sina));
        // Title and text come from the H5 page, not from a fixed card, so they match the banner's
        // page.
        assertEquals("夏日筑梦季", card("title"));
        assertEquals("和追梦人一起去看海", card("content"));
        Screens.back();

        // The second user creates the room with the text 海边直播, and the id in the response body
        // becomes the last part of the expected link.
        String room = Device.call("13800000002", "F00.37", "text", "海边直播").getAsJsonObject("body").get("id").getAsString();
        Device.wifi();
        Activity watch = LiveWatchActivityTest.enter(main, "海边直播");
        Screens.tap(watch, R.id.live_botton_share);
        Screens.tap(Screens.dialog().findViewById(R.id.share_qq));
        assertEquals(System.getProperty("longtutu.server") + "share/live.html?showid=" + room, card("contentUrl"));
    }

    /** A field of the card that the share dialog handed to the share SDK last. */
    private static String card(String field) throws Exception {
        // A wrong field name throws NoSuchFieldException and fails the test. setAccessible lets
        // the read through whatever the field's access is, and the cast requires the field to hold
        // a String.
        Field f = UMShareUtil.class.getDeclaredField(field);
        f.setAccessible(true);
        return (String) f.get(ShareDialog.umShareUtil);
    }
}
