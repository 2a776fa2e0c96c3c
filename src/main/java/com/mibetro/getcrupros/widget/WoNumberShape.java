/*
 * Filled shape in a single color: a rectangle whose right end narrows to a point. The path is
 * rebuilt on every resize and drawn with the shape's own paint.
 */
package com.mibetro.getcrupros.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.shapes.Shape;

public class WoNumberShape extends Shape {
    private final Paint drawPaint;
    private final Path path;

    public WoNumberShape(int color) {
        path = new Path();
        drawPaint = new Paint();
        drawPaint.setColor(color);
        drawPaint.setAntiAlias(true);
        drawPaint.setStyle(Paint.Style.FILL);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onResize(float width, float height) {
        super.onResize(width, height);

        // For width 90 and height 30 the path runs (0,0), (0,30), (80,30), (90,15), (80,0),
        // putting the tip at mid-height with a depth of one third of the height.
        path.reset();
        path.moveTo(0,0);
        path.lineTo(0, height);
        path.lineTo(width - height/3, height);
        path.lineTo(width, height/2);
        path.lineTo(width - height/3, 0);
        path.lineTo(0, 0);
        path.close();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The paint argument is ignored, so the color can only be set through the constructor.
        canvas.drawPath(path, drawPaint);
    }
}
