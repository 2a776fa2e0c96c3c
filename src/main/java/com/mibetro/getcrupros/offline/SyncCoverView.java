/*
 * A CoverView that inflates its own content into itself and exposes its visibility as show, hide
 * and isVisible.
 */
package com.mibetro.getcrupros.offline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.mibetro.common.ui.CoverView;
import com.mibetro.getcrupros.R;

/**
 * Cover laid over the chat while its offline changes are being synchronized: the cover background
 * with a progress indicator and the "synchronizing" text.
 */
public class SyncCoverView extends CoverView {

    public SyncCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this cover rather than
        // being returned apart.
        LayoutInflater.from(context).inflate(R.layout.ui_sync_cover_view, this, true);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the hidden cover takes no layout space and isVisible
        // returns false.
        setVisibility(GONE);
    }
}
