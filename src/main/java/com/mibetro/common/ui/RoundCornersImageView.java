/*
 * Clips the image to a rounded rectangle on each draw, rounding only the corners chosen by a bit
 * mask. The mask and radius come from XML attributes or from setRoundedCorners. Both fill an
 * eight-value radii array of x and y pairs in top-left, top-right, bottom-right, bottom-left
 * order, the order Path.addRoundRect expects. The mask also decides which placeholder and error
 * drawables callers get.
 */
package com.mibetro.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mibetro.common.R;

/**
 * Image view with round corners
 *
 * Corner mask bits: 1 top-left, 2 top-right, 4 bottom-right, 8 bottom-left.
 */
public class RoundCornersImageView extends ImageView{

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /**
     * Starts all zero, so in the constructor any corner whose bit is unset stays square.
     */
    private final float[] radii = new float[] {0, 0, 0, 0, 0, 0, 0, 0};
    private final float radius;

    /**
     * 15 sets all four bits, so every corner is rounded.
     */
    private int roundedCornersMask = 15;

    public RoundCornersImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public RoundCornersImageView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attr, R.styleable.RoundCornersImageView);
        int defRadius = context.getResources().getDimensionPixelSize(R.dimen.rounded_image_radius);
        radius = a.getDimensionPixelSize(R.styleable.RoundCornersImageView_corner_radius, defRadius);
        roundedCornersMask = a.getInt(R.styleable.RoundCornersImageView_roundedCorner, 15);
        // Example: mask 3 sets bits 1 and 2, giving radii r, r, r, r, 0, 0, 0, 0, so only the top
        // corners are rounded.
        if ((roundedCornersMask & 1) != 0) {
            radii[0] = radii[1] = radius;
        }
        if ((roundedCornersMask & 2) != 0) {
            radii[2] = radii[3] = radius;
        }
        if ((roundedCornersMask & 4) != 0) {
            radii[4] = radii[5] = radius;
        }
        if ((roundedCornersMask & 8) != 0) {
            radii[6] = radii[7] = radius;
        }
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        rect.left = 0;
        rect.top = 0;
        rect.right = getWidth();
        rect.bottom = getHeight();
        // The rect is rebuilt from the current size on each draw, so the clip follows size
        // changes.
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    public void setRoundedCorners(int roundedCornersMask) {
        this.roundedCornersMask = roundedCornersMask;
        // Unlike the constructor, unset bits are zeroed here, so a new mask fully replaces the old
        // one. The change appears on the next draw.
        if ((roundedCornersMask & 1) != 0) {
            radii[0] = radii[1] = radius;
        } else {
            radii[0] = radii[1] = 0;
        }
        if ((roundedCornersMask & 2) != 0) {
            radii[2] = radii[3] = radius;
        }  else {
            radii[2] = radii[3] = 0;
        }
        if ((roundedCornersMask & 4) != 0) {
            radii[4] = radii[5] = radius;
        } else {
            radii[4] = radii[5] = 0;
        }
        if ((roundedCornersMask & 8) != 0) {
            radii[6] = radii[7] = radius;
        } else {
            radii[6] = radii[7] = 0;
        }
    }

    public int getPlaceholderDrawable() {
        // Only a mask of exactly 3 gets the top-rounded drawable; any other mask, such as 7 or 15,
        // gets the fully rounded one.
        return (roundedCornersMask == 3) ? R.drawable.image_placeholder_top_rounded_border : R.drawable.image_placeholder_rounded_border;
    }
    public int getErrorDrawable() {
        return (roundedCornersMask == 3) ? R.drawable.image_error_top_rounded_border : R.drawable.image_error_rounded_border;
    }

}
