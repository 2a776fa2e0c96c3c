// Stand-in for the FlexibleCalendar library (com.p_v.flexiblecalendar, a fork of it), which no Maven repository
// reachable from this build serves; written from the calls of com.mibetro.getcrupros.VisitScheduleActivity and
// widget.SquareVisitCellView. The selected day; month is 0-based like Calendar.MONTH.
package com.p_v.flexiblecalendar.entity;

public class SelectedDateItem {

    private final int year;
    private final int month;
    private final int day;

    public SelectedDateItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
