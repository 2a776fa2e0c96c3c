/*
 * Moves the action bar's tab selection one step for each horizontal swipe, and does nothing at
 * either end of the tab row.
 */
package com.mibetro.getcrupros.utils;

import android.view.MotionEvent;

import androidx.appcompat.app.ActionBar;

import com.mibetro.common.ui.AbstractSwipeGestureDetector;

/**
 * Swipe detector's implementation
 */
public class SwipeGestureDetector extends AbstractSwipeGestureDetector {
    private ActionBar mActionBar;

    public SwipeGestureDetector(ActionBar actionBar) {
        mActionBar = actionBar;
    }

    @Override
    public void onSwipeRightToLeft(MotionEvent e1) {
        // Example: with 3 tabs and the last one (position 2) selected, 2 < 2 fails, so no tab
        // changes.
        if (mActionBar.getSelectedTab().getPosition() < mActionBar.getTabCount() - 1) {
            mActionBar.selectTab(mActionBar.getTabAt(mActionBar.getSelectedTab().getPosition() + 1));
        }
    }

    @Override
    public void onSwipeLeftToRight(MotionEvent e1) {
        // Position 0 is the first tab, so a swipe there is ignored.
        if (mActionBar.getSelectedTab().getPosition() > 0) {
            mActionBar.selectTab(mActionBar.getTabAt(mActionBar.getSelectedTab().getPosition() - 1));
        }
    }
}
