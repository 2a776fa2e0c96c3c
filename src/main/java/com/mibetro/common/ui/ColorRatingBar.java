/*
 * Builds a small indicator-only star bar; all constructors lead to the three-argument one, which
 * turns off user input and applies the tint.
 */
package com.mibetro.common.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;

import com.mibetro.common.R;

/**
 * A small read-only star bar whose filled stars take the theme colour.
 */
public class ColorRatingBar extends AppCompatRatingBar {

    public ColorRatingBar(Context context) {
        this(context, null);
    }

    public ColorRatingBar(Context context, AttributeSet attrs) {
        // Layout inflation lands here, so bars from XML also default to the small platform style.
        this(context, attrs, android.R.attr.ratingBarStyleSmall);
    }

    public ColorRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIsIndicator(true);
        setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorThemeMain)));
    }
}
