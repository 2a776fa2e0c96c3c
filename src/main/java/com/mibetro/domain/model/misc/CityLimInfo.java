/*
 * Holds a city's name, zip code and id, filled by Gson from JSON and passed between Android
 * components as a Parcelable; CREATOR rebuilds it through the Parcel constructor.
 */
package com.mibetro.domain.model.misc;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class CityLimInfo implements Parcelable {
    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("Zip")
    private String zipCode;

    @Expose
    @SerializedName("Id")
    private Integer cityId;

    public CityLimInfo(){}

    protected CityLimInfo(Parcel in) {
        name = in.readString();
        zipCode = in.readString();
        // readValue with Integer's class loader restores a null id as null, matching writeValue
        // below; fields must be read in the same order they are written.
        cityId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<CityLimInfo> CREATOR = new Creator<CityLimInfo>() {
        @Override
        public CityLimInfo createFromParcel(Parcel in) {
            return new CityLimInfo(in);
        }

        @Override
        public CityLimInfo[] newArray(int size) {
            return new CityLimInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getZipCode() {
        // Trims surrounding whitespace on every read and keeps null as null.
        return zipCode != null ? zipCode.trim() : null;
    }

    public Integer getCityId() {
        return cityId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(zipCode);
        dest.writeValue(cityId);
    }
}
