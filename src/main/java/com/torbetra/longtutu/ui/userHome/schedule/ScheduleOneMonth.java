/*
 * Plain holder for one month of schedule data: a list of ScheduleVo items, an int inWeekIndex that
 * starts at 0 and a boolean that starts false, each with a getter and setter that do no checks.
 */
package com.torbetra.longtutu.ui.userHome.schedule;

import com.torbetra.longtutu.vo.schedule_vo.ScheduleVo;

import java.util.ArrayList;

public class ScheduleOneMonth {
    private int inWeekIndex = 0;
    private boolean isGetDateFromServer = false;
    /**
     * Starts as an empty list, so getmMonths returns null only if setmMonths was given null.
     */
    private ArrayList<ScheduleVo> mMonths = new ArrayList<>();

    public int getInWeekIndex() {
        return inWeekIndex;
    }

    public void setInWeekIndex(int inWeekIndex) {
        this.inWeekIndex = inWeekIndex;
    }

    public boolean isGetDateFromServer() {
        return isGetDateFromServer;
    }

    public void setGetDateFromServer(boolean getDateFromServer) {
        isGetDateFromServer = getDateFromServer;
    }

    public ArrayList<ScheduleVo> getmMonths() {
        return mMonths;
    }

    public void setmMonths(ArrayList<ScheduleVo> mMonths) {
        this.mMonths = mMonths;
    }
}
