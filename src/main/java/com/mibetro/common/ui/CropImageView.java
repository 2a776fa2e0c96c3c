package com.mibetro.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that sets a CropUtils fill-and-crop image matrix each time its frame is set, using the
 * cropType and shrinkable values CoverView passes in. With NO_CROP, the default, the matrix is
 * never touched.
 */
public class CropImageView extends ImageView {
    private int cropType = CropUtils.NO_CROP;
    private boolean isShrinkable = false;
    private int mOldHeight;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        final boolean changed = super.setFrame(l, t, r, b);
        // Skipped in layout editor previews.
        if (!isInEditMode()) {
            computeImageMatrix();
        }
        return changed;
    }

    public void setCropType(int cropType) {
        this.cropType = cropType;
    }

    public void setShrinkable(boolean shrinkable) {
        this.isShrinkable = shrinkable;
    }

    private void computeImageMatrix() {
        // Uses the content area inside the padding as the target size.
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (cropType != CropUtils.NO_CROP && h > 0 && w > 0 && getDrawable() != null) {
            // As in CropBitmapDrawable, a view that is not shrinkable only recomputes when it gets
            // taller than the tallest height seen so far.
            if (isShrinkable || h > mOldHeight) {
                mOldHeight = h;
                setImageMatrix(CropUtils.computeImageMatrix(getDrawable().getIntrinsicWidth(),
                        getDrawable().getIntrinsicHeight(),
                        w, h, getImageMatrix(),
                        cropType));
            }
        }
    }

}
