/*
 * Applies a fixed typeface to a span's text, with anti-aliasing and subpixel text flags added. The
 * same changes run for measuring and for drawing, so measured widths match the drawn glyphs.
 */
package com.mibetro.common.util.font;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceCompatSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public TypefaceCompatSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setFlags(p.getFlags() | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        p.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        updateMeasureState(tp);
    }
}
