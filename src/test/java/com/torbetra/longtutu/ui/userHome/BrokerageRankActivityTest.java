/*
 * Checks the brokerage ladder opened from the level badge on a dreamer's me tab, and buying an
 * upgrade. The test reads the ladder's text in order from top to bottom. It then taps an upgrade
 * and picks the ll_dialog_alipay option in the dialog. The cancelled payment must leave the level
 * unreached. The server is started before each test and stopped after it.
 */
package com.torbetra.longtutu.ui.userHome;

import android.app.Activity;

import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The brokerage ladder (a dreamer's level badge on the me tab) and buying an upgrade, which Alipay leaves unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BrokerageRankActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void ladderAndUpgrade() {
        // Account 13800000002 is the dreamer here, so its me tab shows the level badge.
        Activity ladder = MeTab.header(MeTab.open("13800000002"), R.id.ll_level);
        String shown = Screens.texts(ladder);
        // The texts come in screen order joined by " | ", so this one check covers both levels'
        // commission, bonus and upgrade price, and their order.
        assertTrue(shown, shown.contains("一级推广 | 佣金￥100/天   月榜加分5% | 升级+10 | 二级推广 | 佣金￥500/天   月榜加分10% | 升级+50"));

        Screens.tap(ladder.getWindow().getDecorView(), "升级+10");
        // Picks the ll_dialog_alipay option from the payment dialog the upgrade opens.
        MeTab.inDialog(R.id.ll_dialog_alipay);
        assertTrue(Screens.until(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()), 3000));
        Screens.run(1000);
        // The payment was cancelled, so no level on the ladder may show "已到达".
        assertFalse(Screens.texts(ladder).contains("已到达"));
    }
}
