/*
 * Shows feedback ratings as a pie chart with one slice for each rating that has a positive count,
 * each labelled with its share to a tenth of a percent. setupInnerView builds the chart, the
 * legend labels and the button that forwards to the Callback. updateInnerView fills the slices and
 * makes the labels add up to 100%. The show-reviews button is enabled only while online, and this
 * is rechecked on resume and on each network state change.
 */
package com.mibetro.getcrupros.scoring;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.mibetro.common.util.localization.NumberFormattingManager;
import com.mibetro.domain.model.scoring.FeedbackCount;
import com.mibetro.domain.model.scoring.FeedbackRatingEnum;
import com.mibetro.domain.model.scoring.FeedbackScoring;
import com.mibetro.domain.model.scoring.Score;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.getcrupros.R;
import com.mibetro.getcrupros.scoring.feedbacks.charts.PieChartView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.util.ChartUtils;

public class ScoreFeedbackFragment extends Hilt_ScoreFeedbackFragment {

    PieChartView chartView;
    Button btnShowReviews;

    public interface Callback {
        void showAllReviews();
    }
    /**
     * Starts as a callback that does nothing, so a click before setCallback has no effect.
     */
    Callback mCallback = new CallbackNull();

    private static class CallbackNull implements Callback {
        @Override
        public void showAllReviews() {}
    }

    @Override
    public void onResume() {
        super.onResume();
        updateShowAllButton();
    }

    @Override
    protected void updateInnerView(Score score) {
        // Casting a null score is allowed in Java; a score that is not null must be a
        // FeedbackScoring.
        FeedbackScoring feedbackScoring = (FeedbackScoring) score;

        if (score == null) {
            showEmptyChart();
            return;
        }

        List<SliceValue> values = new ArrayList<>(4);

        // The sum of all positive counts, used as the denominator for every slice's share.
        int countOfPercents = 0;
        for (FeedbackCount feedbackCount : feedbackScoring.getFeedbackCounts()) {
            if (feedbackCount.getCount() > 0) {
                countOfPercents += feedbackCount.getCount();
                values.add(new SliceValue(feedbackCount.getCount(), RatingColors.getColor(feedbackCount.getRating(), chartView.getContext())));
            }
        }

        int totalPercent = 0;
        for (SliceValue value : values) {
            // Shares are counted in tenths of a percent, with a floor of 1 so that a tiny slice
            // still reads 0.1%. Example: counts of 1, 1 and 1 give 333 each, for a total of 999.
            int percent  = Math.max(1, Math.round(value.getValue() * 1000 / countOfPercents));
            totalPercent += percent;
            value.setLabel(NumberFormattingManager.getPercentInstance(false).format(percent / 1000f));
        }

        // Sorted by count, largest first, so index 0 is the slice that takes the correction; the
        // emptiness check must come before get(0) below.
        Collections.sort(values, (o1, o2) -> (int) o2.getValue() - (int) o1.getValue());
        if (values.size() == 0) {
            showEmptyChart();
            return;
        }

        // Continuing the example, the first slice becomes 333 + 1 = 334 and is labelled 33.4%.
        // Floors of 1 can push the total above 1000, in which case the first slice shrinks
        // instead.
        if (totalPercent != 1000) {
            // the largest slice absorbs the rounding difference so the labels add up to 100%
            int percent = Math.round(values.get(0).getValue() * 1000 / countOfPercents) + (1000 - totalPercent);
            values.get(0).setLabel(NumberFormattingManager.getPercentInstance(false).format(percent / 1000f));
        }

        PieChartData data = chartView.getPieChartData();
        data.setHasLabels(true);
        data.setValues(values);
        chartView.setPieChartData(data, true);
    }

    @Override
    protected void updateHeaderTitle(ScoringHeaderView headerView) {
        headerView.setLabels(R.string.scoring_lbl_your_feedback_score, R.string.scoring_lbl_avg_feedback_score);
    }

