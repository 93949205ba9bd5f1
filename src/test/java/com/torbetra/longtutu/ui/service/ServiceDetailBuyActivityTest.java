/*
 * Checks services as a buyer finds them from the hot tab: a category list, a service's detail, the
 * same dreamer's other service, collecting, and booking with a start date. A seeded order before
 * login supplies the detail's comment, duration and cost. The date picker loop depends on the
 * dreamer serving only on some weekdays, so it moves one day at a time until the picker accepts
 * the date. Paying ends with the payment cancelled, so the pay screen stays open, and the
 * collected list is opened last to confirm the collection.
 */
package com.torbetra.longtutu.ui.service;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Services from the hot tab: a category's services, one's detail with its comments and the same dreamer's
 * other services, collect it (then in
 * my collected services), book hours and pay with Alipay, which leaves the order unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ServiceDetailBuyActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void browsesCollectsAndBooks() {
        // Seeds an order of 2 for service 1 so the detail has a comment to show and a time and
        // cost of 2 hours and 200.
        Device.bought("serviceorders", "orderid", "P900", "serviceid", "1", "userid", "10001", "nums", "2", "status", "1");
        Activity main = Screens.login("13800000001", "123456");
        RecyclerView strip = (RecyclerView) main.findViewById(R.id.service_view);
        // The strip item at adapter position 2 opens category "1"; if that item is not bound,
        // findViewHolderForAdapterPosition returns null and the tap fails.
        Screens.tap(strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.img)); // category "1"
        Activity category = Screens.next(1000);
        Screens.run(1000);
        Screens.tap(category.getWindow().getDecorView(), "三亚本地导游");

        Activity detail = Screens.next(1000);
        Screens.run(1500);
        String shown = Screens.texts(detail);
        // The cost follows from the price: the seeded order's 2 hours at ¥100/小时 give "费用：200元".
        assertTrue(shown, shown.contains("¥100/小时") && shown.contains("阿梅") && shown.contains("讲解很专业")
                && shown.contains("时间：2个小时") && shown.contains("费用：200元"));
        Screens.tap(detail.getWindow().getDecorView(), "接单"); // 阿梅's other service
        Activity other = Screens.next(1000);
        assertTrue(other instanceof ServiceDetailBuySecondActivity);
        assertTrue(Screens.until(() -> Screens.texts(other).contains("三亚海边旅拍"), 2000));
        Screens.back();
        TextView collects = (TextView) detail.findViewById(R.id.tv_collection_num);
        Screens.tap(collects);
        // Collecting raises the count on the detail to "1", the first collection of this service.
        assertTrue(Screens.until(() -> "1".contentEquals(collects.getText()), 2000));

        Screens.tap(detail, R.id.tv_buy);
        Activity pay = Screens.next(1000);
        Screens.type(pay, R.id.et_name, "小龙");
        Screens.type(pay, R.id.et_phone, "13800000001");
        Screens.tap(pay, R.id.tv_time_up);
        // After one tap on tv_time_up the total reads ¥200, which matches 2 hours at ¥100 an hour.
        assertTrue(Screens.texts(pay).contains("¥200"));
        Screens.tap(pay, R.id.tv_start_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Dragging the year wheel by 2000 moves the date about two years ahead, so the chosen day
        // is never in the past.
        Screens.drag(picker.findViewById(R.id.year), 2000); // two years on, then a day 阿梅 serves (Monday to Friday)
        View day = picker.findViewById(R.id.day);
        // A fifth of the wheel's height moves the day wheel roughly one item; it moves down in the
        // first half of the month and up in the second, so seven steps stay within the month. For
        // example, a wheel 500 px high gives a step of 100, or -100 after the 15th.
        int step = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) <= 15 ? day.getHeight() / 5 : -day.getHeight() / 5;
        // Any seven days in a row include a serving weekday, so the picker should close within
        // seven tries.
        for (int i = 0; i < 7 && picker.isShowing(); i++) {
            picker.findViewById(R.id.tv_ok).performClick();
            if (picker.isShowing()) {
                // Each refused try must be refused for the reason that the time is outside the
                // service hours and not for some other error.
                assertEquals("您选择的时间不在服务时间内", ShadowToast.getTextOfLatestToast());
                Screens.drag(day, step);
            }
        }
        assertFalse(picker.isShowing());
        // The accepted start date shows in year-month-day form, for example 2027-03-08.
        assertTrue(((TextView) pay.findViewById(R.id.tv_start_time)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        Screens.tap(pay, R.id.ll_ali);
        Screens.tap(pay, R.id.tv_buy);
        Screens.run(3000);
        // The cancelled payment leaves the order unpaid and the pay screen still open for another
        // try.
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        // Opened directly with an empty intent, as the me tab would open it, to confirm that the
        // collect made earlier reached the server.
        Activity mine = Screens.open(MineCollectServiceListActivity.class, new android.content.Intent()); // as the me tab opens it
        Screens.run(1000);
        assertTrue(Screens.texts(mine).contains("三亚本地导游"));
    }
}
