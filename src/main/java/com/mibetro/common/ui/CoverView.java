/*
 * Layout whose background image is drawn by an inner CropImageView rather than by the view's own
 * background, so the image is scaled to fill and cropped instead of stretched. init inflates
 * ui_cover_view, clears the real background and passes the XML android:background resource,
 * cropType and shrinkable attributes on to the inner view.
 */
package com.mibetro.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.mibetro.common.R;

public class CoverView extends RelativeLayout {
    private CropImageView mBackground;

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        mBackground = (CropImageView) LayoutInflater.from(context).inflate(R.layout.ui_cover_view, this, true)
                                                    .findViewById(R.id.background);
        // Calls super because this class's own override would send 0 to the inner image; this
        // leaves the layout with no background of its own.
        super.setBackgroundResource(0);

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[]{
                            android.R.attr.background
                    });
            // When no background attribute is given, resource 0 is used and the inner image stays
            // empty.
            mBackground.setImageResource(a.getResourceId(0, 0));
            a.recycle();

            final TypedArray b = context.obtainStyledAttributes(attrs, R.styleable.CoverView);
            mBackground.setCropType(b.getInt(R.styleable.CoverView_cropType, 0));
            mBackground.setShrinkable(b.getBoolean(R.styleable.CoverView_shrinkable, false));
            b.recycle();
        } else {
            mBackground.setImageResource(0);
        }
    }

    /**
     * Background resources set from code go to the inner image, the same as the XML attribute.
     */
    @Override
    public void setBackgroundResource(int resId) {
        mBackground.setImageResource(resId);
    }

}
