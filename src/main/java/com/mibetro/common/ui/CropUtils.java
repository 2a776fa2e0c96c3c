package com.mibetro.common.ui;

import android.graphics.Matrix;

/**
 * Builds a matrix that scales an image uniformly until it covers a view and then shifts the
 * overflowing axis to keep the edge or centre picked by the cropType bit flags.
 */
class CropUtils {

    static Matrix computeImageMatrix(int imageWidth, int imageHeight, int viewWidth, int viewHeight, Matrix matrix,
                                     int cropType) {
        // Returns null for NO_CROP or for any size that isn't positive, so every caller has to
        // handle null.
        if (cropType != CropUtils.NO_CROP && imageWidth > 0 && imageHeight > 0 && viewHeight > 0 && viewWidth > 0) {
            if (matrix == null) {
                matrix = new Matrix();
            }
            final float scaleX = ((float) viewWidth) / imageWidth;
            final float scaleY = ((float) viewHeight) / imageHeight;
            // The larger factor makes the image cover both sides: a 100x50 image in a 200x200 view
            // gives scaleX 2 and scaleY 4, so scale is 4 and the image becomes 400x200,
            // overflowing horizontally.
            final float scale = Math.max(scaleX, scaleY);
            matrix.setScale(scale, scale);
            // True means the width fits exactly and the height overflows, so only Y is shifted;
            // false means only X is shifted.
            final boolean dx = scaleX > scaleY;
            matrix.postTranslate(getXTranslation(cropType, viewWidth, imageWidth * scale, dx),
                    getYTranslation(cropType, viewHeight, imageHeight * scale, dx));
        } else {
            matrix = null;
        }
        return matrix;
    }

    /**
     * Flags name the edge kept in view: left alone gives 0, right alone aligns the right edges,
     * and both centre the image. Continuing the 400-wide image in a 200 view, CROP_RIGHT gives
     * -200 and left plus right gives -100.
     */
    private static float getXTranslation(int cropType, int viewWidth, float scaledWidth, boolean dx) {
        float res = 0;
        if (!dx) {
            final boolean left = (cropType & CropUtils.CROP_LEFT) != 0;
            final boolean right = (cropType & CropUtils.CROP_RIGHT) != 0;
            if (left && right) {
                res = (viewWidth - scaledWidth) / 2;
            } else if (right) {
                res = viewWidth - scaledWidth;
            }
        }
        return res;
    }

    /**
     * Same rule vertically: top alone gives 0, bottom alone aligns the bottom edges, and both
     * centre.
     */
    private static float getYTranslation(int cropType, int viewHeight, float scaledHeight, boolean dx) {
        float res = 0;
        if (dx) {
            final boolean top = (cropType & CropUtils.CROP_TOP) != 0;
            final boolean bottom = (cropType & CropUtils.CROP_BOTTOM) != 0;
            if (top && bottom) {
                res = (viewHeight - scaledHeight) / 2;
            } else if (bottom) {
                res = viewHeight - scaledHeight;
            }
        }
        return res;
    }

    /**
     * Flags combine with |, and an axis with neither flag set stays at 0, aligned to its left or
     * top edge.
     */
    static final int CROP_LEFT = 0x1;
    static final int CROP_TOP = 0x2;
    static final int CROP_RIGHT = 0x4;
    static final int CROP_BOTTOM = 0x8;

    static final int NO_CROP = 0;
}
