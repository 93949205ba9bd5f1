package com.torbetra.longtutu.ui.userHome.privilege;

import android.app.Activity;

import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.userHome.MeTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * My privileges (我的 → 我的特权), opened or renewed there through Alipay (left unpaid), and from there the
 * tiers (查看 → DreamPrivilegeActivity): a tier at or below my level is refused, a higher one is paid from the
 * balance (F00.51), which drops, and my privileges then show it in use.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPrivilege2ActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void buyATierFromTheBalance() {
        Device.bought("users", "userid", "10001", "level", "1", "account", "50000");
        Activity main = MeTab.open("13800000001");
        Activity mine = MeTab.grid(main, "我的特权");
        assertTrue(MeTab.rows(mine).toString(), MeTab.rows(mine).contains("黄金特权 | 88元/3个月 | 三个月88元 | 尚未开通 | 开通"));
        // opening (or renewing) one on this screen is paid from outside: Alipay leaves it unpaid
        Screens.tap(mine.findViewById(R.id.tv_open));
        MeTab.inDialog(R.id.ll_dialog_alipay);
        assertTrue(Screens.until(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()), 3000));

        Screens.tap(mine, R.id.tv_check);
        Activity tiers = Screens.next(3000);
        Screens.run(1500);
        Screens.tap(tiers, R.id.level_photo5);
        assertEquals("您已是1等级了，不能再购买了", ShadowToast.getTextOfLatestToast());
        Screens.tap(tiers, R.id.level_photo4);
        assertTrue(Screens.until(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals("41200", UserInfoPreUtil.getInstance(tiers).getSpUserAccount());
        assertEquals("41200", MeTab.post("13800000001", "F00.53").getAsJsonObject("body").get("account").getAsString());

        MeTab.back(tiers, mine, false);
        MeTab.back(mine, main, false);
        mine = MeTab.grid(main, "我的特权");
        assertTrue(MeTab.rows(mine).toString(), MeTab.rows(mine).contains("黄金特权 | 88元/3个月 | 三个月88元 | 使用中 | 已开通"));
    }
}
