// Stand-in for the FlexibleCalendar library (com.p_v.flexiblecalendar, a fork of it), which no Maven repository
// reachable from this build serves; written from the calls of com.mibetro.getcrupros.VisitScheduleActivity and
// widget.SquareVisitCellView. Plain text cell, for layouts of weekday cells.
package com.p_v.flexiblecalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.p_v.flexiblecalendar.entity.Event;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BaseCellView extends AppCompatTextView implements IBaseCellView {

    private final Set<Integer> states = new HashSet<>();

    public BaseCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setEvents(List<? extends Event> events) {
    }

    @Override
    public void addState(int state) {
        states.add(state);
        refreshDrawableState();
    }

    @Override
    public void clearAllStates() {
        states.clear();
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (states == null || states.isEmpty()) {
            return super.onCreateDrawableState(extraSpace);
        }
        int[] drawableState = super.onCreateDrawableState(extraSpace + states.size());
        int[] extra = new int[states.size()];
        int i = 0;
        for (Integer state : states) {
            extra[i++] = state;
        }
        return mergeDrawableStates(drawableState, extra);
    }

    @Override
    public View getView() {
        return this;
    }
}
