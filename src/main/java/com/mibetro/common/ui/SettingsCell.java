/*
 * A settings row that inflates its layout into itself in the constructor. It sets the label from
 * the XML attributes and shows or hides the forward arrow. Afterwards callers change only the
 * value text through setText.
 */
package com.mibetro.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mibetro.common.R;

public class SettingsCell extends FrameLayout {
    public SettingsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Looks up the value view on each call. The view exists because init inflated the layout
     * during construction.
     */
    public void setText(CharSequence text) {
        TextView text_label = findViewById(R.id.tvValue);
        text_label.setText(text);
    }

    public void setText(int resid) {
        setText(getContext().getString(resid));
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.ui_settings_cell, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingsCell);

        if (a.hasValue(R.styleable.SettingsCell_label))
            ((TextView) findViewById(R.id.tvLabel)).setText(a.getText(R.styleable.SettingsCell_label));
        // The arrow stays visible when the attribute is absent. False makes it INVISIBLE, so it
        // still keeps its space in the row.
        findViewById(R.id.btnForward).setVisibility(a.getBoolean(R.styleable.SettingsCell_showForwardBtn, true) ? View.VISIBLE : View.INVISIBLE);
        a.recycle();
    }

}
