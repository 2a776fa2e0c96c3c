/*
 * Shrinks a TextView's measured width to its widest laid-out line plus the compound padding. It
 * keeps the height from the normal measure, so wrapped text leaves no empty space on the right.
 */
package com.mibetro.common.ui;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Thin text view in width
 */
public class ThinTextView extends AppCompatTextView {
    public ThinTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Layout layout = getLayout();
        // No layout exists on some passes, and then the width from the normal measure is kept.
        if (layout == null) {
            return;
        }

        int linesCount = layout.getLineCount();
        float maxTextWidth = 0f;

        // Keeps the largest line width. For example, lines of 80.3 and 120.6 px give 120.6, which
        // rounds up to 121.
        for (int i = 0; i < linesCount; i++) {
            final float textWidth = layout.getLineMax(i);
            if (textWidth > maxTextWidth) {
                maxTextWidth = textWidth;
            }
        }
        final int measuredHeight = getMeasuredHeight();
        final int measuredWidth = (int) Math.ceil(maxTextWidth)
                + getCompoundPaddingLeft() + getCompoundPaddingRight();
        /*Ceiling 0.224f is 1 pixel, so we convert 0.224f correctly and it is visible on view*/
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
