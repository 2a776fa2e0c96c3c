/*
 * Table row that shows one predefined filter: its localized name, a formatted discussion count and
 * a forward button, with left and right marks for highlighted filters. init inflates the row's
 * children once and caches them in fields. bindCell then restyles those same views for each
 * filter. bindText reuses the row as a section heading by changing only the name text, its size
 * and the left mark.
 */
package com.mibetro.getcrupros.ui.dashboard.wos.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.mibetro.common.util.localization.NumberFormattingManager;
import com.mibetro.getcrupros.R;
import com.mibetro.getcrupros.ui.dashboard.wos.PredefinedFilter;

public class PredefinedFilterCell extends TableRow {
    View leftMark;
    TextView tvName;
    View rightMark;
    TextView tvNumDiscussions;

    ImageView btnForward;

    public PredefinedFilterCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        // Inflating with this row as root attaches the layout's views as its children, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.ui_predefined_filter_cell, this);

        leftMark = findViewById(R.id.leftMark);
        tvName = findViewById(R.id.tvName);
        rightMark = findViewById(R.id.rightMark);
        tvNumDiscussions = findViewById(R.id.tvNum);
        btnForward = findViewById(R.id.btnForward);

        setBackgroundColor(getResources().getColor(R.color.text_view_background));
    }

    public void bindCell(PredefinedFilter predefinedFilter, int numDiscussions, boolean isEnabled) {
        // a highlighted filter without discussions is hidden
        if (predefinedFilter.bHighlight && (numDiscussions == 0)) {
            // Example: a highlighted filter with 0 discussions collapses the whole row, while one
            // with 3 falls through and is shown with its count.
            this.setVisibility(GONE);

            return;
        }

        if (predefinedFilter.bHighlight) {
            leftMark.setVisibility(VISIBLE);
            rightMark.setVisibility(VISIBLE);

            setBackgroundColor(getResources().getColor(R.color.hint_background));
            tvName.setTextColor(Color.BLACK);
            tvNumDiscussions.setTextColor(Color.BLACK);

            btnForward.setEnabled(false);
        } else {
            leftMark.setVisibility(INVISIBLE);
            // The left mark is INVISIBLE, so its space is kept, while the right mark is GONE and
            // takes no space.
            rightMark.setVisibility(GONE);

            setBackgroundColor(getResources().getColor(R.color.text_view_background));
            tvName.setTextColor(Color.WHITE);
            tvNumDiscussions.setTextColor(Color.WHITE);

            btnForward.setEnabled(true);
        }

        tvName.setText(getContext().getText(predefinedFilter.stringResId));

        tvNumDiscussions.setText(NumberFormattingManager.getDecimalInstance().format(numDiscussions));

        setEnabled(isEnabled);
        btnForward.setVisibility(isEnabled ? VISIBLE : INVISIBLE);
        // Needed because an earlier bind of a highlighted filter with no discussions may have left
        // this row GONE.
        this.setVisibility(VISIBLE);
    }

    /**
     * Bind cell as a section tag
     * @param stringResId Resource id of Localized string to show in the cell
     * @param bLoopEnded if true, then set Large font size, otherwise - Normal font size; the left mark is hidden in both cases
     */
    public void bindText(int stringResId, boolean bLoopEnded) {
        leftMark.setVisibility(INVISIBLE);

        // Only the name, its size and the left mark change here; colours, the right mark, the
        // count and the row's visibility keep whatever an earlier bind set.
        tvName.setText(stringResId);

        if (bLoopEnded) {
            // getDimensionPixelSize already returns pixels, so the size is set in COMPLEX_UNIT_PX
            // to keep it from being scaled a second time as sp.
            tvName.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.dashboard_filter_large_text_size));
        } else {
            tvName.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.dashboard_filter_text_size));
        }
    }
}
