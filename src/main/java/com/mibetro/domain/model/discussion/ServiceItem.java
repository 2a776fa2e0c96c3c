/*
 * A service item that Gson fills from "Id" and "Name" and that can be passed as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same order: id, then name.
 */
package com.mibetro.domain.model.discussion;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A service item of a work order, offered for selection at check-in and check-out.
 */
public class ServiceItem implements Parcelable {

    @Expose
    @SerializedName("Id")
    private int id;

    @Expose
    @SerializedName("Name")
    private String name;

    /**
     * Used by Gson; id stays 0 and name stays null until the JSON sets them.
     */
    public ServiceItem() {
    }

    public ServiceItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    protected ServiceItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<ServiceItem> CREATOR = new Creator<ServiceItem>() {
        @Override
        public ServiceItem createFromParcel(Parcel in) {
            return new ServiceItem(in);
        }

        @Override
        public ServiceItem[] newArray(int size) {
            return new ServiceItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
