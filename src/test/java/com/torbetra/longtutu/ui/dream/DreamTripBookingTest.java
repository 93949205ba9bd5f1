/*
 * Goes through booking days of a dream trip, paying for it, picking the date and choosing a car,
 * against a local LongtutuServer. Device.bought sets user fields on the server before a test, such
 * as level and coin balance, and billOfDream logs in and taps to build the dream. The WeChatApi
 * shadow wraps the WeChat SDK's API so that the test can read the payment request the app sends,
 * while the SDK still answers it. The tests also check the rules that block a booking: the dream's
 * level, the car's level, and third-party payment that fails or is cancelled.
 */
package com.torbetra.longtutu.ui.dream;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.userHome.privilege.DreamPrivilegeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * D2–D4: from a dream's detail, book days of the trip, pay (from the coin balance), pick the date, see the
 * order and choose its car; the dream's level, the car's level and third-party payment stay in force.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp", shadows = DreamTripBookingTest.WeChatApi.class)
public class DreamTripBookingTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    /** 小龙 opens a dream (2: 阿杰 in 丽江, ¥500 a day; 1: 阿梅 in 三亚) and taps 我要筑梦. */
    private static Activity billOfDream(String dreamid) {
        Activity main = Screens.login("13800000001", "123456");
        PublicUtils.goDreamDetail(main, dreamid);
        Activity detail = Screens.next(2000);
        Screens.run(1000);
        Screens.tap(detail, R.id.tv_dreame_build);
        return detail;
    }

    @Test
    public void booksOneDayFromTheBalanceAndChoosesACar() {
        // The buyer gets level 1 and 50000 coins, and user 10003 gets level 1, so both the booking
        // and the car choice below are allowed at that level.
        Device.bought("users", "userid", "10001", "level", "1", "account", "50000");
        Device.bought("users", "userid", "10003", "level", "1");
        billOfDream("2");
        Activity bill = Screens.next(2000);
        Screens.tap(bill, R.id.iv_des);
        // After the coins are applied, the amount left to pay is "￥0.0".
        assertEquals("￥0.0", ((TextView) bill.findViewById(R.id.tv_pay_money)).getText().toString());
        Screens.tap(bill, R.id.tv_buy_sure);

        Activity date = Screens.next(2000);
        Screens.tap(date, R.id.iv_next_month);
        Screens.run(1000);
        GridView grid = (GridView) date.findViewById(R.id.gv_schedule);
        // Taps the grid cell whose day reads "10". Days of the next month are used so the date is
        // always in the future.
        for (int i = 0; i < grid.getChildCount(); i++) { // the 10th of next month
            if ("10".contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.tv_day)).getText())) {
                Screens.tap(grid.getChildAt(i));
            }
        }
        // One day was booked, so picking one date fills "1/1天".
        assertEquals("1/1天", ((TextView) date.findViewById(R.id.tv_days)).getText().toString());
        Screens.tap(date, R.id.tv_sure);

        Activity order = Screens.next(3000);
        Screens.run(1000);
        String shown = Screens.texts(order);
        // The order shows paid and waiting for the dreamer's confirmation, the booked day ending
        // in "-10", and ¥500 for that day.
        assertTrue(shown, shown.contains("支付成功，等待追梦人确认") && shown.contains("阿杰") && shown.contains("-10~")
                && shown.contains("￥500"));

        Screens.tap(order, R.id.select_car);
        Activity cars = Screens.next(2000);
        Screens.run(1000);
        Screens.tap(Screens.row(cars, "商务七座").findViewById(R.id.tv_select));
        // A car above the dreamer's level is refused with a toast and opens no screen, so the next
        // car can be tapped on the same list.
        assertEquals("追梦人的等级无法选择该车型", ShadowToast.getTextOfLatestToast());
        Screens.tap(Screens.row(cars, "舒适型轿车").findViewById(R.id.tv_select));
        Activity confirm = Screens.next(2000);
        Screens.type(confirm, R.id.et_name, "小龙");
        Screens.type(confirm, R.id.et_phone, "13800000001");
        Screens.type(confirm, R.id.et_addr, "丽江机场");
        Screens.type(confirm, R.id.et_addr_end, "丽江古城");
        Screens.tap(confirm, R.id.tv_date);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The year wheel is dragged by 2000 before OK, so the pickup date changes from what the
        // dialog shows first.
        Screens.drag(picker.findViewById(R.id.year), 2000);
        picker.findViewById(R.id.tv_ok).performClick();
        Screens.tap(confirm, R.id.tv_time);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Screens.tap(confirm, R.id.tv_confirm);
        Screens.run(1000);
        // Confirming the car's order finishes that screen; the two backs then return to the order,
        // which now names the car.
        assertTrue(confirm.isFinishing());
        Screens.back();
        Screens.back();
        assertEquals("舒适型轿车", ((TextView) order.findViewById(R.id.car_name)).getText().toString());

        // Opening the car list a second time must still list 商务七座.
        Screens.tap(order, R.id.select_car); // a second time: the cached first page comes at once
        Activity again = Screens.next(2000);
        Screens.run(1000);
        assertTrue(Screens.row(again, "商务七座") != null);
    }

    @Test
    public void alipayAndWeChatLeaveTheTripUnpaid() {
        Device.bought("users", "userid", "10001", "level", "1");
        billOfDream("2");
        Activity bill = Screens.next(2000);
        // Two days at ¥500 each with no coin balance gives ￥1000.0.
        assertEquals("￥1000.0", ((TextView) bill.findViewById(R.id.tv_pay_money)).getText().toString()); // two days, no coins to offset
        Screens.tap(bill, R.id.tv_buy_sure); // with Alipay, the default
        Screens.run(3000);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        // A cancelled payment opens no next screen and leaves the bill showing its pay button.
        assertNull(Screens.follow());
        assertTrue(Screens.texts(bill).contains("确认支付"));

        // WeChat's API gets the order's payment request; without the WeChat app it fails, and the order stays unpaid
        Screens.tap(bill, R.id.rb_weixin);
        Screens.tap(bill, R.id.tv_buy_sure);
        Screens.run(3000);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.follow());
        // Only the shadow sees the request, because the SDK itself fails without the WeChat app.
        PayReq req = (PayReq) WeChatApi.sent;
        assertEquals("Sign=WXPay", req.packageValue);
        // The request must carry a 32-digit uppercase hex signature, a partner id and a nonce that
        // aren't empty, and a timestamp made only of digits.
        assertTrue(req.sign, req.sign.matches("[0-9A-F]{32}") && !req.partnerId.isEmpty() && !req.nonceStr.isEmpty()
                && req.timeStamp.matches("\\d+"));
        // The order id is what follows the first two characters of prepayId; the order is then
        // looked up through F00.50.
        JsonObject order = Device.call("13800000001", "F00.50", "orderid", req.prepayId.substring(2)).getAsJsonObject("body");
        assertEquals("2", order.get("paytype").getAsString());
        assertEquals("0", order.get("openservice").getAsString());
    }

    @Test
    public void aDreamAboveMyLevelOffersTheUpgrade() {
        billOfDream("1"); // 小龙 holds no level
        assertNull(Screens.follow());
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.find(ask, "筑梦等级不够") != null);
        Screens.tap(ask, "确定");
        assertTrue(Screens.next(1000) instanceof DreamPrivilegeActivity);
    }

    /** Sees the requests that the app hands to WeChat's API; the SDK's own API answers them, as without the WeChat app. */
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXAPIFactory", isInAndroidSdk = false)
    public static class WeChatApi {
        /**
         * Holds the last request sent through any wrapped API. It is static and never reset, so a
         * test reads it only right after its own payment.
         */
        static BaseReq sent;

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId) {
            // The three-argument form with true gives the same API that the app's two-argument
            // call would get, so behaviour stays the same.
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true); // what the two-argument form makes
            // The proxy records the argument of sendReq and passes every call, that one included,
            // on to the SDK's API with the same result.
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, m, args) -> {
                if (m.getName().equals("sendReq")) {
                    sent = (BaseReq) args[0];
                }
                return m.invoke(api, args);
            });
        }
    }
}
