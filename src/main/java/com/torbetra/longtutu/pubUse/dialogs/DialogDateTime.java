/*
 * Shows a bottom sheet dialog with wheels for picking a date (year, month, day) or a time (hour,
 * minute), and passes the result to DateTimeCallBack as a string. showDialog creates and shows the
 * dialog, then sets the window layout, then builds the chosen content view. The wheel listeners
 * store the picked parts in mDate or mTime with their separators already attached, so
 * ArrayToString only has to join them. A date goes through compareDate before it is delivered;
 * that check can reject past dates, and it can reject weekdays not listed through setShowWeekView.
 */
package com.torbetra.longtutu.pubUse.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.timeSelect.AbstractWheelPicker;
import com.obnovan.base.widgets.timeSelect.DayWheelPickerView;
import com.obnovan.base.widgets.timeSelect.MonthWheelPickerView;
import com.obnovan.base.widgets.timeSelect.YearWheelPickerView;
import com.torbetra.longtutu.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <p/>
 * 日期&时间选择dialog
 */
public class DialogDateTime {

    /**
     * showDialog compares against these keys with equals. Any other non-empty value shows the
     * dialog with its layout set but no content view.
     */
    public static String TYPE_DATE = "type_date";
    public static String TYPE_TIME = "type_time";

    private Activity mActivity;

    // Dialog
    private AlertDialog dialog;

    //日期时间回调接口
    private DateTimeCallBack dateTimeCallBack;

    //当年
    private int CurrentYear;

    //当月
    private int CurrentMonth;

    //每月的总天数
    private int CurrentDay;

    // 日期
    private List<String> mDate = new ArrayList<String>();

    // 时间
    private List<String> mTime = new ArrayList<String>();

    //是否展示星期
    private boolean isShowWeek = false;

    /**
     * Weekday names that are allowed when the week check is on. compareDate looks up
     * DateUtil.getWeekDay of the selected date in this list, so the entries must use the same text
     * form.
     */
    private List<String> weekdays;


    //日期时间回调接口
    public interface DateTimeCallBack {
        //日期回调
        void dateCallBack(String date);

        //时间回调
        void timeCallBack(String time);
    }

    public DialogDateTime(Activity activity, DateTimeCallBack dateTimeCallBack) {
        this.dateTimeCallBack = dateTimeCallBack;
        this.mActivity = activity;
    }

    /**
     * Creates a dialog with no content; the content view is later set on its window.
     */
    private AlertDialog generateLoginDialog() {
        Builder builder = new Builder(mActivity);
        return builder.create();
    }

