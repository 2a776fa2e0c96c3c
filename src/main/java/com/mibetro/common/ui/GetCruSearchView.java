package com.mibetro.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.R;
import androidx.appcompat.widget.SearchView;

/**
 * Overridden androidx.appcompat.widget.SearchView to extend with functionality for
 * managing search close button, that is, make invisible, for instance
 */
public class GetCruSearchView extends SearchView {
    private ImageView mCloseButton;

    public GetCruSearchView(Context context) {
        this(context, null);
    }

    public GetCruSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Uses the close button id from appcompat's SearchView layout; if missing, the button is
        // null and the setters do nothing.
        mCloseButton = findViewById(R.id.search_close_btn);
    }

    public ImageView getCloseButton() {
        return mCloseButton;
    }

    /**
     * @param visibility {@link android.view.View} visibility type
     */
    public void setCloseButtonVisibility(int visibility) {
        if (mCloseButton != null) {
            mCloseButton.setVisibility(visibility);
        }
    }
}
