/*
 * Spinner whose public closePopup reuses the detach-from-window handling, which dismisses a
 * dropdown popup that is showing.
 */
package com.mibetro.getcrupros.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class ClosableSpinner extends AppCompatSpinner {

    public ClosableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void closePopup() {
        super.onDetachedFromWindow();
    }
}
