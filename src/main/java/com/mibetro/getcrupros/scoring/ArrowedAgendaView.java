/*
 * Text view that paints a left-pointing arrow shape behind its text, with the tip at the left
 * middle and the body running from arrowWidth to the right edge. The path is built lazily in draw
 * and discarded on every size change, so it is rebuilt for the new bounds; setColor recolours it.
 */
package com.mibetro.getcrupros.scoring;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.mibetro.getcrupros.R;

public class ArrowedAgendaView extends AppCompatTextView {
    Paint paint;

    Path path;
    int arrowWidth = 0;

    public ArrowedAgendaView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ArrowedAgendaView);
        // Reads the first attribute of the ArrowedAgendaView styleable as a pixel size; the
        // default of 0 gives no arrow tip.
        arrowWidth = array.getDimensionPixelSize(0, 0);
        array.recycle();

        paint = new Paint();
        // Stays transparent until setColor is called, and is yellow only in the layout editor
        // preview.
        paint.setColor(isInEditMode() ? Color.YELLOW : Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        path = null;
    }

    @Override
    public void draw(Canvas canvas) {
        if (path == null && getWidth() > 0) {
            path = new Path();
            // Example: width 100, height 40 and arrowWidth 10 give the points (0,20), (10,25),
            // (10,40), (100,40), (100,0), (10,0), (10,15).
            path.moveTo(0, getHeight() / 2f);
            path.lineTo(arrowWidth, getHeight() / 2f + arrowWidth / 2f);
            path.lineTo(arrowWidth, getHeight());
            path.lineTo(getWidth(), getHeight());
            path.lineTo(getWidth(), 0);
            path.lineTo(arrowWidth, 0);
            path.lineTo(arrowWidth, getHeight() / 2f - arrowWidth / 2f);
            path.close();
        }

        if (path != null) {
            canvas.drawPath(path, paint);
        }

        // The shape is drawn before super.draw so the text lands on top of it.
        super.draw(canvas);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }
}
