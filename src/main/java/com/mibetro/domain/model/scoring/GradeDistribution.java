/*
 * A score-group count that Gson fills from "Group" and "Count" and that is passed as a Parcelable.
 * The group is written to the parcel as its ordinal, or -1 when null, and read back through
 * Group.values(), so writing and reading must stay in step.
 */
package com.mibetro.domain.model.scoring;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Count of items falling into one score group.
 */
public class GradeDistribution implements Parcelable {

    /**
     * For Gson; group stays null and count stays 0 until the JSON sets them, and such a null group
     * parcels as -1.
     */
    public GradeDistribution() {
    }

    @Expose
    @SerializedName(value = "Group")
    protected Group group;

    @Expose
    @SerializedName(value = "Count")
    protected int count;

    /**
     * Null when the JSON had no "Group" or a value that no constant names.
     */
    public Group getGroup() {
        return group;
    }

    public int getCount() {
        return count;
    }

    /**
     * Creator is declared before the Parcel constructor, which is fine in Java since it is only
     * invoked at unparcel time.
     */
    public static final Creator<GradeDistribution> CREATOR = new Creator<GradeDistribution>() {
        @Override
        public GradeDistribution createFromParcel(Parcel source) {
            return new GradeDistribution(source);
        }

        @Override
        public GradeDistribution[] newArray(int size) {
            return new GradeDistribution[size];
        }
    };

    /**
     * Serialized names equal both the stored value and the ordinal, so JSON "0" is PLUS_90 and "4"
     * is BELOW_60.
     */
    public enum Group {

        @SerializedName(value = "0")
        @Expose
        PLUS_90(0),

        @SerializedName(value = "1")
        @Expose
        PLUS_80(1),

        @SerializedName(value = "2")
        @Expose
        PLUS_70(2),

        @SerializedName(value = "3")
        @Expose
        PLUS_60(3),

        @SerializedName(value = "4")
        @Expose
        BELOW_60(4);

        private final int value;

        Group(int value) {
            this.value = value;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ordinal with -1 for null; order of Group constants is part of the parcel format.
        dest.writeInt(this.group == null ? -1 : this.group.ordinal());
        // count follows group, in the same order the Parcel constructor reads them.
        dest.writeInt(this.count);
    }

    protected GradeDistribution(Parcel in) {
        // Example: PLUS_70 was written as 2, and values()[2] gives PLUS_70 back.
        int tmpGroup = in.readInt();
        // An unknown non-negative or below -1 value throws ArrayIndexOutOfBoundsException rather
        // than yielding null.
        this.group = tmpGroup == -1 ? null : Group.values()[tmpGroup];
        this.count = in.readInt();
    }

    @Override
    public String toString() {
        // Produces, for example, DTOGradeDistribution{group=PLUS_90, count=3}.
        return "DTOGradeDistribution{" +
                "group=" + group +
                ", count=" + count +
                '}';
    }
}
