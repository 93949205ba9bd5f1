/*
 * Exchanges coins for goods in the coin mall, reached from the hot tab's service strip, against a
 * local LongtutuServer. The test first submits an order with no coins and expects it to be
 * refused. It then sets the balance on the server to exactly the price and submits the same form
 * again, checks the resulting order screen, and finds the item in the user's own exchanges.
 */
package com.torbetra.longtutu.ui.goods;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The coin mall from the hot tab: exchange coins for goods (not beyond the balance), the order, and my exchanges. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class GoodsRechargeActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void exchangesCoinsForGoods() {
        Activity main = Screens.login("13800000001", "123456"); // no coins
        RecyclerView strip = (RecyclerView) main.findViewById(R.id.service_view);
        // The mall is the fourth item of the strip, position 3. The holder there must be bound for
        // its image to be tapped.
        Screens.tap(strip.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.img)); // the mall, id "0"
        Activity mall = Screens.next(1000);
        Screens.run(1500);
        assertTrue(Screens.texts(mall).contains("定制旅行背包"));
        Screens.tap(mall.getWindow().getDecorView(), "旅行颈枕");

        Activity exchange = Screens.next(1000);
        Screens.type(exchange, R.id.et_name, "小龙");
        Screens.type(exchange, R.id.et_addr, "深圳南山");
        Screens.type(exchange, R.id.et_phone, "13800000001");
        // Two pillows cost 1000 coins in all, more than the empty balance.
        Screens.type(exchange, R.id.et_num, "2"); // 1000 coins
        Screens.tap(exchange, R.id.tv_submit);
        Screens.run(1000);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // A refused exchange shows "余额不足" and opens no screen, so the filled-in form stays for the
        // retry.
        assertNull(Screens.follow());
        // A balance of exactly 1000 covers the order, so a balance equal to the cost is enough.
        Device.bought("users", "userid", "10001", "account", "1000");
        Screens.tap(exchange, R.id.tv_submit);

        Activity order = Screens.next(2000);
        Screens.run(1000);
        String shown = Screens.texts(order);
        // The order must show the item, the 1000 coins, the quantity ×2 and the address that was
        // typed.
        assertTrue(shown, shown.contains("龙币兑换商品成功") && shown.contains("兑换：旅行颈枕") && shown.contains("1000")
                && shown.contains("×2") && shown.contains("深圳南山"));
        Screens.back();
        Screens.back();
        // The mall's right button opens the list of the user's exchanges.
        Screens.tap(mall, R.id.btn_right);
        Activity mine = Screens.next(1000);
        Screens.run(1500);
        assertTrue(Screens.texts(mine).contains("旅行颈枕"));
        Screens.tap(mine.getWindow().getDecorView(), "旅行颈枕");
        assertTrue(Screens.next(1000) instanceof GoodsRechargeOrderActivity);
    }
}
