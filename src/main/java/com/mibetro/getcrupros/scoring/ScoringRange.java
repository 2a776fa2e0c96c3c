package com.mibetro.getcrupros.scoring;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.mibetro.getcrupros.R;

/**
 * Score ranges of the scoring screens (the same ranges as the scoring_below_60 / scoring_above_*
 * labels), each with its color; OFFLINE is the color of rows without data.
 */
public enum ScoringRange {
    BELOW_60(R.color.score_below_60),
    ABOVE_60(R.color.score_above_60),
    ABOVE_70(R.color.score_above_70),
    ABOVE_80(R.color.score_above_80),
    ABOVE_90(R.color.score_above_90),
    OFFLINE(R.color.score_offline);

    @ColorRes
    private final int colorRes;

    ScoringRange(@ColorRes int colorRes) {
        this.colorRes = colorRes;
    }

    @ColorRes
    public int getColorRes() {
        return colorRes;
    }

    public int getColor(Context context) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Range holding a score in percent: 60-69 is ABOVE_60, ..., 90 and more ABOVE_90.
     */
    public static ScoringRange fromScore(int score) {
        if (score >= 90) {
            return ABOVE_90;
        } else if (score >= 80) {
            return ABOVE_80;
        } else if (score >= 70) {
            return ABOVE_70;
        } else if (score >= 60) {
            return ABOVE_60;
        }
        return BELOW_60;
    }
}
