/*
 * WebView that adds the decimal and signed flags to the editor info whenever an editable field
 * asks for a number keyboard, so the soft keyboard can offer a decimal point and a minus sign.
 */
package com.mibetro.getcrupros.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

public class NumericKeyboardWebView extends WebView {

    public NumericKeyboardWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);

        // outAttrs is changed after the superclass has filled it, and the connection is returned
        // unchanged.
        if ((outAttrs.inputType & InputType.TYPE_CLASS_NUMBER) == InputType.TYPE_CLASS_NUMBER) {
            outAttrs.inputType = outAttrs.inputType
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_NUMBER_FLAG_SIGNED;
        }
        return connection;
    }
}
