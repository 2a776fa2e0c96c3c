/*
 * Pairs a rating category with how many feedback entries fall in it, as decoded from JSON by Gson,
 * and parcels the pair for Android components. The rating travels through the Parcel as its enum
 * ordinal, with -1 standing for a null rating.
 */
package com.mibetro.domain.model.scoring;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackCount implements Parcelable {

    @Expose
    @SerializedName(value = "Rating")
    protected FeedbackRatingEnum rating;

    @Expose
    @SerializedName(value = "Count")
    protected int count;

    public FeedbackRatingEnum getRating() {
        return rating;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stores the position in FeedbackRatingEnum.values(), not getValue(): POSITIVE is written
        // as 2 although its value is 4, so the writer and the reader need the same constant order.
        dest.writeInt(this.rating == null ? -1 : this.rating.ordinal());
        dest.writeInt(this.count);
    }

    public FeedbackCount() {
    }

    protected FeedbackCount(Parcel in) {
        int tmpRating = in.readInt();
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException here.
        this.rating = tmpRating == -1 ? null : FeedbackRatingEnum.values()[tmpRating];
        this.count = in.readInt();
    }

    public static final Parcelable.Creator<FeedbackCount> CREATOR = new Parcelable.Creator<FeedbackCount>() {
        @Override
        public FeedbackCount createFromParcel(Parcel source) {
            return new FeedbackCount(source);
        }

        @Override
        public FeedbackCount[] newArray(int size) {
            return new FeedbackCount[size];
        }
    };

    @Override
    public String toString() {
        return "DTOFeedbackCount{" +
                "rating=" + rating +
                ", count=" + count +
                '}';
    }
}
