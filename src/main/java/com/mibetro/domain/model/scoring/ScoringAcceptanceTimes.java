/*
 * Holds acceptance time figures per urgency level (emergency, urgent, non-urgent) plus a
 * SubmitInDays value, decoded from JSON by Gson and parceled for Android components; SLAScore
 * nests one as its acceptanceTimes. The four ints go through the Parcel in declaration order.
 */
package com.mibetro.domain.model.scoring;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScoringAcceptanceTimes implements Parcelable {

    /**
     * Whole numbers only; this class sets no unit for these times and takes the JSON values as
     * they come.
     */
    @Expose
    @SerializedName(value = "Emergency")
    protected int emergency;

    @Expose
    @SerializedName(value = "Urgent")
    protected int urgent;

    @Expose
    @SerializedName(value = "NonUrgent")
    protected int nonUrgent;

    @Expose
    @SerializedName(value = "SubmitInDays")
    protected int submitInDays;

    public int getEmergency() {
        return emergency;
    }

    public int getUrgent() {
        return urgent;
    }

    public int getNonUrgent() {
        return nonUrgent;
    }

    public int getSubmitInDays() {
        return submitInDays;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order emergency, urgent, nonUrgent, submitInDays must match the Parcel constructor
        // exactly, since all four are ints and a mismatch would swap values without any error.
        dest.writeInt(this.emergency);
        dest.writeInt(this.urgent);
        dest.writeInt(this.nonUrgent);
        dest.writeInt(this.submitInDays);
    }

    public ScoringAcceptanceTimes() {
    }

    protected ScoringAcceptanceTimes(Parcel in) {
        this.emergency = in.readInt();
        this.urgent = in.readInt();
        this.nonUrgent = in.readInt();
        this.submitInDays = in.readInt();
    }

    public static final Parcelable.Creator<ScoringAcceptanceTimes> CREATOR = new Parcelable.Creator<ScoringAcceptanceTimes>() {
        @Override
        public ScoringAcceptanceTimes createFromParcel(Parcel source) {
            return new ScoringAcceptanceTimes(source);
        }

        @Override
        public ScoringAcceptanceTimes[] newArray(int size) {
            return new ScoringAcceptanceTimes[size];
        }
    };

    @Override
    public String toString() {
        // The label reads DTOAcceptanceTimes, not the class name, so searching logs needs that
        // string.
        return "DTOAcceptanceTimes{" +
                "emergency=" + emergency +
                ", urgent=" + urgent +
                ", nonUrgent=" + nonUrgent +
                ", submitInDays=" + submitInDays +
                '}';
    }
}
