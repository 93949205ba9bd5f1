package com.torbetra.longtutu.payUtils;

import android.app.Activity;

import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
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
 * Paying through PayFactory → DialogPay → PayRequestWarp, here for a coin pack on the recharge screen
 * (我的 → 龙币充值): Alipay (the billing stand-in) and WeChat (no WeChat app on the device) leave it
 * unpaid, the app says so and no coins come. Paying from the balance is in MyPrivilege2ActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFactoryTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void alipayLeavesTheRechargeUnpaid() {
        Activity recharge = MeTab.grid(MeTab.open("13800000001"), "龙币充值");
        assertTrue(Screens.texts(recharge), Screens.texts(recharge).contains("300 | 龙币 | ¥30"));
        Screens.tap(recharge.getWindow().getDecorView(), "¥30");
        MeTab.inDialog(R.id.ll_dialog_alipay);
        assertTrue(Screens.until(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // the order was made, and stays unpaid: the balance is what it was
        assertEquals("0", MeTab.post("13800000001", "F00.53").getAsJsonObject("body").get("account").getAsString());
        assertEquals("0", MeTab.text(recharge, R.id.user_account));
    }

    @Test
    public void wechatWithoutItsAppLeavesTheRechargeUnpaid() {
        Activity recharge = MeTab.grid(MeTab.open("13800000001"), "龙币充值");
        Screens.tap(recharge.getWindow().getDecorView(), "¥6");
        MeTab.inDialog(R.id.ll_dialog_weixin);
        assertEquals("您未安装微信或版本不支持", ShadowToast.getTextOfLatestToast());
        Screens.run(1000);
        assertEquals("0", MeTab.post("13800000001", "F00.53").getAsJsonObject("body").get("account").getAsString());
    }
}
