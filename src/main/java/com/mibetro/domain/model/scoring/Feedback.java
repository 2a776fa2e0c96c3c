/*
 * Holds one feedback entry (rating, comment, woNumber, discussion, sender and time), mapped from
 * JSON by Gson and moved between Android components as a Parcelable. The Parcel constructor reads
 * the seven fields in exactly the order writeToParcel writes them, so a field added to one and not
 * the other shifts every later read. Equality and hashing look only at id and timestamp, so two
 * entries with the same pair count as one in sets or as map keys even when their text differs.
 */
package com.mibetro.domain.model.scoring;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Feedback implements Parcelable {

    @Expose
    @SerializedName(value = "FeedbackId")
    protected int id;

    @Expose
    @SerializedName(value = "Rating")
    protected int rating;

    @Expose
    @SerializedName(value = "Comment")
    protected String comment;

    @Expose
    @SerializedName(value = "WoNumber")
    protected String woNumber;

    @Expose
    @SerializedName(value = "DiscussionId")
    protected int discussionId;

    @Expose
    @SerializedName(value = "Sender")
    protected String sender;

    /**
     * Raw long from the Timestamp key; this class applies no unit or time zone to it.
     */
    @Expose
    @SerializedName(value = "Timestamp")
    protected long timestamp;

    public int getRating() {
        return rating;
    }

    public String getComment() {
        return comment;
    }

    public String getWoNumber() {
        return woNumber;
    }

    public int getDiscussionId() {
        return discussionId;
    }

    public String getSender() {
        return sender;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.rating);
        dest.writeString(this.comment);
        dest.writeString(this.woNumber);
        dest.writeInt(this.discussionId);
        dest.writeString(this.sender);
        dest.writeLong(this.timestamp);
    }

    public Feedback() {
    }

    protected Feedback(Parcel in) {
        this.id = in.readInt();
        this.rating = in.readInt();
        this.comment = in.readString();
        this.woNumber = in.readString();
        this.discussionId = in.readInt();
        this.sender = in.readString();
        this.timestamp = in.readLong();
    }

    public static final Creator<Feedback> CREATOR = new Creator<Feedback>() {
        @Override
        public Feedback createFromParcel(Parcel source) {
            return new Feedback(source);
        }

        @Override
        public Feedback[] newArray(int size) {
            return new Feedback[size];
        }
    };

    /**
     * Equality requires exactly the same runtime class, so an instance of a subclass never equals
     * a plain Feedback even with matching id and timestamp.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Feedback feedback = (Feedback) o;

        return id == feedback.id && timestamp == feedback.timestamp;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit timestamp into 32 bits by XORing its high and low halves, then mixes in
        // id; for id 7 and timestamp 5 the result is 31 * 7 + 5 = 222.
        int result = id;
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "DTOFeedback{" +
                "id=" + id +
                ", rating=" + rating +
                ", comment='" + comment + '\'' +
                ", woNumber='" + woNumber + '\'' +
                ", discussionId=" + discussionId +
                ", sender='" + sender + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
