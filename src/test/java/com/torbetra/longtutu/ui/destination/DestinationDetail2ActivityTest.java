/*
 * Walks the destination tab through the real screens against a local LongtutuServer. The first
 * test switches between the overseas and domestic pages, opens a destination, sends a flower, then
 * opens one review and answers it. The second test opens a destination's detail directly, writes a
 * review with a star rating and a photo, and checks that the detail then shows it. Each test logs
 * in first, and both rely on the server started in setUp and stopped in tearDown.
 */
package com.torbetra.longtutu.ui.destination;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.userHome.dynamic.DestinationCommentDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The destination tab: domestic and overseas lists, a destination's detail with its reviews, a review's
 * detail where it is liked and answered, and a new review with stars and a photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DestinationDetail2ActivityTest {

    /**
     * Each test gets its own server, started before the test and stopped after it, so the screens
     * always talk to a running backend.
     */
    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    /** Taps a tab of the destination tab and lets its pager scroll there. */
    private static void tab(ViewPager pages, String name) {
        Screens.tap((View) pages.getParent(), name);
        // Tapping a tab only starts the pager's scroll. computeScroll has to be called again and
        // again, with time run in between (40 rounds of 50), or the pager can stay between pages
        // and show the texts of both.
        for (int i = 0; i < 40; i++) {
            Screens.run(50);
            pages.computeScroll();
        }
    }

    @Test
    public void browsesLikesAndAnswersAReview() {
        Activity main = Screens.login("13800000001", "123456");
        Screens.tap(main, R.id.tv_tab_destination);
        ViewPager pages = (ViewPager) main.findViewById(R.id.destination_viewpager);
        tab(pages, "国外");
        String abroad = Screens.texts(main);
        // The overseas page must show 京都 and not 三亚, which proves the pager settled on that page
        // rather than keeping the domestic list in view.
        assertTrue(abroad, abroad.contains("京都") && !abroad.contains("三亚"));
        tab(pages, "国内");
        Screens.tap(pages, "三亚");

        Activity detail = Screens.next(1000);
        Screens.run(1000);
        String shown = Screens.texts(detail);
        assertTrue(shown, shown.contains("亚龙湾") && shown.contains("阿梅") && shown.contains("三亚太美了，推荐"));
        TextView flower = (TextView) detail.findViewById(R.id.tv_flower);
        Screens.tap(flower);
        // The flower count starts below 1 and must read "1" within 2000 once the server answers
        // the tap.
        assertTrue(Screens.until(() -> "1".contentEquals(flower.getText()), 2000));

        Screens.tap(detail.getWindow().getDecorView(), "三亚太美了");
        Activity review = Screens.next(1000);
        assertTrue(review instanceof DestinationCommentDetailActivity);
        Screens.type(review, R.id.msg_content_edit, "下次一起去");
        Screens.tap(review, R.id.msg_send_btn);
        TextView input = (TextView) review.findViewById(R.id.msg_content_edit);
        // A sent reply both empties the input box and shows up in the review's own list; checking
        // only one of these could pass before the send finished.
        assertTrue(Screens.until(() -> input.length() == 0 && Screens.texts(review).contains("下次一起去"), 3000));
        Screens.back();
        TextView replies = (TextView) detail.findViewById(R.id.tv_reply);
        // After going back, the destination's detail has to count the new answer as one reply on
        // that review.
        assertEquals("1", replies.getText().toString());
    }

    @Test
    public void writesAReviewWithStarsAndAPhoto() throws Exception {
        Screens.login("13800000001", "123456");
        Activity detail = Screens.open(DestinationDetail2Activity.class,
                new Intent().putExtra("id", "2").putExtra("title", "丽江")); // as the tab's row opens it
        Screens.run(1000);
        Screens.tap(detail, R.id.iv_comment);
        Activity write = Screens.next(1000);
        Screens.type(write, R.id.et_content, "古城的夜晚很美");
        RatingBar stars = (RatingBar) write.findViewById(R.id.ratingbar);
        // A rating of 0 still gets a label, "很不好", so an empty rating is shown and not left blank.
        stars.setRating(0); // dragged down to no star at all
        assertTrue(Screens.texts(write).contains("很不好"));
        stars.setRating(4);
        assertTrue(Screens.texts(write).contains("好"));
        GridView photos = (GridView) write.findViewById(R.id.gv_photo);
        // Time is run first so the grid has laid out its first cell, since getChildAt(0) is read
        // right after.
        Screens.run(100);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        Device.takePhoto(write, false);
        // The grid goes from one cell to two once the taken photo is added.
        assertTrue(Screens.until(() -> photos.getCount() == 2, 5000));
        Screens.tap(write, R.id.btn_right);
        assertTrue(Screens.until(write::isFinishing, 5000));

        Screens.back();
        Screens.run(1000);
        assertTrue(Screens.texts(detail).contains("古城的夜晚很美"));
        // The review's 4 stars and its single photo both have to come back in the detail's first
        // review.
        assertEquals(4f, ((RatingBar) detail.findViewById(R.id.ratingbar)).getRating(), 0f);
        assertEquals(1, ((GridView) detail.findViewById(R.id.gv_photo)).getCount());
    }
}
