// Stand-in for the FlexibleCalendar library (com.p_v.flexiblecalendar, a fork of it), which no Maven repository
// reachable from this build serves; written from the calls of com.mibetro.getcrupros.VisitScheduleActivity.
// A month grid: a row of weekday cells, then one row per week; the cells come from the CalendarView callback,
// a tap selects the day. Months are 0-based like Calendar.MONTH.
package com.p_v.flexiblecalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.p_v.flexiblecalendar.entity.SelectedDateItem;
import com.p_v.flexiblecalendar.view.IBaseCellView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FlexibleCalendarView extends LinearLayout {

    public interface CalendarView {
        IBaseCellView getCellView(int position, View convertView, ViewGroup parent, int cellType);

        IBaseCellView getWeekdayCellView(int position, View convertView, ViewGroup parent);

        /** Null keeps the default label. */
        String getDayOfWeekDisplayValue(int dayOfWeek, String defaultValue);

        void showAdditionalData(View cellView, int day, int month, int year);
    }

    public interface OnDateClickListener {
        void onDateClick(int year, int month, int day);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month, int direction);
    }

    private static final int CELL_TYPE_DAY = 0;
    private static final int CELL_TYPE_OUTSIDE_MONTH = 1;
    private static final int STATE_SELECTED = android.R.attr.state_selected;
    private static final int STATE_TODAY = android.R.attr.state_activated;

    private CalendarView calendarView;
    private OnDateClickListener onDateClickListener;
    private OnMonthChangeListener onMonthChangeListener;
    private int startDayOfWeek = Calendar.SUNDAY;
    private int displayYear;
    private int displayMonth;
    private SelectedDateItem selectedDateItem;
    private final List<IBaseCellView> weekdayCells = new ArrayList<>();
    private final List<IBaseCellView> dayCells = new ArrayList<>();

    public FlexibleCalendarView(Context context) {
        this(context, null);
    }

    public FlexibleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar now = Calendar.getInstance();
        displayYear = now.get(Calendar.YEAR);
        displayMonth = now.get(Calendar.MONTH);
    }

    public void setCalendarView(CalendarView calendarView) {
        this.calendarView = calendarView;
        build();
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.onDateClickListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.onMonthChangeListener = listener;
    }

    public void setStartDayOfTheWeek(int dayOfWeek) {
        this.startDayOfWeek = dayOfWeek;
        build();
    }

    public void moveToPreviousMonth() {
        moveMonth(-1);
    }

    public void moveToNextMonth() {
        moveMonth(1);
    }

    /** Binds the cells again, reusing them. */
    public void refresh() {
        build();
    }

    /** Drops the cells, so the CalendarView makes new ones on the next build. */
    public void reInit() {
        weekdayCells.clear();
        dayCells.clear();
        removeAllViews();
    }

    public SelectedDateItem getSelectedDateItem() {
        return selectedDateItem;
    }

    /** Selects the day and shows its month. */
    public void selectDate(Calendar date) {
        selectedDateItem = new SelectedDateItem(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
        int direction = Integer.compare(date.get(Calendar.YEAR) * 12 + date.get(Calendar.MONTH), displayYear * 12 + displayMonth);
        displayYear = date.get(Calendar.YEAR);
        displayMonth = date.get(Calendar.MONTH);
        build();
        if (direction != 0 && onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(displayYear, displayMonth, direction);
        }
    }

    /**
     * This rebuilds the grid at once with no page animation, whereas FlexibleCalendar shows its
     * months in a ViewPager and scrolls to the next page.
     */
    private void moveMonth(int direction) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(displayYear, displayMonth, 1);
        cal.add(Calendar.MONTH, direction);
        displayYear = cal.get(Calendar.YEAR);
        displayMonth = cal.get(Calendar.MONTH);
        build();
        if (onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(displayYear, displayMonth, direction);
        }
    }

    private void build() {
        removeAllViews();
        if (calendarView == null) {
            return;
        }
        String[] shortWeekdays = new DateFormatSymbols().getShortWeekdays();
        LinearLayout header = newRow();
        for (int i = 0; i < 7; i++) {
            int dayOfWeek = (startDayOfWeek - 1 + i) % 7 + 1;
            IBaseCellView cell = calendarView.getWeekdayCellView(i, i < weekdayCells.size() ? weekdayCells.get(i).getView() : null, header);
            if (i < weekdayCells.size()) {
                weekdayCells.set(i, cell);
            } else {
                weekdayCells.add(cell);
            }
            String label = calendarView.getDayOfWeekDisplayValue(dayOfWeek, shortWeekdays[dayOfWeek]);
            cell.setText(label != null ? label : shortWeekdays[dayOfWeek]);
            addCell(header, cell.getView());
        }

        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(displayYear, displayMonth, 1);
        int leading = (cal.get(Calendar.DAY_OF_WEEK) - startDayOfWeek + 7) % 7;
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int cellCount = (leading + daysInMonth + 6) / 7 * 7;
        Calendar today = Calendar.getInstance();
        LinearLayout row = null;
        for (int position = 0; position < cellCount; position++) {
            if (position % 7 == 0) {
                row = newRow();
            }
            final int day = position - leading + 1;
            boolean inMonth = day >= 1 && day <= daysInMonth;
            View convertView = position < dayCells.size() ? dayCells.get(position).getView() : null;
            IBaseCellView cell = calendarView.getCellView(position, convertView, row,
                    inMonth ? CELL_TYPE_DAY : CELL_TYPE_OUTSIDE_MONTH);
            if (position < dayCells.size()) {
                dayCells.set(position, cell);
            } else {
                dayCells.add(cell);
            }
            View view = cell.getView();
            cell.clearAllStates();
            if (inMonth) {
                view.setVisibility(VISIBLE);
                cell.setText(String.valueOf(day));
                if (today.get(Calendar.YEAR) == displayYear && today.get(Calendar.MONTH) == displayMonth
                        && today.get(Calendar.DATE) == day) {
                    cell.addState(STATE_TODAY);
                }
                if (selectedDateItem != null && selectedDateItem.getYear() == displayYear
                        && selectedDateItem.getMonth() == displayMonth && selectedDateItem.getDay() == day) {
                    cell.addState(STATE_SELECTED);
                }
                calendarView.showAdditionalData(view, day, displayMonth, displayYear);
                final int year = displayYear;
                final int month = displayMonth;
                view.setOnClickListener(v -> {
                    selectedDateItem = new SelectedDateItem(year, month, day);
                    build();
                    if (onDateClickListener != null) {
                        onDateClickListener.onDateClick(year, month, day);
                    }
                });
            } else {
                cell.setText("");
                view.setOnClickListener(null);
                view.setVisibility(INVISIBLE);
            }
            view.refreshDrawableState();
            addCell(row, view);
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void addCell(LinearLayout row, View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
