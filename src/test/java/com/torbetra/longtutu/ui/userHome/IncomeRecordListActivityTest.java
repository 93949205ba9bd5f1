/*
 * Checks that one gift sent by another user shows on the receiver's gift list and, as income, on
 * her income records. The gift is posted straight to the server. The receiver then walks the me
 * tab's grid in the app, going back to the hub between the two screens.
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A dreamer's gifts (我的 → 我的礼物) and income records (我的收益 → 收益记录). */
@RunWith(RobolectricTestRunner.class)
public class IncomeRecordListActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void giftAndIncomeRecords() {
        // The 30 coins bought match the +30 that the gift record below asserts for three flowers
        // (nums 3).
        Device.bought("users", "userid", "10001", "account", "30");
        MeTab.post("13800000001", "F00.51", "pid", "5", "gift", "1", "friend", "10002", "nums", "3", "paramid", "3");
        Activity main = MeTab.open("13800000002");
        Activity gifts = MeTab.grid(main, "我的礼物");
        String shown = Screens.texts(gifts);
        assertTrue(shown, shown.startsWith("收礼记录") && shown.contains("小龙 | 送你 鲜花*3 | +30萝卜币"));
        // Resumes the hub as the system would, because the next grid tap reads the hub's own grid.
        MeTab.back(gifts, main, false);

        Activity income = MeTab.grid(main, "我的收益");
        Screens.tap(income, R.id.tv_income_record);
        Activity records = Screens.next(3000);
        // Gives the records screen time to load its rows from the server before the title and
        // texts are read.
        Screens.run(1500);
        assertEquals("收益记录", MeTab.text(records, R.id.title));
        assertTrue(Screens.texts(records), Screens.texts(records).contains("奖你 鲜花筑梦金30"));
    }
}
