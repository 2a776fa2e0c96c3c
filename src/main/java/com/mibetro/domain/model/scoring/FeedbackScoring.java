/*
 * Carries a score plus per-rating feedback counts, filled from JSON by Gson and parceled for
 * Android components. The parcel layout is the inherited score, then averageProviderScore, then
 * the typed list, and the Parcel constructor must read them back in that order.
 */
package com.mibetro.domain.model.scoring;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedbackScoring extends Score {

    @Expose
    @SerializedName(value = "FeedbackCounts")
    protected List<FeedbackCount> feedbackCounts;

    public List<FeedbackCount> getFeedbackCounts() {
        return feedbackCounts;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.score);
        dest.writeInt(this.averageProviderScore);
        // Each FeedbackCount in the list writes itself through its own writeToParcel, and the
        // constructor rebuilds them with FeedbackCount.CREATOR, so any change to that class's
        // parcel layout carries over into this one.
        dest.writeTypedList(this.feedbackCounts);
    }

    public FeedbackScoring() {
    }

    protected FeedbackScoring(Parcel in) {
        this.score = in.readInt();
        this.averageProviderScore = in.readInt();
        this.feedbackCounts = in.createTypedArrayList(FeedbackCount.CREATOR);
    }

    public static final Parcelable.Creator<FeedbackScoring> CREATOR = new Parcelable.Creator<FeedbackScoring>() {
        @Override
        public FeedbackScoring createFromParcel(Parcel source) {
            return new FeedbackScoring(source);
        }

        @Override
        public FeedbackScoring[] newArray(int size) {
            return new FeedbackScoring[size];
        }
    };

    @Override
    public String toString() {
        return "DTOFeedbackScoring{" +
                "score=" + score +
                ", averageProviderScore=" + averageProviderScore +
                ", feedbackCounts=" + feedbackCounts +
                '}';
    }
}
