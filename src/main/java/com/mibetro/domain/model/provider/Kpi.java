/*
 * Carries dashboard counters parsed from JSON by one shared Gson instance. The counters form two
 * groups: work-order filter counts, and per-period counts used for a pie chart. fromJson builds an
 * instance, toJsonString writes it back under the same keys, and hasPieData tells whether the
 * period group holds anything to show.
 */
package com.mibetro.domain.model.provider;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Kpi {
    private static final Gson gson = new Gson();

    /**
     * The first group holds counts that are not tied to a period, shown as filter badges.
     */
    @Expose
    @SerializedName("WaitingCompletionDetails")
    protected int filterWaitingCompletionDetails;
    @Expose
    @SerializedName("AwaitingAcceptance")
    protected int filterWaitingAcceptance;
    @Expose
    @SerializedName("Overdue")
    protected int filterOverdue;
    @Expose
    @SerializedName("NegativeVerifications")
    protected int filterNegativeVerification;
    @Expose
    @SerializedName("OpenReactive")
    protected int filterOpenReactive;
    @Expose
    @SerializedName("OpenPmRm")
    protected int filterOpenPmRm;

    /**
     * The second group holds counts for the selected period; hasPieData sums these nine fields.
     */
    @Expose
    @SerializedName("NewForPeriod")
    protected int pieNew;
    @Expose
    @SerializedName("AcceptedForPeriod")
    protected int pieAccepted;
    @Expose
    @SerializedName("NeedsCompletionDetailsForPeriod")
    protected int pieNeedsCompletion;
    @Expose
    @SerializedName("CompletedForPeriod")
    protected int pieCompleted;
    @Expose
    @SerializedName("RecalledForPeriod")
    protected int pieRecalled;
    @Expose
    @SerializedName("RejectedForPeriod")
    protected int pieRejected;
    @Expose
    @SerializedName("CheckedInForPeriod")
    protected int pieCheckedIn;
    @Expose
    @SerializedName("PausedForPeriod")
    protected int piePaused;
    @Expose
    @SerializedName("OnHoldForPeriod")
    protected int pieOnHold;

    /**
     * Gson returns null for a null or empty string. Any key missing from the JSON leaves its
     * counter at 0.
     */
    public static Kpi fromJson(String json) {
        return gson.fromJson(json, Kpi.class);
    }

    public int getFilterWaitingAcceptance() {
        return filterWaitingAcceptance;
    }

    public int getFilterOverdue() {
        return filterOverdue;
    }

    public int getFilterNegativeVerification() {
        return filterNegativeVerification;
    }

    public int getFilterOpenReactive() {
        return filterOpenReactive;
    }

    public int getFilterOpenPmRm() {
        return filterOpenPmRm;
    }

    public int getFilterWaitingCompletionDetails() {
        return filterWaitingCompletionDetails;
    }

    public int getPieNew() {
        return pieNew;
    }

    public int getPieAccepted() {
        return pieAccepted;
    }

    public int getPieNeedsCompletion() {
        return pieNeedsCompletion;
    }

    public int getPieCompleted() {
        return pieCompleted;
    }

    public int getPieRecalled() {
        return pieRecalled;
    }

    public int getPieRejected() {
        return pieRejected;
    }

    public int getPieCheckedIn() {
        return pieCheckedIn;
    }

    public int getPiePaused() {
        return piePaused;
    }

    public int getPieOnHold() {
        return pieOnHold;
    }

    /**
     * Returns true only when the sum of the nine period counters is positive. All zeros give
     * false, and pieNew 3 with the rest 0 gives true. Values of 2 and -2 would cancel to false.
     */
    public boolean hasPieData() {
        return pieNew
                + pieAccepted
                + pieNeedsCompletion
                + pieCompleted
                + pieRecalled
                + pieRejected
                + pieCheckedIn
                + piePaused
                + pieOnHold
                > 0;
    }

    public String toJsonString() {
        return gson.toJson(this);
    }
}
