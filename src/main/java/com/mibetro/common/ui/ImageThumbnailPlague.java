/*
 * Shows a file name and size over a rounded, shadowed background. The constructor inflates the
 * layout into this frame, keeps the two text views, then applies the background with the
 * bottom-shadow flag set to true. After that the setters only change text.
 */
package com.mibetro.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mibetro.common.R;

public class ImageThumbnailPlague extends FrameLayout {
    TextView tvFileName;
    TextView tvFileSize;

    public ImageThumbnailPlague(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void setFileName(CharSequence fileName) {
        // A null name is shown as empty text, while setFileSize passes its value straight through.
        if (fileName == null) {
            tvFileName.setText("");
        } else {
            tvFileName.setText(fileName);
        }
    }

    public void setFileSize(String fileSize) {
        tvFileSize.setText(fileSize);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.ui_image_thumbnail_plague, this, true);
        tvFileName = findViewById(R.id.imgFileName);
        tvFileSize = findViewById(R.id.imgFileSize);
        ShadowedBackgroundUtil.setBackground(this,
                R.color.image_thumbnail_plague_background,
                R.dimen.corner_radius,
                R.color.text_view_background,
                R.dimen.image_thumbnail_plague_elevation,
                true);
    }

}
