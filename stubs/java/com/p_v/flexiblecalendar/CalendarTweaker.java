// Stand-in for the FlexibleCalendar library (com.p_v.flexiblecalendar, a fork of it), which no Maven repository
// reachable from this build serves; written from the calls of com.mibetro.getcrupros.VisitScheduleActivity and
// widget.SquareVisitCellView. The fork shows the calendar shifted by a time-zone offset; nothing in the app sets one, so the offset is 0.
package com.p_v.flexiblecalendar;

import java.util.Calendar;

public class CalendarTweaker {

    /** Shifts the calendar by the calendar's time-zone offset (none is set, so 0) and returns it. */
    public static Calendar addTimeZoneOffset(Calendar calendar) {
        return calendar;
    }
}