    @Override
    protected void setupInnerView(ViewGroup view) {
        chartView = view.findViewById(R.id.chartView);
        initPieChart(chartView);
        initAgendaView(view);

        btnShowReviews = view.findViewById(R.id.btnShowReviews);
        btnShowReviews.setOnClickListener(v -> mCallback.showAllReviews());
    }

    private enum RatingColors {
        NEGATIVE(FeedbackRatingEnum.NEGATIVE, R.color.feedback_negative),
        NEUTRAL(FeedbackRatingEnum.NEUTRAL, R.color.feedback_neutral),
        POSITIVE(FeedbackRatingEnum.POSITIVE, R.color.feedback_positive),
        NOT_COMPLETED(FeedbackRatingEnum.NOT_COMPLETED, R.color.feedback_not_completed);


        final FeedbackRatingEnum rating;
        final int colorRes;

        RatingColors(FeedbackRatingEnum status, int colorRes) {
            this.rating = status;
            this.colorRes = colorRes;
        }


        /**
         * A linear search over the constants; a rating with no entry gets colour 0, which is fully
         * transparent.
         */
        static int getColor(FeedbackRatingEnum rating, Context context) {
            for (RatingColors colorMap : values()) {
                if (colorMap.rating == rating) {
                    return context.getResources().getColor(colorMap.colorRes);
                }
            }

            return 0;
        }
    }

    @Override
    public void onNetworkStateChanged(NetworkState networkState) {
        super.onNetworkStateChanged(networkState);

        updateShowAllButton();
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    private void initAgendaView(ViewGroup view) {
        setAgendaLabel(view, R.id.agendaPositive, R.string.scoring_lbl_feedback_positive);
        setAgendaLabel(view, R.id.agendaNegative, R.string.scoring_lbl_feedback_negative);
        setAgendaLabel(view, R.id.agendaNeutral, R.string.scoring_lbl_feedback_neutral);
        setAgendaLabel(view, R.id.agendaNotCompleted, R.string.scoring_lbl_feedback_not_completed);
    }

    /**
     * Sets up a full pie with no centre hole, a fixed 45 degree rotation and no touch handling,
     * plus a 2 dp label margin converted to pixels.
     */
    private void initPieChart(PieChartView chartView) {
        float density = chartView.getResources().getDisplayMetrics().density;
        int chartTextMargin = ChartUtils.dp2px(density, 2);

        PieChartData data = new PieChartData();
        data.setHasCenterCircle(false);
        data.setSlicesSpacing(4);
        data.setValueLabelTextSize(16);
        data.setValueLabelTypeface(ResourcesCompat.getFont(chartView.getContext(), R.font.regular));
        data.setValueLabelBackgroundEnabled(false);

        chartView.setLabelMargin(chartTextMargin);
        chartView.setInteractive(false);
        chartView.setChartRotation(45, false);
        chartView.setPieChartData(data);
    }

    /**
     * A single slice of value 1 fills the whole pie in the semitransparent colour, labelled with
     * zero as a percent, and reuses the chart's existing data object.
     */
    private void showEmptyChart() {
        List<SliceValue> values = new ArrayList<>(1);
        SliceValue value = new SliceValue(1, getResources().getColor(R.color.score_semitransparent));
        value.setLabel(NumberFormattingManager.getPercentInstance(true).format(0));
        values.add(value);

        PieChartData data = chartView.getPieChartData();
        data.setHasLabels(true);
        data.setValues(values);
        chartView.setPieChartData(data);
    }

    /**
     * Each legend label is the rating text wrapped in the template_predashed_string format.
     */
    private void setAgendaLabel(ViewGroup view, int viewId, int labelId) {
        ((TextView) view.findViewById(viewId)).setText(
                getString(R.string.template_predashed_string, getString(labelId)));
    }

    private void updateShowAllButton() {
        // btnShowReviews is null until setupInnerView binds it, so calls made before that are
        // skipped.
        if (btnShowReviews != null) {
            btnShowReviews.setEnabled(!isOffline());
        }
    }

    @Override
    protected int getInnerLayoutId() {
        return R.layout.include_scoring_feedback;
    }
}
