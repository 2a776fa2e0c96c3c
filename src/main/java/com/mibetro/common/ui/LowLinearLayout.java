/*
 * Lets the normal vertical LinearLayout measure pass run, then keeps the measured width but
 * replaces the measured height. The new height is the sum of each non-gone child's measured height
 * plus its top and bottom margins.
 */
package com.mibetro.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import timber.log.Timber;

/**
 * Vertical LinearLayout whose measured height is corrected to the summed heights
 * (including margins) of its visible and invisible children.
 *
 * <p>Usage:
 *      <com.mibetro.common.ui.LowLinearLayout/>
 */
public class LowLinearLayout extends LinearLayout {

    public LowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getChildCount() > 0) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // GONE children are skipped, while INVISIBLE ones still count. Example: a 100 px
                // child with 8 px top and bottom margins, plus one GONE child, gives 116.
                if (child.getVisibility() == VISIBLE || child.getVisibility() == INVISIBLE) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                    height += child.getMeasuredHeight() + (layoutParams.bottomMargin + layoutParams.topMargin);
                }
            }
            Timber.d("onMeasure: total childrenH: %s", height);
            // The sum leaves out this layout's own padding. With no children, the height from
            // super is kept.
            if (getMeasuredHeight() != height) {
                Timber.d("onMeasure:  measuredH: " + getMeasuredHeight() + ", measuredW: " + getMeasuredWidth() + ", correct Height to: " + height);
                setMeasuredDimension(getMeasuredWidth(), height);
            }
        }
    }

}
