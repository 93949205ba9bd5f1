/*
 * Opens the car booking screen, taps the date field and checks the wheels in the dialog that
 * appears. The year wheel must hold three years starting with the current one, the month wheel
 * twelve months with the current month selected, and the day wheel as many days as that month has.
 * The test then turns the wheels to February of next year, picks its last day, confirms, and reads
 * the date back from the booking screen. Wheels are turned with synthetic drags, and computeScroll
 * is called between short runs so they can settle.
 */
package com.obnovan.base.widgets.timeSelect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.ui.dream.ConfirmCarServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

/** The date wheels of the date dialog (DialogDateTime) on the car booking screen: their ranges, and days that follow the month. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WheelCurvedPickerTest {

    @Test
    public void yearMonthAndDayRangesFollowTheChosenMonth() {
        Activity booking = Screens.open(ConfirmCarServiceActivity.class, new Intent().putExtra("carid", "1")
                .putExtra("carName", "舒适型").putExtra("orderno", "1"));
        Screens.tap(booking, R.id.tv_date);
        Dialog dialog = ShadowDialog.getLatestDialog();
        YearWheelPickerView year = (YearWheelPickerView) dialog.findViewById(R.id.year);
        MonthWheelPickerView month = (MonthWheelPickerView) dialog.findViewById(R.id.month);
        DayWheelPickerView day = (DayWheelPickerView) dialog.findViewById(R.id.day);

        Calendar now = Calendar.getInstance();
        int y = now.get(Calendar.YEAR);
        // With the current year y, the wheel holds y, y+1 and y+2, each followed by 年, and starts
        // on y.
        assertEquals(Arrays.asList(y + "年", (y + 1) + "年", (y + 2) + "年"), year.data);
        assertEquals(0, year.itemIndex);
        assertEquals(12, month.data.size());
        assertEquals("01月", month.data.get(0));
        assertEquals("12月", month.data.get(11));
        // Calendar.MONTH counts from zero, as itemIndex does, so March gives 2, which is the "03月"
        // entry.
        assertEquals(now.get(Calendar.MONTH), month.itemIndex);
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), day.data.size());

        // next year's February: the day wheel then holds that month's days
        turn(year, 1);
        // This moves by the difference to index 1, which is "02月". For example, from itemIndex 5
        // it turns back by four.
        turn(month, 1 - month.itemIndex);
        // The day count is 28 or 29, depending on whether next year is a leap year.
        int days = new GregorianCalendar(y + 1, Calendar.FEBRUARY, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals(days, day.data.size());
        // The last entry carries the 日 suffix, for example "29日" in a leap year.
        assertEquals(days + "日", day.data.get(days - 1));
        turn(day, days - 1 - day.itemIndex);

        Screens.tap(dialog.findViewById(R.id.tv_ok));
        // The month is padded to two digits and the day is the last day of the month; for example,
        // with 28 days the text ends in "-02-28".
        assertEquals((y + 1) + "-02-" + days, ((TextView) booking.findViewById(R.id.tv_date)).getText().toString());
    }

    /** A finger turns the wheel by this many items (positive: to later ones), slowly, and lets go; the wheel settles. */
    private static void turn(AbstractWheelPicker wheel, int items) {
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // A positive count drags the finger upward, toward later items. For example, with
        // unitHeight 40 and items 3, the finger ends 120 px above the centre.
        float to = y - items * wheel.unitHeight;
        touch(wheel, t, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(wheel, t, t + 50 * i, MotionEvent.ACTION_MOVE, x, y + (to - y) * i / 10);
        }
        // The finger is held at the target for 1400 ms before lifting, so its speed at release is
        // near zero and the wheel settles without a fling.
        touch(wheel, t, t + 1500, MotionEvent.ACTION_MOVE, x, to);
        touch(wheel, t, t + 1600, MotionEvent.ACTION_UP, x, to);
        // each frame the display draws the wheel, which moves it on
        for (int i = 0; i < 40; i++) {
            // Forty steps of 20 ms give the wheel about 800 ms to finish its scroll.
            wheel.computeScroll();
            Screens.run(20);
        }
    }

    private static void touch(AbstractWheelPicker v, long down, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
