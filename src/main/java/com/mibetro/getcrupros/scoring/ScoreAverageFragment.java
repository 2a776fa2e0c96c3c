/*
 * Shows the distribution of scores over five grade bands, one full-width bar row per band.
 * setupInnerView binds the rows and their header texts. updateInnerView turns each band's count
 * into a share of the total, colours the bar and its label, and highlights the row whose colour
 * matches the current score's range. With no score data, every row shows an offline placeholder at
 * zero.
 */
package com.mibetro.getcrupros.scoring;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import com.mibetro.common.util.localization.NumberFormattingManager;
import com.mibetro.domain.model.scoring.AverageScore;
import com.mibetro.domain.model.scoring.GradeDistribution;
import com.mibetro.domain.model.scoring.Score;
import com.mibetro.getcrupros.R;

import java.util.HashMap;
import java.util.Map;

public class ScoreAverageFragment extends Hilt_ScoreAverageFragment {

    /**
     * Holds the header text for each row; its key set also serves as the collection of all rows to
     * iterate.
     */
    Map<HorizontalChartRow, String> headers = new HashMap<>();

    HorizontalChartRow chart90_plus,
            chart80_plus,
            chart70_plus,
            chart60_plus,
            chart_below60;

    @Override
    protected void updateHeaderTitle(ScoringHeaderView headerView) {
        headerView.setLabels(R.string.scoring_lbl_your_avg_score, R.string.scoring_lbl_avg_score);
    }

    @Override
    protected void setupInnerView(ViewGroup view) {
        chart90_plus = view.findViewById(R.id.chart90_plus);
        chart80_plus = view.findViewById(R.id.chart80_plus);
        chart70_plus = view.findViewById(R.id.chart70_plus);
        chart60_plus = view.findViewById(R.id.chart60_plus);
        chart_below60 = view.findViewById(R.id.chart60_minus);

        // Cleared first so that a repeated setup does not keep rows from an earlier view.
        headers.clear();
        headers.put(chart_below60, getString(R.string.scoring_below_60));
        headers.put(chart60_plus, getString(R.string.scoring_above_60));
        headers.put(chart70_plus, getString(R.string.scoring_above_70));
        headers.put(chart80_plus, getString(R.string.scoring_above_80));
        headers.put(chart90_plus, getString(R.string.scoring_above_90));

        int paddingBetweenRows = getResources().getDimensionPixelSize(R.dimen.horizontal_chart_padding);
        // Each setup call adds the margin again on top of whatever the row already has.
        for (HorizontalChartRow row : headers.keySet()) {
            row.addRightMargin(paddingBetweenRows);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void updateInnerView(Score score) {
        // Reads the score through getScore() and casts it, so a stored score that is not null must
        // be an AverageScore.
        AverageScore averageScore = (AverageScore) getScore();
        if (averageScore == null) {
            for (HorizontalChartRow row : headers.keySet()) {
                setOfflineStub(row);
            }
            return;
        }

        int totalScoreCount = 0;
        for (GradeDistribution value : averageScore.getDistributions()) {
            totalScoreCount += value.getCount();
        }

        // Each distribution updates the row for its group, and any group not listed falls to the
        // 90+ row. Rows with no matching entry keep their previous state.
        for (GradeDistribution value : averageScore.getDistributions()) {
            final HorizontalChartRow row;
            int colorRange;
            int count = value.getCount();

            switch (value.getGroup()) {
                case BELOW_60:
                    row = chart_below60;
                    colorRange = ScoringRange.BELOW_60.getColorRes();
                    break;
                case PLUS_60:
                    row = chart60_plus;
                    colorRange = ScoringRange.ABOVE_60.getColorRes();
                    break;
                case PLUS_70:
                    row = chart70_plus;
                    colorRange = ScoringRange.ABOVE_70.getColorRes();
                    break;
                case PLUS_80:
                    row = chart80_plus;
                    colorRange = ScoringRange.ABOVE_80.getColorRes();
                    break;
                default:
                    row = chart90_plus;
                    colorRange = ScoringRange.ABOVE_90.getColorRes();
                    break;
            }

            float totalPercent;
            String agendaText;
            if (totalScoreCount == 0) {
                totalPercent = 0;
                agendaText = NumberFormattingManager.getPercentInstance(false).format(0);

            } else {
                // Example: a count of 3 out of 8 gives 300 % 8 = 4, so 37.5 is formatted with the
                // false instance; a count of 2 out of 8 divides exactly to 25 and uses the true
                // instance.
                int v1percent = count * 100;
                totalPercent = (float) v1percent / totalScoreCount;
                if (v1percent % totalScoreCount == 0) {
                    agendaText = NumberFormattingManager.getPercentInstance(true).format(totalPercent / 100f);
                } else {
                    agendaText = NumberFormattingManager.getPercentInstance(false).format(totalPercent / 100f);
                }
            }

            row.setHeaderText(headers.get(row));
            row.setBarUseAllWidth(true);
            // The bar is set to its final value, and then the animator restarts it from 0 up to
            // the same value.
            row.setProgressValue(totalPercent);
            row.animateProgressValue(totalPercent);

            // The colour comparison picks out the row whose band contains the current score, and
            // only when both scores are positive.
            if (score.getScore() > 0
                    && score.getAverageProviderScore() > 0
                    && colorRange == ScoringRange.fromScore(getScore().getScore()).getColorRes()) { // color is for current row, need to highlight

                // Keeps the alpha byte of the semitransparent colour and the RGB bytes of the band
                // colour; for example, if these were 0x80FFFFFF and 0xFF4CAF50, the bar would get
                // 0x804CAF50.
                row.setProgressColor((getResources().getColor(R.color.score_semitransparent) & ~0x00FFFFFF) | (getResources().getColor(colorRange) & 0x00FFFFFF));
                row.setBackgroundColor(getResources().getColor(R.color.score_average_current_row));
            } else {
                row.setProgressColor(getResources().getColor(R.color.score_semitransparent));
            }
            row.setAgendaBackgroundColor(getResources().getColor(colorRange));
            row.setAgendaText(agendaText);
        }
    }

    /**
     * Offline placeholder: an empty full-width bar and a label, both in the OFFLINE range colour,
     * with the label showing zero formatted as a percent.
     */
    private void setOfflineStub(HorizontalChartRow row) {
        int color = ScoringRange.OFFLINE.getColor(row.getContext());

        row.setHeaderText(headers.get(row));
        row.setBarUseAllWidth(true);
        row.setProgressValue(0);
        row.setProgressColor(color);
        row.setAgendaBackgroundColor(color);
        row.setAgendaText(NumberFormattingManager.getPercentInstance(true).format(0));
    }

    @Override
    protected int getInnerLayoutId() {
        return R.layout.include_scoring_average;
    }
}
