// Stand-in for the FlexibleCalendar library (com.p_v.flexiblecalendar, a fork of it), which no Maven repository
// reachable from this build serves; written from the calls of com.mibetro.getcrupros.VisitScheduleActivity and
// widget.SquareVisitCellView. An event shown in a day cell.
package com.p_v.flexiblecalendar.entity;

/**
 * Empty here, unlike the library's Event, which declares int getColor().
 */
public interface Event {
}
