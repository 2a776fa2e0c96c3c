/*
 * Places children left to right and wraps them into rows, like words in a paragraph, giving every
 * child the same left, right, top and bottom spacing read from XML attributes. onMeasure and
 * onLayout use the same fit test: a child's width plus both side spacings, added to the current
 * row width, must stay within the limit. Gone children take no space in either pass.
 */
package com.mibetro.getcrupros.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mibetro.getcrupros.R;

public class TagsContainer extends ViewGroup {
    private int mleft;
    private int mright;

    private int mtop;
    private int mbottom;

    public TagsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagsContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TagsContainer, defStyle, 0);

        // Attributes are read by styleable index, and the defaults are raw pixel values: 8 for the
        // sides and 2 for top and bottom.
        mleft = (int) a.getDimension(1, 8.0F);
        mright = (int) a.getDimension(2, 8.0F);

        mtop = (int) a.getDimension(3, 2.0F);
        mbottom = (int) a.getDimension(0, 2.0F);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec);

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int childCount = this.getChildCount();
        int paddingWidth = this.getPaddingLeft() + this.getPaddingRight();
        int paddingHeight = this.getPaddingTop() + this.getPaddingBottom();

        View measuredChild = getFirstChildToTakePlace();
        if (measuredChild == null) {
            // With no visible child, the measured size is just the padding.
            setMeasuredDimension(paddingWidth, paddingHeight);
        } else {
            // The first row's height comes from the first visible child. Each later row adds the
            // height of the child that starts it, not the tallest child in that row.
            int calculatedHeight = paddingHeight + measuredChild.getMeasuredHeight() + mtop + mbottom;

            int currentWidth = paddingWidth;
            int calculatedWidth = 0;

            // Example with width 300, no padding and spacing of 8: two children 100 wide bring the
            // row to 116 and then 232. A third would need 348, so it starts a second row at 116,
            // and the widest row is 232.
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != View.GONE) {
                    //check whether the child still fits into the current row
                    if (child.getMeasuredWidth() + currentWidth + mleft + mright > availableWidth) {
                        //remember the widest row
                        calculatedWidth = Math.max(currentWidth, calculatedWidth);
                        //start a new row with this child
                        currentWidth = child.getMeasuredWidth() + paddingWidth + mleft + mright;
                        calculatedHeight += child.getMeasuredHeight() + mtop + mbottom;
                    } else {

                        currentWidth += child.getMeasuredWidth() + mleft + mright;
                    }
                }
            }

            calculatedWidth = Math.max(calculatedWidth, currentWidth);
            // The measured width is never less than the offered spec size, so the view fills that
            // width even when its rows are shorter.
            calculatedWidth = Math.max(calculatedWidth, availableWidth);
            this.setMeasuredDimension(calculatedWidth, calculatedHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = this.getPaddingLeft();
        int childTop = this.getPaddingTop();

        int childCount = this.getChildCount();
        // These limits are the inner right and bottom edges, after padding.
        int maxWidth = getWidth() - getPaddingRight();
        int maxHeight = getHeight() - getPaddingBottom();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            //move the child to a new row if it does not fit into the current one
            if (childLeft + child.getMeasuredWidth() + mleft + mright > maxWidth) {
                //stop laying out children once the height overflows
                if ((childTop + child.getMeasuredHeight() + mtop) + mbottom > maxHeight) {
                    // Once a wrapping child fails the height test, neither it nor any later child
                    // is laid out in this pass.
                    break;
                }
                // childLeft becomes the child's right edge on the new row; the right spacing is
                // added after the child is placed.
                childLeft = this.getPaddingLeft() + mleft + child.getMeasuredWidth();
                childTop += (mtop + child.getMeasuredHeight() + mbottom);
                child.layout(this.getPaddingLeft() + mleft, childTop + mtop, childLeft, childTop + mtop + child.getMeasuredHeight());
                childLeft += mright;
            } else {
                // Within a row, the child's frame is inset by the left and top spacing.
                child.layout(childLeft + mleft, childTop + mtop, childLeft + mleft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight() + mtop);

                childLeft += (mleft + child.getMeasuredWidth() + mright);
            }
        }
    }

    private View getFirstChildToTakePlace() {

        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                return child;
            }
        }
        return null;
    }
}
