/*
 * Draws the drawable through one Matrix. fitImage resets it to a centred fit whenever the drawable
 * or the view size changes. Pinches and double taps scale that matrix around the touch point, and
 * drags translate it. Every change goes through applyMatrix, which shifts the picture back into
 * view. zoom tracks the scale relative to the fitted size and sets both the zoom limits and
 * whether the parent may intercept touches.
 */
package com.mibetro.common.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view of the image viewer: the picture fits the view, pinch zooms it (up to 4x), a drag
 * moves the zoomed picture and a double tap switches between fit and 2x.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Scale relative to the fitted image, where 1 means fitted; onScale keeps it in 1..MAX_ZOOM.
     */
    private float zoom = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so zoom stays in 1..MAX_ZOOM. At zoom 3 a pinch factor of 1.5 is
                // cut to 4/3, ending at 4. At zoom 1 a factor of 0.8 is raised to 1, so the
                // picture never shrinks below fit.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector reports distance as previous minus current position, so negating it
                // moves the picture with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed, 1/zoom scales back to the fitted size (zoom 2.5 gives 0.4).
                // applyMatrix then recentres the picture, since a fitted picture is never larger
                // than the view.
                float factor = zoom > 1f ? 1f / zoom : DOUBLE_TAP_ZOOM;
                zoom *= factor;
                matrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Keeps a parent (e.g. a pager) from taking the gesture while the picture is zoomed.
        getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        // Returning true keeps the rest of the gesture's move and up events coming to this view.
        return true;
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        // matrix is still null when the super constructor sets the image
        if (matrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: a 1000x500 drawable in a 500x500 view scales by 0.5 to 500x250 and is moved 125
        // down.
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    /**
     * Keeps the picture on screen: centred when smaller than the view, edges at the view's edges
     * otherwise.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(rect);
            matrix.postTranslate(correction(rect.left, rect.right, getWidth()),
                    correction(rect.top, rect.bottom, getHeight()));
        }
        setImageMatrix(matrix);
    }

    private static float correction(float start, float end, int viewSize) {
        if (end - start <= viewSize) {
            // Too small to fill the view, so it is centred. Example: in a view of 1000, a span of
            // 0..600 moves by 200, while a span of 200..800 moves by 0.
            return (viewSize - (end - start)) / 2f - start;
        }
        // Larger than the view, so any gap is closed. Example: a span of 100..1600 in a view of
        // 1000 moves by -100.
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
