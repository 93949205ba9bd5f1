package com.torbetra.longtutu.ui.publicUse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.service.ServiceDetailBuyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The banner of a service's photos on its detail: shown, and turning to the next photo by itself until its screen is gone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BannerListWrapTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void aServiceBannerShowsAndTurnsItsPhotos() {
        Screens.login("13800000001", "123456");
        Activity detail = Screens.open(ServiceDetailBuyActivity.class,
                new Intent().putExtra("id", "3").putExtra("userid", "10002")); // 阿梅's 三亚海边旅拍, two photos, as a category's list opens it
        Screens.run(1000);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_videos_head_root).getVisibility());
        ViewPager banner = (ViewPager) detail.findViewById(R.id.viewPager);
        assertEquals(2, ((com.obnovan.base.widgets.cycle.CyclePagerAdapter) banner.getAdapter()).getRealcount());
        int first = banner.getCurrentItem();
        Screens.run(3500);
        assertEquals(first + 1, banner.getCurrentItem());

        // turned, the screen is made anew: the old banner stops turning, the new one turns
        ViewPager turned = (ViewPager) Screens.recreate().findViewById(R.id.viewPager);
        Screens.run(3500);
        assertEquals(first + 1, banner.getCurrentItem());
        assertEquals(first + 1, turned.getCurrentItem());
    }
}
