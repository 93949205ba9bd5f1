/*
 * Opens the full-screen viewer from two places against a local server. From a post's photo grid in
 * the feed, the pages can be turned and no delete button shows. From the user's own album in the
 * profile editor, one item is deleted in the viewer and the other from the video player. Before
 * login the test uploads a video and then a photo and adds both to the album. After each delete it
 * counts the album entries the server returns.
 */
package com.torbetra.longtutu.ui.publicUse;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.Peer;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.live.Mp4PlayerActivity;
import com.torbetra.longtutu.ui.main.fragment.FragmentSelf;
import com.torbetra.longtutu.ui.main.fragment.frist.FragmentDiscover;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Photos and videos full screen: someone's post photos to look at; my album's photo and video, which I delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PicAndVideoActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void viewFullScreenAndDeleteMine() throws Exception {
        Peer me = Peer.login("13800000001");
        // The video is uploaded and added first, so the photo added after it is newer.
        me.send("F00.88", "type", "3", "key", me.upload("2", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}));
        Thread.sleep(1100); // the photo a second newer: the album shows it first
        me.send("F00.88", "type", "2", "key", me.upload("1", new byte[]{1, 2, 3}));
        FragmentActivity main = (FragmentActivity) Screens.login("13800000001", "123456");

        // 阿梅's two photos in the feed: both to page through, none to delete
        Screens.tap(main.getWindow().getDecorView(), "动态");
        View discover = Screens.fragment(main, FragmentDiscover.class).getView();
        assertTrue(Screens.until(() -> Screens.find(discover, "第一次发动态") != null, 5000));
        ListView feed = Screens.list(discover);
        Screens.scrollTo(feed, "今天的亚龙湾");
        GridView photos = (GridView) Screens.row(feed, "今天的亚龙湾").findViewById(R.id.gv_photo);
        // Clicking the second photo must open the viewer on page 1 of the post's two.
        photos.performItemClick(photos.getChildAt(1), 1, 0);
        Activity viewer = Screens.next(2000);
        assertTrue(viewer instanceof PicAndVideoActivity);
        ViewPager pages = (ViewPager) viewer.findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        // btn_right is hidden for someone else's photos, so nothing there can be deleted.
        assertEquals(View.GONE, viewer.findViewById(R.id.btn_right).getVisibility());
        Screens.back();

        // my album (profile editor): the newest, a photo, full screen; delete it, then the video from its player
        Screens.tap(main, R.id.tv_tab_self);
        Screens.run(1000);
        Screens.tap(Screens.fragment(main, FragmentSelf.class).getView().findViewById(R.id.iv_edit));
        Activity edit = Screens.next(2000);
        RecyclerView album = (RecyclerView) edit.findViewById(R.id.photo_view);
        // Waits until the album list has laid out three children. The child at index 1 is the
        // newest item, the photo.
        assertTrue(Screens.until(() -> album.getChildCount() == 3, 5000));
        Screens.tap(album.getChildAt(1));
        Activity mine = Screens.next(2000);
        assertTrue(mine instanceof PicAndVideoActivity);
        ViewPager minePages = (ViewPager) mine.findViewById(R.id.view_pager);
        assertEquals(2, minePages.getAdapter().getCount());
        Screens.tap(mine, R.id.btn_right);
        assertTrue(Screens.until(() -> minePages.getAdapter().getCount() == 1, 5000));
        // The server agrees that one album entry is left, the video.
        assertEquals(1, Device.call("13800000001", "F00.90").getAsJsonObject("body").getAsJsonArray("detail").size());
        // The remaining page is the video. Tapping its player opens Mp4PlayerActivity, whose
        // btn_right deletes it and finishes the player.
        Screens.tap(minePages.findViewById(R.id.player_view));
        Activity player = Screens.next(2000);
        assertTrue(player instanceof Mp4PlayerActivity);
        Screens.tap(player, R.id.btn_right);
        assertTrue(Screens.until(player::isFinishing, 5000));
        Screens.back();
        // Back closes the viewer, and the server's album list is now empty.
        assertTrue(mine.isFinishing());
        assertEquals(0, Device.call("13800000001", "F00.90").getAsJsonObject("body").getAsJsonArray("detail").size());
    }
}
