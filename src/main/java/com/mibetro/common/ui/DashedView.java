/*
 * Draws a horizontal dashed line through the vertical middle of the view in the theme's main
 * colour. onMeasure rebuilds the path and paint from the measured width, so the line always
 * matches the current size, and draw strokes it after the normal view drawing.
 */
package com.mibetro.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.mibetro.common.R;

/**
 * {@link View} to represent separator line
 */
public class DashedView extends View {

    /**
     * Sizes are in dp and converted with the display density; the 6 dp pattern is 4 dp of dash
     * plus 2 dp of gap.
     */
    final int DASH_HEIGHT_DP = 2;
    final int DASH_ON_LENGTH_DP = 4;
    final int DASH_OFF_LENGTH_DP = 2;
    final int DASH_PATTERN_DP = 6;
    Paint paint;
    Path path;

    public DashedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (path == null) {
            path = new Path();
        } else {
            path.reset();
        }
        initPathAndPaint();
    }

    private void initPathAndPaint() {
        // Until a positive width is measured, paint stays null and draw skips the line.
        if (getMeasuredWidth() <= 0) {
            return;
        }

        float density = getResources().getDisplayMetrics().density;

        paint = new Paint();
        paint.setStrokeWidth(dp2px(density, DASH_HEIGHT_DP));
        paint.setPathEffect(new DashPathEffect(new float[]{dp2px(density, DASH_ON_LENGTH_DP),
                dp2px(density, DASH_OFF_LENGTH_DP)}, 0));
        paint.setColor(getContext().getResources().getColor(R.color.colorThemeMain));
        paint.setStyle(Paint.Style.STROKE);

        // Adding one gap to the width lets the last dash end at the edge without a trailing gap,
        // and the leftover is split on both sides: at density 2 with width 100, the dash period is
        // 12 and the gap is 4, s is 104, 8 periods make 96, and the path runs from 4 to 100.
        int dash = dp2px(density, DASH_PATTERN_DP);
        int offset = dp2px(density, DASH_OFF_LENGTH_DP);
        int halfDashCount = (getMeasuredWidth() + offset) / dash;
        int s = getMeasuredWidth() + offset;
        int fullSize = halfDashCount * dash;
        int offsetLeft = (s - fullSize) / 2;


        // Shifting by one halves the height, which puts the line at the vertical centre.
        path.moveTo(offsetLeft, getMeasuredHeight() >> 1);
        path.lineTo(offsetLeft + fullSize, getMeasuredHeight() >> 1);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (paint != null) {
            canvas.drawPath(path, paint);
        }
    }

    private int dp2px(float density, int dp) {
        // Rounds to the nearest pixel, e.g. 2 dp at density 1.5 becomes 3 px.
        return (int) (dp * density + 0.5f);
    }
}
