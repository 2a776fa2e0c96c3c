package com.mibetro.getcrupros.scoring;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.mibetro.common.util.localization.NumberFormattingManager;
import com.mibetro.getcrupros.R;

/**
 * Header of a score card: the provider's own score next to the average score of the providers,
 * each under its label.
 */
public class ScoringHeaderView extends LinearLayout {

    TextView tvYourLabel;
    TextView tvYourScore;
    TextView tvAverageLabel;
    TextView tvAverageScore;

    public ScoringHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.ui_scoring_header, this);
        tvYourLabel = findViewById(R.id.tvYourLabel);
        tvYourScore = findViewById(R.id.tvYourScore);
        tvAverageLabel = findViewById(R.id.tvAverageLabel);
        tvAverageScore = findViewById(R.id.tvAverageScore);
    }

    public void setLabels(@StringRes int yourScoreLabel, @StringRes int averageScoreLabel) {
        tvYourLabel.setText(yourScoreLabel);
        tvAverageLabel.setText(averageScoreLabel);
    }

    /**
     * Scores are percents; 255 (no value, as in the customers list) and offline show "N/A". The
     * own score takes the color of its range.
     */
    public void setScores(int yourScore, int averageScore, boolean offline) {
        tvYourScore.setText(formatScore(yourScore, offline));
        tvAverageScore.setText(formatScore(averageScore, offline));
        ScoringRange range = offline || yourScore == 255 ? ScoringRange.OFFLINE : ScoringRange.fromScore(yourScore);
        tvYourScore.setTextColor(range.getColor(getContext()));
    }

    private static String formatScore(int score, boolean offline) {
        return offline || score == 255 ? "N/A" : NumberFormattingManager.getPercentInstance(true).format(score / 100f);
    }
}
