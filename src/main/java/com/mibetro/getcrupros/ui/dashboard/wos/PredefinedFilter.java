/*
 * Six dashboard quick filters. Each one ties a view id, a label string resource, a tag name and a
 * highlight flag to two behaviours. getKPI reads the filter's count from a Kpi, and getFiltering
 * builds the Filtering request that selects the matching WOs. The three type lists supply the TYPE
 * options that getFiltering attaches. Both methods switch over every constant, so a new constant
 * needs a case in each or calling them throws IllegalStateException.
 */
package com.mibetro.getcrupros.ui.dashboard.wos;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.mibetro.domain.model.filtering.FilterRequest;
import com.mibetro.domain.model.filtering.Filtering;
import com.mibetro.domain.model.misc.WoStateEnum;
import com.mibetro.domain.model.provider.Kpi;
import com.mibetro.getcrupros.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum PredefinedFilter {
    WOS_AWAITING_ACCEPTANCE(
            R.id.filterWaitingAcceptance,
            R.string.dashboard_filter_wos_awaiting_acceptance,
            "AwaitingAcceptance",
            true),
    WOS_OVERDUE(
            R.id.filterOverdue,
            R.string.dashboard_filter_wos_overdue,
            "Overdue",
            true),
    NEGATIVE_WORK_VERIFICATIONS(
            R.id.filterNegativeVerification,
            R.string.dashboard_filter_negative_work_verifications,
            "NegativeVerifications",
            true),
    OPEN_REACTIVE_WOS(
            R.id.filterOpenReactiveWo,
            R.string.dashboard_filter_open_reactive_wos,
            "ReactiveWOs",
            false),
    OPEN_PMRM_WOS(
            R.id.filterOpenPrRmWo,
            R.string.dashboard_filter_open_pmrm_wos,
            "PMRMWO",
            false),
    REQUIRE_COMPLETION_DETAILS(
            R.id.filterRequireCompletionDetails,
            R.string.dashboard_filter_require_completion_details,
            "RequireCompletionDetails",
            false);

    public final @IdRes int viewId;
    public final @StringRes int stringResId;
    public final String tagName;
    /**
     * True only for WOS_AWAITING_ACCEPTANCE, WOS_OVERDUE and NEGATIVE_WORK_VERIFICATIONS.
     */
    public final boolean bHighlight;

    /**
     * These are instance fields, so each constant builds its own lists. Arrays.asList and
     * singletonList return fixed-size lists, so add or remove on them throws
     * UnsupportedOperationException. REACTIVE_AND_PMRM_TYPES is the union of the reactive and PMRM
     * lists.
     */
    final List<String> REACTIVE_TYPES = Arrays.asList("/1/", "/3/", "/4/");
    final List<String> PMRM_TYPES = Collections.singletonList("/2/");
    final List<String> REACTIVE_AND_PMRM_TYPES = Arrays.asList("/1/", "/2/", "/3/", "/4/");

    PredefinedFilter(@IdRes int viewId, @StringRes int stringResId, String tagName, boolean bHighlight) {
        this.viewId = viewId;
        this.stringResId = stringResId;
        this.tagName = tagName;
        this.bHighlight = bHighlight;
    }

    /**
     * A null kpi yields 0 instead of throwing, so a caller without Kpi data can still show a
     * count. Otherwise each constant returns its own Kpi filter getter.
     */
    public int getKPI(Kpi kpi) {
        if (kpi == null) {
            return 0;
        }

        switch (this) {
            case WOS_AWAITING_ACCEPTANCE:
                return kpi.getFilterWaitingAcceptance();
            case WOS_OVERDUE:
                return kpi.getFilterOverdue();
            case NEGATIVE_WORK_VERIFICATIONS:
                return kpi.getFilterNegativeVerification();
            case OPEN_REACTIVE_WOS:
                return kpi.getFilterOpenReactive();
            case OPEN_PMRM_WOS:
                return kpi.getFilterOpenPmRm();
            case REQUIRE_COMPLETION_DETAILS:
                return kpi.getFilterWaitingCompletionDetails();
            default:
                throw new IllegalStateException("Unexpected value: " + this);
        }
    }

    /**
     * Builds a fresh, never-null Filtering on each call. Each case adds one or two FilterRequests,
     * each keyed by a FilterRequest.IDS value, and when a case adds two they use different ids
     * (TYPE and WO_STATE).
     */
    @NonNull
    public Filtering getFiltering() {
        final Filtering filtering = new Filtering();

        switch (this) {
            case WOS_AWAITING_ACCEPTANCE:
                // Example: WOS_AWAITING_ACCEPTANCE yields a TYPE request with options /1/, /2/,
                // /3/ and /4/, plus a WO_STATE request holding the waiting-for-acceptance state
                // string.
                filtering.setFilter(new FilterRequest(FilterRequest.IDS.TYPE.value).addOptions(REACTIVE_AND_PMRM_TYPES));
                filtering.setFilter(
                        new FilterRequest(FilterRequest.IDS.WO_STATE.value).addOption(WoStateEnum.WAITING_FOR_ACCEPTANCE.getStringValue())
                );
                break;
            case WOS_OVERDUE:
                // Only a STATUS criterion is added here, with no TYPE restriction.
                filtering.setFilter(
                        new FilterRequest(FilterRequest.IDS.STATUS.value).addOption(FilterRequest.STATUS.WOS_OVERDUE.value)
                );
                break;
            case NEGATIVE_WORK_VERIFICATIONS:
                // A single RATING request carrying two options, negative and not completed.
                filtering.setFilter(
                        new FilterRequest(FilterRequest.IDS.RATING.value).addOptions(
                                Arrays.asList(
                                        FilterRequest.WoRatingType.NEGATIVE.value,
                                        FilterRequest.WoRatingType.NOT_COMPLETED.value
                                )
                        )
                );
                break;
            case OPEN_REACTIVE_WOS:
                // Reactive types /1/, /3/ and /4/ combined with every state that
                // WoStateEnum.getOpenStatuses() returns.
                filtering.setFilter(new FilterRequest(FilterRequest.IDS.TYPE.value).addOptions(REACTIVE_TYPES));
                filtering.setFilter(
                        new FilterRequest(FilterRequest.IDS.WO_STATE.value).addOptions(WoStateEnum.getOpenStatuses())
                );
                break;
            case OPEN_PMRM_WOS:
                // Same open-state criterion as OPEN_REACTIVE_WOS, but limited to type /2/.
                filtering.setFilter(new FilterRequest(FilterRequest.IDS.TYPE.value).addOptions(PMRM_TYPES));
                filtering.setFilter(
                        new FilterRequest(FilterRequest.IDS.WO_STATE.value).addOptions(WoStateEnum.getOpenStatuses())
                );
                break;
            case REQUIRE_COMPLETION_DETAILS:
                // Same all-types list as WOS_AWAITING_ACCEPTANCE, paired with the
                // waiting-for-completion-details state instead.
                filtering.setFilter(new FilterRequest(FilterRequest.IDS.TYPE.value).addOptions(REACTIVE_AND_PMRM_TYPES));
                filtering.setFilter(new FilterRequest(FilterRequest.IDS.WO_STATE.value).addOption(WoStateEnum.WAIT_FOR_WO_COMPLETION_DETAILS.getStringValue()));
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + this);
        }
        return filtering;
    }
}
