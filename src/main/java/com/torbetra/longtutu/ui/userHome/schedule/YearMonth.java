/*
 * Immutable year and month pair; values are stored as given, with no check of the month range.
 */
package com.torbetra.longtutu.ui.userHome.schedule;

/**
 * 日历中的一个月：年和月（1-12）
 */
public class YearMonth {
    private int year;
    private int month;

    public YearMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
}
