/*
 * Robolectric tests, with native graphics, of going live from the publish menu on the home tab's
 * 动态 page. The first broadcasts as 13800000002. Meanwhile Device.call sends server requests for
 * other phones to list and join the room, be muted, leave, send a gift and follow. The test then
 * checks the end screen's counts and deletes the recording. The second signs up a new user,
 * expects the photo upload screen first, and then a refusal to go live. The third skips
 * Device.wifi and expects a 2G notice with no new screen. startAndLogin, openLiveFromMenu and
 * noSharing are the shared steps.
 */
package com.torbetra.longtutu.ui.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.userguide.UserStartAppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Going live from the publish menu (PublicUtils.startPublishLive and its checks): the photo first when I have
 * none, the broadcast with the streamer stand-in (F00.37, F00.41), muting a viewer, the end (F00.40), the
 * summary and deleting the recording (F00.46).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LivePublishActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void goLiveMuteAViewerEndSeeTheSummaryAndDeleteTheRecording() throws Exception {
        // Phone 13800000002 is the broadcaster; the end-screen figures below are fed by calls from
        // the other phones.
        Activity main = startAndLogin("13800000002");
        // Wi-Fi is set before the menu is opened; the 2G test leaves it out and gets the notice
        // instead.
        Device.wifi();
        Activity publish = openLiveFromMenu(main);
        assertEquals(LivePublishActivity.class, publish.getClass());
        // Share boxes are cleared before the start tap, because a box kept from the last broadcast
        // stays ticked.
        noSharing(publish);
        Screens.type(publish, R.id.start_publish_title, "三亚日落");
        Screens.tap(publish, R.id.start_publish_state);
        // The close button showing is the sign that the broadcast has started.
        assertTrue(Screens.until(() -> publish.findViewById(R.id.live_botton_close).isShown(), 5000));
        // Takes the first room in 13800000001's F00.36 list as this broadcast's room.
        String room = Device.call("13800000001", "F00.36").getAsJsonObject("body").getAsJsonArray("detail").get(0)
                .getAsJsonObject().get("id").getAsString();
        // The same query gives videotype "1" while live and, further down, "2" once the broadcast
        // has ended.
        assertEquals("1", Device.call("13800000001", "F00.38", "id", room, "join", "2").getAsJsonObject("body").get("videotype").getAsString());

        Device.call("13800000004", "F00.38", "id", room, "join", "1");
        android.support.v7.widget.RecyclerView viewers = (android.support.v7.widget.RecyclerView) publish.findViewById(R.id.person_list);
        // After 13800000004 calls F00.38 with join "1", the viewer list must reach one row within
        // 3000 ms.
        assertTrue(Screens.until(() -> viewers.getChildCount() == 1, 3000));
        Screens.png(publish, "LivePublishActivity");
        // The viewer's photo opens a card dialog, which must show that viewer's name.
        Dialog card = Device.dialogOf(viewers.getChildAt(0).findViewById(R.id.user_photo));
        assertTrue(Screens.find(card.getWindow().getDecorView(), "助理小王") != null);
        Dialog manage = Device.dialogOf(card.findViewById(R.id.user_manage));
        // Card, then manage, then the banned option, then confirm with the left button of the
        // dialog that opens.
        Screens.tap(Device.dialogOf(manage.findViewById(R.id.tv_banned)).findViewById(R.id.left_button));
        assertTrue(Screens.until(() -> !card.isShowing(), 3000));
        // After the mute, that viewer's comment request must come back with header result "-33".
        assertEquals("-33", Device.call("13800000004", "F00.135", "showid", room, "content", "hi")
                .getAsJsonObject("header").get("result").getAsString());
        Device.call("13800000004", "F00.38", "id", room, "join", "0");
        // F00.38 with join "0" must clear the viewer row.
        assertTrue(Screens.until(() -> viewers.getChildCount() == 0, 3000));
        // Sets 10001's account to 30 before the gift call; the end screen's user_addm_numbers is
        // expected to read 30.
        Device.bought("users", "userid", "10001", "account", "30");
        Device.call("13800000001", "F00.51", "pid", "5", "gift", "1", "nums", "3", "index", "1", "friend", "10002", "paramid", room, "type", "1");
        // 13800000004 follows 10002, which the end screen is expected to count as one new fan.
        Device.call("13800000004", "F00.32", "fuid", "10002", "type", "1");

        Screens.tap(publish, R.id.live_botton_close);
        Screens.tap(Device.dialog().findViewById(R.id.left_button));
        Activity end = Screens.next(3000);
        assertEquals(LiveEndActivity.class, end.getClass());
        // One viewer over the broadcast.
        assertEquals("1", ((TextView) end.findViewById(R.id.live_person_numbers)).getText().toString());
        assertEquals("30", ((TextView) end.findViewById(R.id.user_addm_numbers)).getText().toString());
        assertEquals("1", ((TextView) end.findViewById(R.id.user_addfans_numbers)).getText().toString());
        assertEquals("2", Device.call("13800000001", "F00.38", "id", room, "join", "2").getAsJsonObject("body").get("videotype").getAsString());
        Screens.tap(end, R.id.live_delete);
        // Deleting the recording finishes the end screen.
        assertTrue(end.isFinishing());
        // After the delete, the room query returns header result "-36" instead of a body.
        assertEquals("-36", Device.call("13800000001", "F00.38", "id", room, "join", "2").getAsJsonObject("header").get("result").getAsString());
    }

    @Test
    public void withoutAPhotoIUploadOneFirstAndTheServerDecidesWhoMayGoLive() throws Exception {
        // A freshly signed-up user, with no photo on the server yet.
        Device.signUp("13900000009");
        // a phone where nobody was logged in yet (the app's store outlives the tests before this one)
        com.torbetra.longtutu.base.prefUser.UserInfoPreUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).clearSpUserInfo();
        Activity main = startAndLogin("13900000009");
        Device.wifi();
        Activity upload = openLiveFromMenu(main);
        // Without a photo, the menu leads to the upload screen instead of the broadcast screen.
        assertEquals(UploadPublishImageActivity.class, upload.getClass());
        Device.dialogOf(upload.findViewById(R.id.live_upload_publish_select));
        Device.pickFromAlbumAndClip(upload);
        Screens.tap(upload, R.id.live_upload_publish_select);
        // Tapping select again after the album pick and clip submits the photo; the screen
        // finishing marks success.
        assertTrue(Screens.until(upload::isFinishing, 5000));
        String photo = Device.call("13900000009", "F00.87").getAsJsonObject("body").get("photo").getAsString();
        // The server's F00.87 reply must now hold a .jpg photo path.
        assertTrue(photo, photo.endsWith(".jpg"));
        Screens.back();

        Activity publish = openLiveFromMenu(main);
        assertEquals(LivePublishActivity.class, publish.getClass());
        noSharing(publish);
        // This user may not go live, so the start tap opens a refusal dialog, and its single
        // button closes the publish screen.
        Dialog refused = Device.dialogOf(publish.findViewById(R.id.start_publish_state));
        assertTrue(Screens.find(refused.getWindow().getDecorView(), "您暂无直播权限") != null);
        Screens.tap(refused.findViewById(R.id.single_button));
        assertTrue(Screens.until(publish::isFinishing, 2000));
    }

    @Test
    public void onAMobileNetworkOf2GTheBroadcastDoesNotStart() {
        Activity main = startAndLogin("13800000002");
        // No Device.wifi call in this test, which the notice below relies on.
        Screens.tap(main.findViewById(R.id.main_viewpager), "动态");
        Screens.tap(main.findViewById(R.id.iv_publish));
        Screens.run(700);
        Dialog notice = Device.dialogOf(main.findViewById(R.id.tv_pub_live));
        assertTrue(Screens.find(notice.getWindow().getDecorView(), "2G") != null);
        // Nothing may open after the notice.
        assertTrue(Screens.next(1000) == null);
    }

    /** Unticks the share platform (the share apps are not on this device), whichever the last broadcast kept. */
    private static void noSharing(Activity publish) {
        // All five share boxes are checked, and each ticked one is tapped to clear it.
        for (int id : new int[]{R.id.radio_button_share_wechat, R.id.radio_button_share_wxcircle, R.id.radio_button_share_sina,
                R.id.radio_button_share_qq, R.id.radio_button_share_qzone}) {
            if (((android.widget.CheckBox) publish.findViewById(id)).isChecked()) {
                Screens.tap(publish, id);
            }
        }
    }

    /** The app's start (which fetches the live switch, F00.92, and goes on to the guide) and then the log-in; the hub. */
    private static Activity startAndLogin(String mobile) {
        Screens.open(UserStartAppActivity.class, new Intent());
        // Waits up to 5000 ms for the screen that follows the start screen, before logging in.
        Screens.next(5000);
        return Screens.login(mobile, "123456");
    }

    /** On the home tab's 动态 page: the publish button, then 直播 in its menu; the screen that opens. */
    private static Activity openLiveFromMenu(Activity main) {
        // Switches to the home tab first, since an earlier visit may have left another tab
        // showing.
        Screens.tap(main.findViewById(R.id.tv_tab_main));
        Screens.tap(main.findViewById(R.id.main_viewpager), "动态");
        View publish = main.findViewById(R.id.iv_publish);
        assertTrue(publish.isShown());
        Screens.tap(publish);
        // Gives the publish menu 700 ms to appear before tv_pub_live is checked and tapped.
        Screens.run(700);
        assertTrue(main.findViewById(R.id.tv_pub_live).isShown());
        Screens.tap(main, R.id.tv_pub_live);
        Activity next = Screens.next(3000);
        // Fails here when the tap opened nothing.
        assertFalse(next == null);
        return next;
    }
}
