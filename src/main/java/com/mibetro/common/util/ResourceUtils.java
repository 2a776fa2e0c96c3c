/*
 * Converts dp to whole pixels using the display density, rounding to the nearest value: at density
 * 2.5, 3 dp gives 8 px.
 */
package com.mibetro.common.util;

import android.content.Context;
import android.util.TypedValue;

public class ResourceUtils {

    private ResourceUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
