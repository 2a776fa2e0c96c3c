/*
 * Holds the ids and timestamps of a discussion, read by Gson from the annotated JSON keys or
 * rebuilt from a Parcel. writeToParcel and the Parcel constructor must keep the same field order,
 * since the ints and longs carry no tags and a mismatch would misread every later field. The
 * pending-data flag has no JSON key and travels through the Parcel as 1 or 0.
 */
package com.mibetro.domain.model.discussion;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscussionIdInfo implements Parcelable {
    @Expose @SerializedName("Id")
    protected int id;

    @Expose @SerializedName("CiId")
    protected int ciId;

    @Expose @SerializedName("DtLastVisibleMessage")
    protected long dtLastVisibleMessage;

    @Expose @SerializedName("DtViewed")
    protected long dtViewed;

    protected boolean hasPendingData;

    public DiscussionIdInfo() {
    }

    public DiscussionIdInfo(int id, int ciId, long dtLastVisibleMessage, long dtViewed, boolean hasPendingData) {
        this.id = id;
        this.ciId = ciId;
        this.dtLastVisibleMessage = dtLastVisibleMessage;
        this.dtViewed = dtViewed;
        this.hasPendingData = hasPendingData;
    }

    protected DiscussionIdInfo(Parcel in) {
        id = in.readInt();
        ciId = in.readInt();
        dtLastVisibleMessage = in.readLong();
        dtViewed = in.readLong();
        // Any value other than 1 reads as false.
        hasPendingData = in.readInt() == 1;
    }

    public int getId() {
        return id;
    }

    public int getCiId() {
        return ciId;
    }

    public long getDtLastVisibleMessage() {
        return dtLastVisibleMessage;
    }

    public long getDtViewed() {
        return dtViewed;
    }

    public boolean hasPendingData() {
        return hasPendingData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(ciId);
        dest.writeLong(dtLastVisibleMessage);
        dest.writeLong(dtViewed);
        dest.writeInt(hasPendingData ? 1 : 0);
    }

    @SuppressWarnings("unused")
    public static final Creator<DiscussionIdInfo> CREATOR = new Creator<DiscussionIdInfo>() {
        @Override
        public DiscussionIdInfo createFromParcel(Parcel in) {
            return new DiscussionIdInfo(in);
        }

        @Override
        public DiscussionIdInfo[] newArray(int size) {
            return new DiscussionIdInfo[size];
        }
    };
}
