/*
 * Exercises the income screen's withdrawal in three cases. A funded withdrawal stops at the WeChat
 * sign-in, and a short one is refused at once. A seeded deposit row appears in the withdrawal
 * records. Where the balance must stay unchanged, the test asks the server directly with F00.53,
 * so the check does not rest on the screen alone.
 */
package com.torbetra.longtutu.ui.userHome;

import android.app.Activity;

import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A dreamer's income (我的 → 我的收益), its withdrawal to WeChat and the withdrawal records. The withdrawal asks
 * WeChat's sign-in first; the sign-in stand-in answers as a phone without the WeChat app does, so nothing is
 * withdrawn.
 */
@RunWith(RobolectricTestRunner.class)
public class MineIncomeActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void withdrawToWeChatNeedsItsSignIn() {
        // a fan with 10000 coins bought sends the dreamer 10 sports cars of 1000 coins in her live room
        Device.bought("users", "userid", "10001", "account", "10000");
        // Ten of gift 3 to 10002 add up to the 10000 shown below, exactly the floor that the next
        // test's toast names.
        MeTab.post("13800000001", "F00.51", "pid", "5", "gift", "3", "friend", "10002", "nums", "10", "paramid", "3");
        Activity income = MeTab.grid(MeTab.open("13800000002"), "我的收益");
        assertEquals("10000", MeTab.text(income, R.id.tv_money));

        Screens.tap(income, R.id.tv_submit);
        Activity withdraw = Screens.next(3000);
        assertEquals("10000", MeTab.text(withdraw, R.id.user_account));
        Screens.type(withdraw, R.id.desp_num, "10000");
        Screens.tap(withdraw, R.id.tv_submit);
        Screens.run(1000);
        // The looper runs a second first so that the sign-in attempt can answer before its toast
        // is read.
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        // The money field in F00.53's reply is still 10000, so the failed sign-in withdrew
        // nothing.
        assertEquals("10000", MeTab.post("13800000002", "F00.53").getAsJsonObject("body").get("money").getAsString());
    }

    @Test
    public void withdrawingNeedsTenThousandCoins() {
        Activity income = MeTab.grid(MeTab.open("13800000002"), "我的收益");
        assertEquals("0", MeTab.text(income, R.id.tv_money));
        Screens.tap(income, R.id.tv_submit);
        Activity withdraw = Screens.next(3000);
        Screens.type(withdraw, R.id.desp_num, "1000");
        Screens.tap(withdraw, R.id.tv_submit);
        // This is read right after the tap with no run in between: 1000 is below the 10000 floor
        // and is refused straight away.
        assertEquals("可提现金额不足10000", ShadowToast.getTextOfLatestToast());
        Screens.run(1000);
        // After one more second of running, money is still 0, so nothing was sent later either.
        assertEquals("0", MeTab.post("13800000002", "F00.53").getAsJsonObject("body").get("money").getAsString());
    }

    @Test
    public void withdrawalRecords() {
        // Seeds one deposit row for 10003: 150.00 yuan for 15000 coins. The records screen splits
        // it into year, day and time columns, and as the only row it is also the running total.
        Device.bought("deposits", "id", "1", "userid", "10003", "money", "150.00", "coins", "15000", "state", "2", "createtime", "2016-09-01 12:30:00");
        Activity income = MeTab.grid(MeTab.open("13800000003"), "我的收益");
        Screens.tap(income, R.id.tv_withdrawal_record);
        Activity records = Screens.next(3000);
        Screens.run(1500);
        String shown = Screens.texts(records);
        assertTrue(shown, shown.contains("累计提现（元） | 150.00 | 2016年 | 09-01 | 12:30 | ¥150.00"));
    }
}
