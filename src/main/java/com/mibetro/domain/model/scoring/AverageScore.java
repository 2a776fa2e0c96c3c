/*
 * Carries a score together with a list of grade distributions, filled from JSON by Gson through
 * the serialized names and passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the inherited score and averageProviderScore first and the
 * list last, in the same order, because a Parcel holds values without names.
 */
package com.mibetro.domain.model.scoring;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AverageScore extends Score {

    /**
     * Read from the JSON key ScoresDistributions and stays null when that key is absent; a null
     * list is written by writeTypedList as a null marker and comes back from createTypedArrayList
     * as null.
     */
    @Expose
    @SerializedName(value = "ScoresDistributions")
    protected List<GradeDistribution> distributions;

    public List<GradeDistribution> getDistributions() {
        return distributions;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.score);
        dest.writeInt(this.averageProviderScore);
        dest.writeTypedList(this.distributions);
    }

    public AverageScore() {
    }

    protected AverageScore(Parcel in) {
        this.score = in.readInt();
        this.averageProviderScore = in.readInt();
        this.distributions = in.createTypedArrayList(GradeDistribution.CREATOR);
    }

    public static final Parcelable.Creator<AverageScore> CREATOR = new Parcelable.Creator<AverageScore>() {
        @Override
        public AverageScore createFromParcel(Parcel source) {
            return new AverageScore(source);
        }

        @Override
        public AverageScore[] newArray(int size) {
            return new AverageScore[size];
        }
    };

    @Override
    public String toString() {
        return "DTOAverageScore{" +
                "score=" + score +
                ", averageProviderScore=" + averageProviderScore +
                ", distributions=" + distributions +
                '}';
    }
}
