/*
 * Text view tag that lets callers recolour its left compound drawable in place.
 */
package com.mibetro.getcrupros.ui.dashboard.wos.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class PieChartTag extends AppCompatTextView {

    public PieChartTag(final Context context, final AttributeSet attributes) {
        super(context, attributes);
    }

    public void setCompoundDrawableColor(final int color) {
        final Drawable drawable = getCompoundDrawables()[0];
        // Index 0 of getCompoundDrawables is the left drawable; a null or non-gradient drawable is
        // skipped, and mutate() keeps the new colour off other views sharing the same drawable
        // resource.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable.mutate()).setColor(color);
        }
    }
}
