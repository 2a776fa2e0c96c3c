/*
 * Table row showing a header, a HorizontalBar and an ArrowedAgendaView label, inflated from its
 * own layout into itself. setupChart drives the bar in weight mode from an integer percent, while
 * callers that want full-width mode call setBarUseAllWidth and the setters directly.
 * animateProgressValue grows the bar from 0 over 300 ms and, on each frame, picks relayout or
 * redraw to match the bar's mode.
 */
package com.mibetro.getcrupros.scoring;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.mibetro.common.util.localization.NumberFormattingManager;
import com.mibetro.getcrupros.R;
import com.mibetro.getcrupros.scoring.feedbacks.charts.Util;

public class HorizontalChartRow extends TableRow {

    TextView header;
    HorizontalBar progressView;
    ArrowedAgendaView agendaView;

    final int ANIMATION_DURATION_MS = 300;

    public HorizontalChartRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ui_horizontal_chart_row, this);
        header = view.findViewById(R.id.header);
        progressView = view.findViewById(R.id.progressView);
        agendaView = view.findViewById(R.id.agendaView);
    }

    public void setHeaderText(@StringRes int text) {
        header.setText(text);
    }

    public void setHeaderText(CharSequence text) {
        header.setText(text);
    }

    public void setupChart(int percent, int color, boolean animate) {
        setBarUseAllWidth(false);

        // A percent of 255 shows "N/A" with the smallest bar weight, 1; otherwise a value such as
        // 42 is formatted as the fraction 0.42.
        setAgendaText(percent == 255 ? "N/A" : NumberFormattingManager.getPercentInstance(true).format(percent / 100f));
        if (percent == 255) {
            setProgressValue(1);
        } else if (animate) {
            // Starting at 0 keeps the bar empty until the animator's first frame.
            setProgressValue(0);
            animateProgressValue(percent);
        } else {
            setProgressValue(percent);
        }
        setAgendaBackgroundColor(color);
        setProgressColor(color);
    }

    public void animateProgressValue(float percent) {
        // A percent of 0 or less starts no animator and leaves the bar at whatever value was last
        // set.
        if (percent > 0) {
            ValueAnimator progressAnimator = ValueAnimator.ofFloat(0, percent);
            progressAnimator.setInterpolator(Util.getTimeInterpolator());
            progressAnimator.setDuration(ANIMATION_DURATION_MS);

            progressAnimator.addUpdateListener(animation -> {
                float animatedValue = (float) animation.getAnimatedValue();
                progressView.setProgress(animatedValue);
                // A weight change only shows after relayout, while full-width mode reads percents
                // at draw time, so a redraw is enough there.
                if (progressView.useAllWidth) {
                    progressView.postInvalidate();
                } else {
                    progressView.requestLayout();
                }
            });

            progressAnimator.start();
        }

    }

    public void setBarUseAllWidth(boolean useAllWidth) {
        this.progressView.setUseAllWidth(useAllWidth);
    }

    public void setProgressColor(int color) {
        this.progressView.setColor(color);
    }

    public void setProgressValue(float percent) {
        progressView.setProgress(percent);
    }

    public void setAgendaBackgroundColor(int color) {
        agendaView.setColor(color);
    }

    public void setAgendaText(CharSequence text) {
        agendaView.setText(text);
    }

    public void addRightMargin(int extraMargin) {
        View progressContainer = findViewById(R.id.progressAndAgenda);
        LayoutParams layoutParamsWithRightMargin = (LayoutParams) progressContainer.getLayoutParams();
        // Mutates the existing params and adds to the current margin, so each call stacks; no
        // layout is requested here.
        layoutParamsWithRightMargin.rightMargin += extraMargin;
    }
}
