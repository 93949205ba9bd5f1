/*
 * Checks a dream's detail screen against a local LongtutuServer: the picture pager and its
 * counter, opening the pictures full screen at the one tapped, collecting, and sharing. The test
 * logs in, opens dream "1", and goes through these steps in order on that same detail. Collecting
 * is checked from a count of "0" to "1", so it expects the dream not to be collected yet.
 */
package com.torbetra.longtutu.ui.dream;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.publicUse.PicAndVideoActivity;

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

/** A dream's detail: its pictures (full screen from the one tapped) and scenic spots, collect (F00.86) and share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DreamDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void showsCollectsAndShares() {
        Activity main = Screens.login("13800000001", "123456");
        PublicUtils.goDreamDetail(main, "1");
        Activity detail = Screens.next(2000);
        Screens.run(1000);
        String shown = Screens.texts(detail);
        // The counter "1/3" means the first of three pictures is showing.
        assertTrue(shown, shown.contains("1/3") && shown.contains("向往：三亚") && shown.contains("南山寺"));

        ViewPager pictures = (ViewPager) detail.findViewById(R.id.viewpager);
        // Passing false jumps without animation, so the pager is already on the second picture
        // when the counter is read.
        pictures.setCurrentItem(1, false); // swiped to the second picture, then tapped: full screen from there
        Screens.run(100);
        assertTrue(Screens.texts(detail).contains("2/3"));
        for (int i = 0; i < pictures.getChildCount(); i++) {
            // Only the page whose left edge equals the pager's scroll offset is on screen, so only
            // its picture is tapped. Here that is the second picture.
            if (pictures.getChildAt(i).getLeft() == pictures.getScrollX()) {
                Screens.tap(pictures.getChildAt(i).findViewById(R.id.banner_image));
            }
        }
        Activity full = Screens.next(1000);
        assertTrue(full instanceof PicAndVideoActivity);
        ViewPager pages = (ViewPager) full.findViewById(R.id.view_pager);
        assertEquals(3, pages.getAdapter().getCount());
        // The full screen pager holds all 3 pictures and opens at index 1, the one that was
        // tapped.
        assertEquals(1, pages.getCurrentItem());
        Screens.back();

        TextView collects = (TextView) detail.findViewById(R.id.tv_collets);
        assertEquals("0", collects.getText().toString());
        Screens.tap(collects);
        assertTrue(Screens.until(() -> "1".contentEquals(collects.getText()), 2000));

        Screens.tap(detail, R.id.btn_right);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.getWindow().getDecorView().findViewById(R.id.share_qq).performClick();
        Screens.run(500);
        // The test environment has no QQ, so choosing it ends in the "分享失败" toast.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
