/*
 * Calendar day cell for the flexible calendar library. It shows a day number plus either a
 * formatted count of completed visits or a scheduled icon, and it exposes the calendar's custom
 * states through its drawable state. Child views are looked up after inflation, so setText and
 * showAdditionalData need the layout to be inflated first. States arrive through addState and
 * clearAllStates and are merged in whenever the drawable state is rebuilt.
 */
package com.mibetro.getcrupros.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetro.common.util.localization.NumberFormattingManager;
import com.mibetro.getcrupros.R;
import com.p_v.flexiblecalendar.entity.Event;
import com.p_v.flexiblecalendar.view.IBaseCellView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unused")
public class SquareVisitCellView extends RelativeLayout implements IBaseCellView {

    /**
     * Shared by every cell. When it is false, each cell is measured square and the
     * completed-visits label loses its below rule.
     */
    public static boolean useCompatMode;
    private TextView mDayNum;
    private View mScheduledIcon;
    private View mMultipleMark;
    private TextView mNumCompletedVisits;
    private Set<Integer> stateSet;

    public SquareVisitCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        stateSet = new HashSet<>(3);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDayNum = findViewById(R.id.dayNum);
        mNumCompletedVisits = findViewById(R.id.numCompletedVisits);
        mScheduledIcon = findViewById(R.id.scheduledIcon);
        mMultipleMark = findViewById(R.id.multipleMark);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(useCompatMode){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNumCompletedVisits.getLayoutParams();
            // A value of 0 removes the BELOW rule from the label's layout params.
            params.addRule(RelativeLayout.BELOW, 0);
            // Passing the width spec for the height too makes the cell as tall as it is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    @Override
    public void setEvents(List<? extends Event> events) {
        //not used
    }

    @Override
    public void addState(int state) {
        stateSet.add(state);
    }

    @Override
    public void clearAllStates() {
        stateSet.clear();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // The drawable state can be built during the superclass constructor, before init has
        // created the set.
        if (stateSet == null) {
            stateSet = new HashSet<>(3);
        }
        if (!stateSet.isEmpty()) {
            // Room is reserved for the extra states, which are copied from the set in its
            // iteration order and appended after the standard states.
            int[] drawableState = super.onCreateDrawableState(extraSpace + stateSet.size());
            int[] newDrawableState = new int[stateSet.size()];
            int index = 0;
            for (Iterator<Integer> i = stateSet.iterator(); i.hasNext(); ) {
                newDrawableState[index++] = i.next();
            }
            mergeDrawableStates(drawableState, newDrawableState);
            return drawableState;
        } else {
            return super.onCreateDrawableState(extraSpace);
        }
    }

    /**
     * Returns the live set, so callers see the current states and can change them directly.
     */
    public Set<Integer> getStateSet() {
        return stateSet;
    }

    @Override
    public void setText(CharSequence text) {
        mDayNum.setText(text);
    }

    public void showAdditionalData(boolean isVisitSchedule, int scheduledEventsCount, Integer completedWoCount) {

        // A count, even zero, takes precedence over the scheduled icon. The label's background
        // tells scheduled days from unscheduled ones, and the multiple mark needs more than one
        // scheduled event.
        if (completedWoCount != null) {
            mNumCompletedVisits.setText(NumberFormattingManager.getDecimalInstance().format(completedWoCount));
            mNumCompletedVisits.setBackgroundResource(isVisitSchedule ? R.drawable.calendar_cell_scheduled : R.drawable.calendar_cell_not_scheduled);
            mNumCompletedVisits.setVisibility(VISIBLE);
            mMultipleMark.setVisibility(scheduledEventsCount > 1 ? VISIBLE : INVISIBLE);
            mScheduledIcon.setVisibility(INVISIBLE);
        } else {
            mNumCompletedVisits.setVisibility(INVISIBLE);
            mMultipleMark.setVisibility(INVISIBLE);
            mScheduledIcon.setVisibility(isVisitSchedule ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
