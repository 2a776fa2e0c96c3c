/*
 * Supplies the popup view for the base popup helper: one copy button that puts the stored text on
 * the clipboard as plain text and then closes the popup.
 */
package com.mibetro.common.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import com.mibetro.common.R;

/**
 * Popup with a copy action that puts the given text on the clipboard
 */
public class OnCopyTextListener extends ContextMenuPopupHelper {

    private String textToCopy;

    public OnCopyTextListener(Context context, Rect viewRect, String textToCopy) {
        super(context, viewRect);
        this.textToCopy = textToCopy;

    }

    @Override
    public View createPopupView() {
        // Inflated with a null root, so layout params from the XML root element are not applied
        // here.
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_copy, null);
        popupView.findViewById(R.id.copy).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context
                    .CLIPBOARD_SERVICE);
            // strip object replacement characters left by embedded images
            ClipData clip = ClipData.newPlainText("label", textToCopy.replaceAll("\ufffc", ""));
            // If no clipboard service is returned, the copy is skipped, but the popup still
            // closes.
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
            closePopup();
        });
        return popupView;
    }
}
