// Stand-in for the FlexibleCalendar library (com.p_v.flexiblecalendar, a fork of it), which no Maven repository
// reachable from this build serves; written from the calls of com.mibetro.getcrupros.VisitScheduleActivity and
// widget.SquareVisitCellView. A day or weekday cell of FlexibleCalendarView.
package com.p_v.flexiblecalendar.view;

import android.view.View;

import com.p_v.flexiblecalendar.entity.Event;

import java.util.List;

public interface IBaseCellView {

    void setEvents(List<? extends Event> events);

    void addState(int state);

    void clearAllStates();

    void setText(CharSequence text);

    View getView();
}
