package com.mibetro.getcrupros.scoring;

import android.view.ViewGroup;

import com.mibetro.domain.model.scoring.OnTimeStatistics;
import com.mibetro.domain.model.scoring.SLAScore;
import com.mibetro.domain.model.scoring.Score;
import com.mibetro.getcrupros.R;

/**
 * Shows the SLA scores: on-time response, completion and invoicing, one bar each in the color of
 * its range.
 */
public class ScoreSlaFragment extends Hilt_ScoreSlaFragment {

    HorizontalChartRow chartResponse,
            chartCompletion,
            chartInvoicing;

    @Override
    protected void updateHeaderTitle(ScoringHeaderView headerView) {
        headerView.setLabels(R.string.scoring_lbl_your_sla_score, R.string.scoring_lbl_avg_sla_score);
    }

    @Override
    protected void setupInnerView(ViewGroup view) {
        chartResponse = view.findViewById(R.id.chartResponse);
        chartCompletion = view.findViewById(R.id.chartCompletion);
        chartInvoicing = view.findViewById(R.id.chartInvoicing);

        chartResponse.setHeaderText(R.string.scoring_lbl_on_time_response);
        chartCompletion.setHeaderText(R.string.scoring_lbl_on_time_completion);
        chartInvoicing.setHeaderText(R.string.scoring_lbl_on_time_invoicing);
    }

    @Override
    protected void updateInnerView(Score score) {
        SLAScore slaScore = (SLAScore) score;
        if (slaScore == null) {
            setupRow(chartResponse, null);
            setupRow(chartCompletion, null);
            setupRow(chartInvoicing, null);
            return;
        }

        setupRow(chartResponse, slaScore.getResponse());
        setupRow(chartCompletion, slaScore.getCompletion());
        setupRow(chartInvoicing, slaScore.getInvoicing());
    }

    /**
     * Missing statistics show as N/A (255) in the offline color.
     */
    private void setupRow(HorizontalChartRow row, OnTimeStatistics statistics) {
        int percent = statistics == null ? 255 : statistics.getScore();
        ScoringRange range = percent == 255 ? ScoringRange.OFFLINE : ScoringRange.fromScore(percent);
        row.setupChart(percent, range.getColor(row.getContext()), statistics != null);
    }

    @Override
    protected int getInnerLayoutId() {
        return R.layout.include_scoring_sla;
    }
}
