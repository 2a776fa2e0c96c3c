/*
 * Holds the interpolator shared by the chart animations; each call returns a new
 * DecelerateInterpolator, and the private constructor prevents instances.
 */
package com.mibetro.getcrupros.scoring.feedbacks.charts;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Shared helpers of the scoring charts.
 */
public class Util {

    private Util() {
    }

    /**
     * Interpolator of the chart animations: fast start, slowing towards the final value.
     */
    public static TimeInterpolator getTimeInterpolator() {
        return new DecelerateInterpolator();
    }
}
