package com.obnovan.base.widgets.viewpageindicator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.ui.userguide.UserLoginActivity;
import com.torbetra.longtutu.ui.userguide.UserWelcomeAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The guide's dots follow its pager, and a swipe past the last page, which the indicator reports, ends the guide. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CirclePageIndicatorTest {

    private static final int FILL = 0xFFD4BE68;

    @Before
    public void setUp() {
        UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication()).clearSpUserInfo();
    }

    @Test
    public void dotFollowsThePagerAndSwipingPastTheEndEndsTheGuide() {
        Activity guide = Screens.open(UserWelcomeAppActivity.class, new Intent());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.welcome_viewpager);
        CirclePageIndicator dots = (CirclePageIndicator) guide.findViewById(R.id.indicator_welcome);
        assertEquals(dotX(dots, 4, 0), fillX(dots), 1);

        // mid-swipe the dot stands between the pages as far as the pager has moved
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        float moved = pager.getScrollX() / (float) pager.getWidth();
        assertTrue(moved > 0.1f);
        assertEquals(dotX(dots, 4, moved), fillX(dots), 1);

        pager.setCurrentItem(3, false);
        Screens.run(100);
        assertEquals(dotX(dots, 4, 3), fillX(dots), 1);

        swipeLeft(pager);
        assertEquals(UserLoginActivity.class, Screens.next(1000).getClass());
    }

    /** Where the centre of the dot for this pager position is drawn, of count dots. */
    private static float dotX(View dots, int count, float position) {
        float step = 4 * 3 * dots.getResources().getDisplayMetrics().density;
        return dots.getWidth() / 2f - (count - 1) * step / 2 + position * step;
    }

    /** The centre of the run of fill-coloured pixels across the middle of the indicator. */
    private static float fillX(View dots) {
        Bitmap b = Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888);
        dots.draw(new Canvas(b));
        int first = -1;
        int last = -1;
        for (int x = 0; x < b.getWidth(); x++) {
            if (b.getPixel(x, dots.getHeight() / 2) == FILL) {
                first = first < 0 ? x : first;
                last = x;
            }
        }
        assertTrue("a filled dot", first >= 0);
        return (first + last) / 2f;
    }

    /** A finger flings the pager to the left, and the pager settles. */
    private static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        float x = v.getWidth() * 0.8f;
        touch(v, t, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 6; i++) {
            touch(v, t, t + 10 * i, MotionEvent.ACTION_MOVE, x - i * v.getWidth() / 10f, y);
        }
        touch(v, t, t + 70, MotionEvent.ACTION_UP, x - 0.6f * v.getWidth(), y);
        Screens.run(1000);
    }

    private static void touch(View v, long down, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
