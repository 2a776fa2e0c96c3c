package com.mibetro.common.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.mibetro.common.R;

/**
 * BitmapDrawable that draws its bitmap through a CropUtils matrix, so the bitmap covers its bounds
 * and is cropped by cropType instead of stretched. createBackgroundDrawable builds one from
 * R.drawable.background with bottom alignment. onBoundsChange recomputes the matrix, and draw
 * applies it.
 */
public class CropBitmapDrawable extends BitmapDrawable {
    private Matrix mMatrix = new Matrix();
    private final boolean isShrinkable;
    private final int cropType;
    private int mOldHeight;

    private CropBitmapDrawable(Resources resources, Bitmap bitmap, int cropType, boolean isShrinkable) {
        super(resources, bitmap);
        this.cropType = cropType;
        this.isShrinkable = isShrinkable;
    }

    public static CropBitmapDrawable createBackgroundDrawable(Context context, boolean isShrinkable) {
        Resources res = context.getResources();
        return new CropBitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.background),
                CropUtils.CROP_BOTTOM, isShrinkable);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Unless shrinkable, the matrix is only recomputed when the bounds get taller than any
        // height seen before, so a shorter bounds keeps the earlier, larger scale.
        if (isShrinkable || bounds.height() > mOldHeight) {
            mOldHeight = bounds.height();
            Matrix matrix = CropUtils.computeImageMatrix(getBitmap().getWidth(), getBitmap().getHeight(),
                    bounds.width(), bounds.height(), null,
                    cropType);
            // CropUtils returns null for a zero size or NO_CROP, and the identity matrix then
            // draws the bitmap at its own size from the top-left.
            if (matrix == null) {
                matrix = new Matrix();
            }
            mMatrix = matrix;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(getBitmap(), mMatrix, null);
    }
}
