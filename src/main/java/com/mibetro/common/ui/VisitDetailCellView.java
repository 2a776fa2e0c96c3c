/*
 * Shows one visit as a row with a header line, then check-in and check-out lines, and a forward
 * arrow that opens details. The header holds the visit number, a rating icon, a percentage, and
 * comment and attachment markers. onFinishInflate caches the child views, so bindVisitInfo works
 * only after inflation. The rich-layout flag, set before binding, decides whether the header
 * extras, the fail marks and the offline disabling of the arrow apply. onMeasure grows the row
 * when the normal measure comes out shorter than its parts.
 */
package com.mibetro.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mibetro.common.R;
import com.mibetro.common.util.DateTimeUtil;
import com.mibetro.common.util.localization.NumberFormattingManager;
import com.mibetro.domain.model.visit.VisitInfo;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;

import java.util.Date;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class VisitDetailCellView extends Hilt_VisitDetailCellView {
    /**
     * Hilt fills this before use. bindVisitInfo and updateForwardIcon read it to tell whether the
     * device is online.
     */
    @Inject
    protected NetworkStateProvider networkUtil;

    public enum DateFormatMode {
        WITHOUT_TZ_NAME,
        WITH_TZ_NAME
    }

    /**
     * Defaults to true. Turning it off hides the header extras and fail marks and keeps the arrow
     * enabled offline. The change shows only at the next bindVisitInfo.
     */
    private boolean useRichLayout = true;
    private LinearLayout mHeaderLayout;
    private TextView tvVisitNumber;
    private View visitNumDelimeter;
    private ImageView imgRating;
    private TextView tvPercentage;
    private ImageView icMessages;
    private ImageView icAttachments;
    private TextView tvCheckinDetails;
    private TextView tvCheckoutDetails;
    private View imgForward;

    public VisitDetailCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUseRichLayout(boolean useRichLayout) {
        this.useRichLayout = useRichLayout;
    }

    public void bindVisitInfo(final VisitInfo visitInfo,
                              @Nullable final String serviceLocationTZ, final int serviceLocationDST,
                              final DateFormatMode dateFormatMode, final View.OnClickListener listener) {
        Context context = getContext();
        // Network state is sampled once per bind. updateForwardIcon refreshes the arrow when the
        // state changes later.
        boolean isOnline = networkUtil.getNetworkState() == NetworkState.ONLINE;
        tvVisitNumber.setText(context.getString(R.string.visits_lbl_visit_number_template,
                NumberFormattingManager.getDecimalInstance().format(visitInfo.getVisitNumber())));
        if (useRichLayout) {
            // The background is set on both branches, so a row bound again does not keep an
            // earlier highlight.
            if (visitInfo.isRequiredAttention()) {
                setBackgroundColor(getResources().getColor(R.color.hint_background));
            } else {
                setBackgroundColor(Color.WHITE);
            }
            // Cleared first, so only the BAD case shows a percentage.
            tvPercentage.setText("");
            if (visitInfo.getVerificationStatus() != null) {
                switch (visitInfo.getVerificationStatus()) {
                    case NOT_VERIFIED:
                        imgRating.setImageResource(R.drawable.neutral_visit_rating_icon);
                        imgRating.setVisibility(View.VISIBLE);
                        break;
                    case BAD:
                        imgRating.setImageResource(R.drawable.bad_visit_rating_icon);
                        tvPercentage.setText(NumberFormattingManager.getPercentInstance(true).format(visitInfo.getVerification()));
                        imgRating.setVisibility(View.VISIBLE);
                        break;
                    case GOOD:
                        imgRating.setImageResource(R.drawable.good_visit_rating_icon);
                        imgRating.setVisibility(View.VISIBLE);
                        break;
                    // Any other status hides the icon but keeps its space.
                    default:
                        imgRating.setVisibility(View.INVISIBLE);
                }
            } else {
                imgRating.setVisibility(View.INVISIBLE);
            }
        }
        visitNumDelimeter.setVisibility(useRichLayout ? View.VISIBLE : View.GONE);
        // The markers appear only in the rich layout, and GONE removes their space.
        icMessages.setVisibility(visitInfo.hasComment() && useRichLayout ? View.VISIBLE : View.GONE);
        icAttachments.setVisibility(visitInfo.hasAttachments() && useRichLayout ? View.VISIBLE : View.GONE);
        setVisitDetails(tvCheckinDetails, visitInfo.getCheckedInDateString(), visitInfo.getCheckedInDate(), visitInfo.hasCheckInFailReason(),
                serviceLocationTZ, serviceLocationDST, dateFormatMode);
        setVisitDetails(tvCheckoutDetails, visitInfo.getCheckedOutDateString(), visitInfo.getCheckedOutDate(), visitInfo.hasCheckOutFailReason(),
                serviceLocationTZ, serviceLocationDST, dateFormatMode);
        // Hide the forward button when there is no details url and the rich layout is off.
        if (TextUtils.isEmpty(visitInfo.getDetailsUrl()) && !useRichLayout) {
            imgForward.setVisibility(View.INVISIBLE);
            // Clearing the listener and the clickable flag undoes an earlier bind of the same row.
            setOnClickListener(null);
            setClickable(false);
        } else {
            imgForward.setVisibility(View.VISIBLE);
            // Being offline disables the arrow only in the rich layout. The plain layout keeps it
            // enabled.
            imgForward.setEnabled(!useRichLayout || isOnline);
            // On this branch the listener must be non-null, because each click calls it.
            setOnClickListener(view -> {
                if (imgForward instanceof Checkable) {
                    final Checkable checkable = (Checkable) imgForward;
                    checkable.setChecked(true);
                    //Small delay to let animation working
                    postDelayed(() -> listener.onClick(view), 100L);
                } else {
                    listener.onClick(view);
                }
            });
        }
    }

    /**
     * Call this after network changes to enable or disable the arrow without a full bind. It uses
     * the same rule as bindVisitInfo.
     */
    public void updateForwardIcon() {
        imgForward.setEnabled(!useRichLayout || networkUtil.getNetworkState() == NetworkState.ONLINE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Header children are found inside the header line. The detail lines and the arrow are
        // found in the whole cell.
        mHeaderLayout = findViewById(R.id.headerLine);
        tvVisitNumber = mHeaderLayout.findViewById(R.id.tvVisitNumber);
        visitNumDelimeter = mHeaderLayout.findViewById(R.id.visitNumDelimeter);
        imgRating = mHeaderLayout.findViewById(R.id.imgRating);
        tvPercentage = mHeaderLayout.findViewById(R.id.tvPercentage);
        icMessages = mHeaderLayout.findViewById(R.id.icMessages);
        icAttachments = mHeaderLayout.findViewById(R.id.icAttachments);
        tvCheckinDetails = findViewById(R.id.tvCheckinDetails);
        tvCheckoutDetails = findViewById(R.id.tvCheckoutDetails);
        imgForward = findViewById(R.id.imgForward);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Adds the header, both detail lines and the vertical padding. For example, 40 + 20 + 20 +
        // 8 + 8 = 96, so a measured 80 becomes 96.
        int correctHeight = mHeaderLayout.getMeasuredHeight() +
                tvCheckinDetails.getMeasuredHeight() + tvCheckoutDetails.getMeasuredHeight() +
                getPaddingBottom() + getPaddingTop();
        // Only ever grows the height. It does so only when the check-in width and the check-out
        // height are non-zero.
        if (getMeasuredHeight() < correctHeight && tvCheckinDetails.getMeasuredWidth() > 0 && tvCheckoutDetails.getMeasuredHeight() > 0) {
            setMeasuredDimension(getMeasuredWidth(), correctHeight);
        }
    }

    /**
     * Formats the timestamp when present, otherwise keeps the given string. Shows "-" when both
     * leave nothing.
     */
    private void setVisitDetails(final TextView textView, String dateStr, final Long date, final boolean hasFailReason,
                                 @Nullable final String serviceLocationTZ, final int serviceLocationDST,
                                 final DateFormatMode dateFormatMode) {
        if (date != null) {
            switch (dateFormatMode) {
                case WITHOUT_TZ_NAME:
                    // Without a location zone the date is formatted unshifted. With a zone,
                    // adjustDateForTimezone shifts it by the DST value first.
                    if (TextUtils.isEmpty(serviceLocationTZ)) {
                        dateStr = DateTimeUtil.formatMediumDateTime(new Date(date));
                    } else {
                        dateStr = DateTimeUtil.formatMediumDateTime(DateTimeUtil.adjustDateForTimezone(date.longValue(), serviceLocationDST));
                    }
                    break;
                case WITH_TZ_NAME:
                    if (TextUtils.isEmpty(serviceLocationTZ)) {
                        dateStr = DateTimeUtil.formatMediumDateTime(new Date(date));
                    } else {
                        // Same shifted date, followed by the zone name in parentheses.
                        dateStr = DateTimeUtil.formatMediumDateTime(DateTimeUtil.adjustDateForTimezone(date, serviceLocationDST))
                                + " (" + serviceLocationTZ + ")";
                    }
                    break;
            }
        }
        // In the rich layout, a non-empty date with a fail reason gets a bold red " !" suffix.
        if (!TextUtils.isEmpty(dateStr) && hasFailReason && useRichLayout) {
            SpannableStringBuilder dateWithExclamation = new SpannableStringBuilder(dateStr);
            dateWithExclamation.append(" !");
            // Both spans cover only the two appended characters. For example, a 10-character date
            // spans 10 to 12.
            dateWithExclamation.setSpan(new StyleSpan(Typeface.BOLD), dateStr.length(), dateStr.length() + 2, 0);
            dateWithExclamation.setSpan(new ForegroundColorSpan(Color.RED), dateStr.length(), dateStr.length() + 2, 0);
            textView.setText(dateWithExclamation);
        } else {
            textView.setText(TextUtils.isEmpty(dateStr) ? "-" : dateStr);
        }
    }
}
