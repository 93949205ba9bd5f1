package com.torbetra.longtutu.ui.main.fragment.frist;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbetra.longtutu.Peer;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's three feeds (热门, 动态, 关注) as the logged-in user 10001 sees them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFeedsTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    /** Hot users with the head area, then 动态 with banner, sex filter, like and paging both ways, then 关注. */
    @Test
    public void homeFeeds() {
        FragmentActivity main = (FragmentActivity) Screens.login("13800000001", "123456");
        View hot = Screens.fragment(main, FragmentHot2.class).getView();
        assertTrue(Screens.until(() -> Screens.find(hot, "离线") != null, 5000));
        assertNotNull(Screens.find(hot, "导游服务"));
        ListView hotList = Screens.list(hot);
        assertNotNull(Screens.scrollTo(hotList, "阿梅"));
        assertNotNull(Screens.scrollTo(hotList, "阿杰"));
        assertEquals(4, ((ViewPager) hot.findViewById(R.id.vp_video)).getAdapter().getCount());

        // 动态: the banner and everyone's posts; the filter 只看男生 leaves out 阿梅's
        Screens.tap(main.getWindow().getDecorView(), "动态");
        View discover = Screens.fragment(main, FragmentDiscover.class).getView();
        assertTrue(Screens.until(() -> Screens.find(discover, "第一次发动态") != null, 5000));
        assertTrue(Screens.until(() -> discover.findViewById(R.id.ll_videos_head_root).getVisibility() == View.VISIBLE, 5000));
        ListView list = Screens.list(discover);
        assertNotNull(Screens.scrollTo(list, "今天的亚龙湾"));
        Screens.toTop(list);
        Screens.tap(discover, "不限男女");
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.tap(pop.getContentView(), "只看男生");
        Screens.run(1000);
        Screens.pullUp(list);
        assertNull(Screens.find(list, "今天的亚龙湾"));

        // like 阿杰's post: the row shows the count the server answers
        TextView like = (TextView) Screens.row(list, "丽江下雨了").findViewById(R.id.tv_flower);
        assertEquals("0", like.getText().toString());
        Screens.tap(like);
        assertTrue(Screens.until(() -> "1".equals(like.getText().toString()), 5000));

        // 阿杰 posts 12 more: a pull-down shows a first page of them, a pull-up brings the older posts again
        Peer jie = Peer.login("13800000003");
        for (int i = 1; i <= 12; i++) {
            jie.send("F00.26", "type", "1", "content", "新帖" + i);
        }
        Screens.toTop(list);
        Screens.pullDown(list);
        assertTrue(Screens.until(() -> Screens.find(list, "新帖12") != null, 5000));
        assertEquals(12, Screens.rows(list));
        assertNotNull(Screens.scrollTo(list, "丽江下雨了"));
        assertEquals(15, Screens.rows(list));

        // 关注: the posts of the people 10001 follows, not their own, paged the same way
        Screens.tap(main.getWindow().getDecorView(), "关注");
        View follow = Screens.fragment(main, FragmentFollow.class).getView();
        assertTrue(Screens.until(() -> Screens.find(follow, "新帖12") != null, 5000));
        ListView followList = Screens.list(follow);
        assertEquals(12, Screens.rows(followList));
        assertNotNull(Screens.scrollTo(followList, "今天的亚龙湾"));
        assertNull(Screens.find(followList, "第一次发动态"));
        Peer.login("13800000002").send("F00.26", "type", "1", "content", "阿梅的新帖");
        Screens.toTop(followList);
        Screens.pullDown(followList);
        assertTrue(Screens.until(() -> Screens.find(followList, "阿梅的新帖") != null, 5000));
    }
}
