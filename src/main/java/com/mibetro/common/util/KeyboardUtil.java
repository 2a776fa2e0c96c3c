/*
 * Detects the keyboard showing and hiding by watching the height of the activity's content view on
 * every global layout pass. A shrink is reported as shown and growth as hidden.
 */
package com.mibetro.common.util;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;

public class KeyboardUtil {


    public interface Listener {
        void onAppearChanged(boolean keyboardIsShown);
    }

    /**
     * Sets a listener for appearing or disappearance of keyboard
     */
    public static void registerListener(final AppCompatActivity activity, final Listener listener) {
        final View contentView = activity.findViewById(android.R.id.content);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int mPreviousHeight;

            @Override
            public void onGlobalLayout() {
                int currentHeight = contentView.getHeight();
                // The first pass only records a height. For example, 1800 then 1100 reports true,
                // a return to 1800 reports false, and an unchanged height reports nothing. Any
                // shrink counts as shown, whatever its cause.
                if (mPreviousHeight != 0) {
                    if (mPreviousHeight > currentHeight) {
                        // Height decreased: keyboard was shown
                        listener.onAppearChanged(true);
                    } else if (mPreviousHeight < currentHeight) {
                        // Height increased: keyboard was hidden
                        listener.onAppearChanged(false);
                    }
                }
                mPreviousHeight = currentHeight;
            }
        });
    }
}
