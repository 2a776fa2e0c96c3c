package com.mibetro.getcrupros.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ResizableButton extends AppCompatButton {

    public enum ResizableButtonStyle {

        ResizableButtonStyleNature(0),
        ResizableButtonStyleSquare(1);

        /**
         * The stored value is never read in this class.
         */
        private final int value;

        ResizableButtonStyle(int value) {
            this.value = value;
        }

    }

    /**
     * Public and mutable; a change takes effect on the next measure pass.
     */
    public ResizableButtonStyle style = ResizableButtonStyle.ResizableButtonStyleNature;

    public ResizableButton(Context context, AttributeSet attrs) {
        super(context, attrs);            
    }

    @Override 
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        switch (style) {
            case ResizableButtonStyleSquare: {
                // Square size comes from width alone; the height spec is ignored, so e.g. a 100px
                // exact width gives 100x100.
                final int desiredWidth = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();

                int w = measureDimension(desiredWidth, widthMeasureSpec);
                setMeasuredDimension(w, w);
                break;
            }

            case ResizableButtonStyleNature:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;

            default:
                // Unreachable for the current enum values; a new one landing here would never set
                // a measured size.
                break;
        }
    }

    private int measureDimension(int desiredSize, int measureSpec) {
        
        int result = desiredSize;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;

        } else if (specMode == MeasureSpec.AT_MOST) {
            // This means the size of the view can be as big as it wants, but no bigger than specSize
            result = Math.min(desiredSize, specSize);
        }
        // else measureSpec is MeasureSpec.UNSPECIFIED
        // This means the size of the view is unspecified, do minimal size

        return result;
    }
}
