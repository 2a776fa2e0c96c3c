/*
 * Describes a requestor by id, name, overall score and the CompletedWos count, decoded from JSON
 * by Gson and parceled for Android components.
 */
package com.mibetro.domain.model.scoring;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The fields are private and there is no toString override, so logging an instance prints only the
 * default Object form.
 */
public class Requestor implements Parcelable {
    @Expose
    @SerializedName(value = "RequestorId")
    private int id;

    @Expose
    @SerializedName(value = "Name")
    private String name;

    @Expose
    @SerializedName(value = "OverallScore")
    private int overallScore;

    @Expose
    @SerializedName(value = "CompletedWos")
    private int completedWos;

    public Requestor() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOverallScore() {
        return overallScore;
    }

    public int getCompletedWos() {
        return completedWos;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes id, name, overallScore and completedWos; the Parcel constructor must read the same
     * types in the same order, and because name goes through writeString and readString, a null
     * name stays null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.overallScore);
        dest.writeInt(this.completedWos);
    }

    protected Requestor(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.overallScore = in.readInt();
        this.completedWos = in.readInt();
    }

    public static final Parcelable.Creator<Requestor> CREATOR = new Parcelable.Creator<Requestor>() {
        @Override
        public Requestor createFromParcel(Parcel source) {
            return new Requestor(source);
        }

        @Override
        public Requestor[] newArray(int size) {
            return new Requestor[size];
        }
    };
}
