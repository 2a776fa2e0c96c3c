/*
 * Swaps the library's pie renderer for LabelRenderer in the constructor, so the margin and
 * label-color setters act on the renderer that draws. Data comes in through setPieChartData(data,
 * animate) or, for repeated updates, enqueuePieChartData, which reuses the chart's current
 * PieChartData object and animates only the first update until clearEnquededPieChartData resets
 * the flag. Setters change the renderer and call invalidate() so the next draw uses them.
 */
package com.mibetro.getcrupros.scoring.feedbacks.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.provider.PieChartDataProvider;
import lecho.lib.hellocharts.renderer.PieChartRenderer;
import lecho.lib.hellocharts.view.Chart;

/**
 * HelloCharts pie chart with a settable margin around the value labels, labels optionally drawn in
 * their slice's (darkened) color, and an animated way to set new data.
 */
public class PieChartView extends lecho.lib.hellocharts.view.PieChartView {

    private static final int ANIMATION_DURATION_MS = 300;

    private final LabelRenderer labelRenderer;

    private boolean dataEnqueued = false;

    public PieChartView(Context context) {
        this(context, null, 0);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        labelRenderer = new LabelRenderer(context, this, this);
        // The view's own pieChartRenderer field and the chart renderer are both set, so both refer
        // to the same LabelRenderer.
        pieChartRenderer = labelRenderer;
        setChartRenderer(labelRenderer);
        // The data set by the library's constructor is handed to the new renderer too.
        setPieChartData(getPieChartData());
    }

    /**
     * Sets the data; with animate the pie grows from its center to its full size.
     */
    public void setPieChartData(PieChartData data, boolean animate) {
        setPieChartData(data);
        if (animate) {
            // The current ratio is the target; starting from 0, a ratio of 1.0 makes the pie grow
            // from nothing to full size over 300 ms.
            final float fillRatio = getCircleFillRatio();
            ValueAnimator animator = ValueAnimator.ofFloat(0, fillRatio);
            animator.setInterpolator(Util.getTimeInterpolator());
            animator.setDuration(ANIMATION_DURATION_MS);
            // Each frame sets the ratio directly, so the ratio holds the final value once the
            // animation ends.
            animator.addUpdateListener(animation -> setCircleFillRatio((float) animation.getAnimatedValue()));
            animator.start();
        }
    }

    /**
     * Shows the slices with the current data's settings; the first slices after construction or
     * after clearEnquededPieChartData are animated in, later ones replace them without animation.
     */
    public void enqueuePieChartData(List<SliceValue> values) {
        // First call after construction or a clear: flag false, so animate; the flag is then set
        // and the next list of slices replaces these without animation.
        boolean animate = !dataEnqueued;
        dataEnqueued = true;
        // The current data object is changed in place, so its other settings carry over and only
        // the slice values change.
        PieChartData data = getPieChartData();
        data.setValues(values);
        setPieChartData(data, animate);
    }

    /**
     * Makes the next enqueuePieChartData animate again.
     */
    public void clearEnquededPieChartData() {
        dataEnqueued = false;
    }

    public int getLabelMargin() {
        return labelRenderer.getLabelMargin();
    }

    /**
     * Space in pixels between a value label's text and the edge of its background.
     */
    public void setLabelMargin(int labelMargin) {
        labelRenderer.setLabelMargin(labelMargin);
        invalidate();
    }

    public void setUseAutoColorForLabels(boolean useAutoColorForLabels) {
        labelRenderer.useAutoColorForLabels = useAutoColorForLabels;
        invalidate();
    }

    private static class LabelRenderer extends PieChartRenderer {
        boolean useAutoColorForLabels = false;

        LabelRenderer(Context context, Chart chart, PieChartDataProvider dataProvider) {
            super(context, chart, dataProvider);
        }

        int getLabelMargin() {
            return labelMargin;
        }

        void setLabelMargin(int labelMargin) {
            this.labelMargin = labelMargin;
        }

        @Override
        protected void drawLabelTextAndBackground(Canvas canvas, char[] labelBuffer, int startIndex, int numChars, int autoBackgroundColor) {
            // The auto color passed here is the slice's darkened color.
            if (useAutoColorForLabels) {
                // The label paint takes the slice's color before super draws the text and
                // background with it.
                labelPaint.setColor(autoBackgroundColor);
            }
            super.drawLabelTextAndBackground(canvas, labelBuffer, startIndex, numChars, autoBackgroundColor);
        }
    }
}
