/*
 * Subclasses supply the two swipe callbacks; onFling filters each fling and calls at most one of
 * them, passing the starting event.
 */
package com.mibetro.common.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a mostly horizontal fling into a right-to-left or left-to-right swipe.
 */
public abstract class AbstractSwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    public abstract void onSwipeRightToLeft(MotionEvent e1);

    public abstract void onSwipeLeftToRight(MotionEvent e1);

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Example: start x 400 y 300, end x 200 y 350, velocityX -900: vertical drift 50 is within
        // 250 and speed 900 is at least 200, so both checks pass.
        if (e1 == null || e2 == null || Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH
                || Math.abs(velocityX) < SWIPE_THRESHOLD_VELOCITY) {
            return false;
        }
        float distance = e1.getX() - e2.getX();
        // 400 - 200 = 200 > 120, so that fling counts as right-to-left; a move of exactly 120
        // either way returns false.
        if (distance > SWIPE_MIN_DISTANCE) {
            onSwipeRightToLeft(e1);
            return true;
        }
        if (-distance > SWIPE_MIN_DISTANCE) {
            onSwipeLeftToRight(e1);
            return true;
        }
        return false;
    }
}
