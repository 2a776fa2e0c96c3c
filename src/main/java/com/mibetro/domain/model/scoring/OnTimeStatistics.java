/*
 * Holds three integer counters for one SLA area, decoded from JSON by Gson and parceled for
 * Android components; SLAScore nests one instance each for completion, invoicing and response.
 */
package com.mibetro.domain.model.scoring;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnTimeStatistics implements Parcelable {

    @Expose
    @SerializedName(value = "ActionCount")
    protected int actionCount;

    @Expose
    @SerializedName(value = "AverageScore")
    protected int averageScore;

    /**
     * Own score from the Score key; this class does not extend Score, so the field is separate
     * from the score that Score subclasses inherit.
     */
    @Expose
    @SerializedName(value = "Score")
    protected int score;

    public int getActionCount() {
        return actionCount;
    }

    public int getAverageScore() {
        return averageScore;
    }

    public int getScore() {
        return score;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is actionCount, averageScore, score; the Parcel constructor reads plain ints
        // in the same sequence, so swapping two lines here would silently exchange values instead
        // of failing.
        dest.writeInt(this.actionCount);
        dest.writeInt(this.averageScore);
        dest.writeInt(this.score);
    }

    public OnTimeStatistics() {
    }

    protected OnTimeStatistics(Parcel in) {
        this.actionCount = in.readInt();
        this.averageScore = in.readInt();
        this.score = in.readInt();
    }

    public static final Parcelable.Creator<OnTimeStatistics> CREATOR = new Parcelable.Creator<OnTimeStatistics>() {
        @Override
        public OnTimeStatistics createFromParcel(Parcel source) {
            return new OnTimeStatistics(source);
        }

        @Override
        public OnTimeStatistics[] newArray(int size) {
            return new OnTimeStatistics[size];
        }
    };

    @Override
    public String toString() {
        return "DTOOnTimeStatistics{" +
                "actionCount=" + actionCount +
                ", averageScore=" + averageScore +
                ", score=" + score +
                '}';
    }
}