    /**
     * Called after show(), and works on the shown dialog's window. It stretches the dialog to the
     * display width, places it at the bottom, dims what is behind by 0.4 and lets a touch outside
     * cancel it.
     */
    private void setDialoglayout() {
        WindowManager windowManager = mActivity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        lp.flags = LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.4f;
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);
    }

    // 设置弹出的对话框
    public void showDialog(String type) {
        // A null or empty type shows nothing. Each call builds a new dialog and overwrites the
        // field; any earlier dialog is not dismissed here.
        if(!StringUtil.isEmpty(type)) {
            dialog = generateLoginDialog();
            dialog.show();
            setDialoglayout();
            if (TYPE_DATE.equals(type)) {
                // 设置日期
                setDialogDateView();
            } else if (TYPE_TIME.equals(type)) {
                // 设置时间
                setDialogTimeView();
            }
        }
    }

    /**
     * 设置当前日期
     */
    private void setDialogDateView() {
        View view = View.inflate(mActivity, R.layout.item_user_info_birthday, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("日期");
        YearWheelPickerView yeayView = (YearWheelPickerView) view.findViewById(R.id.year);
        MonthWheelPickerView monthView = (MonthWheelPickerView) view.findViewById(R.id.month);
        DayWheelPickerView dayView = (DayWheelPickerView) view.findViewById(R.id.day);

        // All three wheels show five rows, spaced by the dimension resource.
        int itemSpace = mActivity.getResources().getDimensionPixelSize(R.dimen.pupu_item_space);
        yeayView.setItemCount(5);
        monthView.setItemCount(5);
        dayView.setItemCount(5);
        yeayView.setItemSpace(itemSpace);
        monthView.setItemSpace(itemSpace);
        dayView.setItemSpace(itemSpace);

        // The year wheel offers the current year Y through Y + 2.
        yeayView.setYearRang(getYear(), getYear() + 2);

        //取当前日期作为初始值
        String nowDateYMd = DateUtil.getNowDateYMd();
        // Today's date, in yyyy-MM-dd form, is split on "-" into year, month and day strings that
        // seed mDate.
        if(StringUtil.stringToList(nowDateYMd,"-")!=null&&StringUtil.stringToList(nowDateYMd,"-").size()>0){
            mDate.clear();
            mDate.addAll(StringUtil.stringToList(nowDateYMd,"-"));
        }

        if (mDate != null && mDate.size() > 0) {
            // The parsed year and month numbers themselves are passed as the wheels' current
            // items.
            yeayView.setCurrentItem(StringUtil.string2int(mDate.get(0)));
        }
        monthView.setMonthRang(1, 12);
        if (mDate != null && mDate.size() > 1) {
            monthView.setCurrentItem((StringUtil.string2int(mDate.get(1))));
        }
        // The day range starts from the current year and month. It is recomputed once the month
        // wheel fires a selection.
        CurrentYear = getYear();
        CurrentMonth = getMonth();
        // calDays stores the month's length in CurrentDay, and that value caps the day wheel.
        // Month 4, for example, gives 1 to 30.
        calDays(CurrentYear, CurrentMonth);
        dayView.setDayRang(1, CurrentDay);
        if (mDate != null && mDate.size() > 2) {
            dayView.setCurrentItem((StringUtil.string2int(mDate.get(2))));
            // 与滚轮回调存的格式一致（"2016-"、"08-"、"01"），只滚动一个滚轮时也得到 yyyy-MM-dd
            mDate.set(0, mDate.get(0) + "-");
            mDate.set(1, mDate.get(1) + "-");
        }

        //如果需要展示选择日期对应的星期
        if(isShowWeek){
            // With the week display on, the title shows the weekday of the starting date in place
            // of the fixed text.
            showWeekView(tv_title);
        }


        yeayView.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelSelected(int index, String data) {
                // Year items end in "年". An item "Y年" gives CurrentYear Y and stores "Y-" as the
                // first part. The slot is replaced once it exists and inserted at position 0
                // otherwise.
                CurrentYear = StringUtil.string2int(data.replace("年", ""));
                if (mDate.size() > 0) {
                    mDate.set(0, data.replace("年", "-"));
                } else {
                    mDate.add(0, data.replace("年", "-"));
                }
            }
        });
        monthView.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelSelected(int index, String data) {
                // Month items end in "月", and that suffix becomes the "-" separator of the second
                // part.
                if (mDate.size() > 1) {
                    mDate.set(1, data.replace("月", "-"));
                } else {
                    mDate.add(1, data.replace("月", "-"));
                }

                // Assumes wheel index 0 is month 1, given the 1..12 range. CurrentYear starts as
                // the current year until the year wheel fires a selection.
                CurrentMonth = index + 1;
                // The day wheel range is rebuilt for the new month using the stored CurrentYear.
                // Month 2, for example, gives 28 or 29 days depending on calDays' leap-year rule.
                calDays(CurrentYear, CurrentMonth);
                dayView.setDayRang(1, CurrentDay);
            }
        });
        dayView.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelSelected(int index, String data) {
                if (mDate.size() > 2) {
                    // Day items lose "日" and get no separator, because the day is the last part.
                    mDate.set(2, data.replace("日", ""));
                } else {
                    mDate.add(2, data.replace("日", ""));
                }
                // Only a day selection refreshes the weekday title; year and month changes leave
                // it as it is.
                if(isShowWeek){
                    showWeekView(tv_title);
                }
            }
        });

        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);

        tv_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // OK goes through compareDate, which closes the dialog only when the date passes
                // its checks.
                compareDate();
            }
        });
        tv_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });

        // A click on the inflated root view also closes the dialog.
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        // The content is put on the window of the dialog that is already showing.
        dialog.getWindow().setContentView(view);

    }

    /**
     * 展示星期
     *
     * @param textView
     */
    private void showWeekView(TextView textView){
        // Joins the stored parts into one string and shows its weekday in the given view.
        if (textView != null) {
            textView.setText(DateUtil.getWeekDay(ArrayToString(mDate)));
        }
    }


     /**
     * 时间比较
     */
    private void compareDate() {
        // If today's date or the joined selection is empty, it returns without a message and the
        // dialog stays open.
        if (StringUtil.isEmpty(DateUtil.getNowDateYMd())) {
            return;
        }
        if (StringUtil.isEmpty(ArrayToString(mDate))) {
            return;
        }
        //时间与当前时间比较
        if (DateUtil.compareDate(DateUtil.getNowDateYMd(), ArrayToString(mDate))) {
            ToastTools.showToast(mActivity, "您选的时间已经是过去时……");
            return;
        }

        //需要展示星期时,所选日期对应的星期需要在服务时间内
        if(isShowWeek&&weekdays!=null&&weekdays.size()>0) {
            if (!weekdays.contains(DateUtil.getWeekDay(ArrayToString(mDate)))) {
                ToastTools.showToast(mActivity, "您选择的时间不在服务时间内");
                return;
            }
        }
        // The callback gets the joined parts. "Y-", "MM-" and "dd" give "Y-MM-dd".
        if (dateTimeCallBack != null) {
            dateTimeCallBack.dateCallBack(ArrayToString(mDate));
        }
        dialogDismiss();
    }

    /**
     * 设置当前时间
     */
    private void setDialogTimeView() {
        // The time view reuses the birthday layout: the year wheel shows hours, the month wheel
        // shows minutes and the day wheel is hidden.
        View view = View.inflate(mActivity, R.layout.item_user_info_birthday, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("时间");


        YearWheelPickerView houtView = (YearWheelPickerView) view.findViewById(R.id.year);
        MonthWheelPickerView minuteView = (MonthWheelPickerView) view.findViewById(R.id.month);
        DayWheelPickerView secondView = (DayWheelPickerView)view.findViewById(R.id.day);
        secondView.setVisibility(View.GONE);
        int itemSpace = mActivity.getResources().getDimensionPixelSize(R.dimen.pupu_item_space);
        houtView.setItemCount(5);
        minuteView.setItemCount(5);
        houtView.setItemSpace(itemSpace);
        minuteView.setItemSpace(itemSpace);
        List<String> houtList = new ArrayList<String>();
        // Hour labels are zero-padded, "00" to "23", so each label's list index equals its hour.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                houtList.add("0" + i);
            } else {
                houtList.add(i + "");
            }

        }
        houtView.setData(houtList);

        List<String> minuteList = new ArrayList<String>();
        // Minute labels "00" to "59" follow the same rule, so index equals minute.
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteList.add("0" + i);
            } else {
                minuteList.add(i + "");
            }
        }
        minuteView.setData(minuteList);

        //取当前时间作为初始值
        String nowDateYMd = DateUtil.getNowTimeHM();
        if(StringUtil.stringToList(nowDateYMd,":")!=null&&StringUtil.stringToList(nowDateYMd,";").size()>0){
            mTime.clear();
            // The current time is split on ":", so "09:30" becomes "09" and "30".
            mTime.addAll(StringUtil.stringToList(nowDateYMd,":"));
        }

        if (mTime != null && mTime.size() > 0) {
            // Because the labels start at zero and are padded, the parsed number works as the
            // wheel index. "09" selects index 9.
            houtView.setItemIndex(StringUtil.string2int(mTime.get(0)));
        }

        if (mTime != null && mTime.size() > 1) {
            minuteView.setItemIndex((StringUtil.string2int(mTime.get(1))));
            // The hour part gets its ":" only when a minute part exists, so "09" and "30" join to
            // "09:30".
            mTime.set(0, mTime.get(0) + ":");
        }

        houtView.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelSelected(int index, String data) {
                if (mTime.size() > 0) {
                    // Hour selections carry the separator and minute selections don't, so "14:"
                    // and "05" join to "14:05".
                    mTime.set(0, data + ":");
                } else {
                    mTime.add(0, data + ":");
                }
            }
        });
        minuteView.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelSelected(int index, String data) {
                if (mTime.size() > 1) {
                    mTime.set(1, data);
                } else {
                    mTime.add(1, data);
                }
            }
        });

        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);

        tv_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The time is confirmed without any checks, unlike the date path.
                if (dateTimeCallBack != null) {
                    dateTimeCallBack.timeCallBack(ArrayToString(mTime));
                }
                dialogDismiss();
            }
        });
        tv_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        dialog.getWindow().setContentView(view);
    }

    /**
     * 关闭
     */
    public void dialogDismiss() {
        // The field is cleared after dismissing, so isShowing reports false and the next
        // showDialog starts from a new dialog. A dialog that is already hidden keeps its
        // reference.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isShowing() {
        return dialog == null ? false : dialog.isShowing();
    }

    /**
     * 获取当前年份
     *
     * @return
     */
    private int getYear() {
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        return year;
    }

    /**
     * 获取当前月份
     *
     * @return
     */
    public int getMonth() {
        Calendar ca = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so adding 1 gives the 1 to 12 range that calDays and
        // the month wheel use.
        int month = 1 + ca.get(Calendar.MONTH);
        return month;
    }

    public int getDay() {
        Calendar ca = Calendar.getInstance();
        int day = ca.get(Calendar.DAY_OF_MONTH);
        return day;
    }

    /**
     * 计算每月多少天
     *
     * @param year
     * @param month
     */
    public void calDays(int year, int month) {
        // A year counts as leap when it is divisible by 4 and not by 100.
        boolean leayyear = false;
        if (year % 4 == 0 && year % 100 != 0)
            leayyear = true;
        else
            leayyear = false;
        for (int i = 1; i <= 12; i++) {
            // A month outside 1 to 12 matches no case, so CurrentDay keeps its previous value.
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    CurrentDay = 31;
                    break;
                case 2:
                    if (leayyear) {
                        CurrentDay = 29;
                        break;
                    } else {
                        CurrentDay = 28;
                        break;
                    }
                case 4:
                case 6:
                case 9:
                case 11:
                    CurrentDay = 30;
                    break;
            }
        }

    }

    /**
     * 将collection转换为string
     *
     * @param
     * @return
     */
    protected String ArrayToString(List<String> list) {
        // The parts are joined with no separator, so each part must carry its own. An empty list
        // gives "".
        StringBuffer name = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            name.append(list.get(i));
        }
        return name.toString();
    }

    /**
     * Call this before showDialog if the title should show the weekday when the dialog opens. The
     * same list feeds compareDate's weekday check.
     */
    public void setShowWeekView(boolean isShow, List<String> weekday) {
            isShowWeek = isShow;
            weekdays = weekday;
    }
}
