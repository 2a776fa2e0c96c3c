/*
 * Clickable text whose colours follow a pressed flag that an outside caller sets; subclasses
 * supply onClick.
 */
package com.mibetro.common.util.text;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable text whose colours change while LinkTouchMovementMethod reports it pressed.
 */
public abstract class TouchableSpan extends ClickableSpan {

    private final int normalTextColor;
    private final int pressedTextColor;
    private final int pressedBackgroundColor;
    /**
     * Read only in updateDrawState, so a change shows on the next redraw of the text.
     */
    private boolean isPressed;

    public TouchableSpan(int normalTextColor, int pressedTextColor, int pressedBackgroundColor) {
        this.normalTextColor = normalTextColor;
        this.pressedTextColor = pressedTextColor;
        this.pressedBackgroundColor = pressedBackgroundColor;
    }

    public void setPressed(boolean isPressed) {
        this.isPressed = isPressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // super keeps the link styling such as the underline; the colour is then replaced, and the
        // background is set to transparent 0 when not pressed.
        ds.setColor(isPressed ? pressedTextColor : normalTextColor);
        ds.bgColor = isPressed ? pressedBackgroundColor : 0;
    }
}
