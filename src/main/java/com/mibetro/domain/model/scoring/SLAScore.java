/*
 * Carries a score plus SLA details, namely acceptance times and on-time statistics for completion,
 * invoicing and response, decoded from JSON by Gson and parceled for Android components.
 * writeToParcel puts the two inherited ints first and then the four nested objects via
 * writeParcelable, and the Parcel constructor reads them back in the same order.
 */
package com.mibetro.domain.model.scoring;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SLAScore extends Score {

    @Expose
    @SerializedName(value = "AcceptanceTimes")
    protected ScoringAcceptanceTimes acceptanceTimes;

    @Expose
    @SerializedName(value = "Completion")
    protected OnTimeStatistics completion;

    @Expose
    @SerializedName(value = "Invoicing")
    protected OnTimeStatistics invoicing;

    @Expose
    @SerializedName(value = "Response")
    protected OnTimeStatistics response;

    public ScoringAcceptanceTimes getAcceptanceTimes() {
        return acceptanceTimes;
    }

    public OnTimeStatistics getCompletion() {
        return completion;
    }

    public OnTimeStatistics getInvoicing() {
        return invoicing;
    }

    public OnTimeStatistics getResponse() {
        return response;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.score);
        dest.writeInt(this.averageProviderScore);
        // writeParcelable records the class name before the object's own data, so each nested
        // value may be null; a null is written as a null class name and read back as null.
        dest.writeParcelable(this.acceptanceTimes, flags);
        dest.writeParcelable(this.completion, flags);
        dest.writeParcelable(this.invoicing, flags);
        dest.writeParcelable(this.response, flags);
    }

    public SLAScore() {
    }

    protected SLAScore(Parcel in) {
        this.score = in.readInt();
        this.averageProviderScore = in.readInt();
        // Each readParcelable is given the class loader of the expected type so that the stored
        // class name can be resolved; the three OnTimeStatistics reads are told apart only by
        // their position.
        this.acceptanceTimes = in.readParcelable(ScoringAcceptanceTimes.class.getClassLoader());
        this.completion = in.readParcelable(OnTimeStatistics.class.getClassLoader());
        this.invoicing = in.readParcelable(OnTimeStatistics.class.getClassLoader());
        this.response = in.readParcelable(OnTimeStatistics.class.getClassLoader());
    }

    public static final Parcelable.Creator<SLAScore> CREATOR = new Parcelable.Creator<SLAScore>() {
        @Override
        public SLAScore createFromParcel(Parcel source) {
            return new SLAScore(source);
        }

        @Override
        public SLAScore[] newArray(int size) {
            return new SLAScore[size];
        }
    };

    @Override
    public String toString() {
        return "DTOSLAScore{" +
                "score=" + score +
                ", averageProviderScore=" + averageProviderScore +
                ", acceptanceTimes=" + acceptanceTimes +
                ", completion=" + completion +
                ", invoicing=" + invoicing +
                ", response=" + response +
                '}';
    }
}
