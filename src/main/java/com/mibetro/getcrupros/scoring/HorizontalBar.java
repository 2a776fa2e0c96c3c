/*
 * Bar view with two modes chosen by useAllWidth. When it is off, the bar fills itself with one
 * colour and its width comes from its LinearLayout weight, which is set to the percent. When it is
 * on, the bar takes weight 100 and draws a filled rectangle covering percents of its width inside
 * a white outline.
 */
package com.mibetro.getcrupros.scoring;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class HorizontalBar extends View {
    int color = isInEditMode() ? Color.RED : Color.TRANSPARENT;
    Paint paint;

    float percents = 1;
    boolean useAllWidth = false;

    public HorizontalBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void draw(Canvas canvas) {

        super.draw(canvas);

        // Also falls back to a plain fill before the first layout, while the width is still 0.
        if (!useAllWidth || getWidth() <= 0) {

            canvas.drawColor(color);
        } else {

            if (paint == null) {
                paint = new Paint();
                paint.setStrokeWidth(2);
            }

            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            // Example: width 200 and percents 35 fill x from 0 to 70.
            canvas.drawRect(0, 0, (int) ((percents * getWidth()) / 100), getBottom(), paint);

            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }

    public void setUseAllWidth(boolean useAllWidth) {
        this.useAllWidth = useAllWidth;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /**
     * Reads useAllWidth, so setUseAllWidth must come first. Requires LinearLayout.LayoutParams and
     * only changes the weight, leaving relayout or redraw to the caller. In weight mode a value
     * below 1 is raised to 1.
     */
    public void setProgress(float percent) {
        percents = percent;
        if (!useAllWidth) {
            percents = Math.max(percent, 1);
            ((LinearLayout.LayoutParams) getLayoutParams()).weight = percents;
        } else {
            ((LinearLayout.LayoutParams) getLayoutParams()).weight = 100;
        }
    }
}
