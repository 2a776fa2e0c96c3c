package com.mibetro.common.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;

import androidx.core.content.ContextCompat;

public class ShadowedBackgroundUtil {
    /**
     * Sets a rounded-rectangle background with a shadow drawn around it.
     * The shape gets a padding large enough to hold the shadow, the shadow is drawn by the shape's Paint
     * on a software layer, and the shape is inset inside a LayerDrawable so the shadow stays visible.
     */
    public static void setBackground(View v, int backgroundColor, int cornerRadiusResId, int shadowColorResId, int shadowWidthResId,
                                     boolean drawSideShadows) {
        Context context = v.getContext();
        float cornerRadius = context.getResources().getDimension(cornerRadiusResId);
        // The width is truncated to whole pixels, so 4.6 becomes 4. This one value is used as the
        // padding, the blur radius and the inset.
        int shadowWidth = (int) context.getResources().getDimension(shadowWidthResId);
        int shadowColor = ContextCompat.getColor(context, shadowColorResId);
        int shapeColor = ContextCompat.getColor(context, backgroundColor);

        // The array holds eight values, an x and a y radius for each of the four corners, all set
        // to the same radius.
        float[] cornerRadii = new float[]{
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius
        };
        Rect padding = new Rect();
        // Without side shadows only the top and bottom are padded, so content is not pushed in
        // horizontally.
        if (drawSideShadows) {
            padding.left = shadowWidth;
            padding.right = shadowWidth;
        }
        padding.top = shadowWidth;
        padding.bottom = shadowWidth;

        ShapeDrawable shape = new ShapeDrawable();
        shape.setPadding(padding);
        shape.getPaint().setColor(shapeColor);
        shape.getPaint().setShadowLayer(shadowWidth, 0, 0, shadowColor);
        // This switches the whole view, not just the shape, to a software layer so that the
        // Paint's shadow layer gets drawn.
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, shape.getPaint());
        shape.setShape(new RoundRectShape(cornerRadii, null, null));
        LayerDrawable foreground = new LayerDrawable(new Drawable[]{shape});
        // The inset keeps the blur, which is drawn outside the shape's bounds, inside the view.
        // Without side shadows only the top and bottom are inset.
        if (drawSideShadows) {
            foreground.setLayerInset(0, shadowWidth, shadowWidth, shadowWidth, shadowWidth);
        } else {
            foreground.setLayerInset(0, 0, shadowWidth, 0, shadowWidth);
        }
        v.setBackground(foreground);
    }
}
