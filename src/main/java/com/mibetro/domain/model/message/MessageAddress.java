/*
 * A postal address attached to a message. Gson reads it from JSON, and it is passed between
 * Android components as a Parcelable. The parcel constructor reads the seven strings in exactly
 * the order writeToParcel writes them. Changing the order on one side without the other would
 * shift values into the wrong fields.
 */
package com.mibetro.domain.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageAddress implements Parcelable {

    @Expose
    @SerializedName("Street1")
    private String street1;
    @Expose
    @SerializedName("Street2")
    private String street2;
    @Expose
    @SerializedName("City")
    private String city;
    @Expose
    @SerializedName("State")
    private String state;
    @Expose
    @SerializedName("Zip")
    private String zipCode;
    @Expose
    @SerializedName("County")
    private String county;
    @Expose
    @SerializedName("CountryCode")
    private String countryCode;

    public MessageAddress(String street1, String street2, String city, String state,
                          String zipCode, String county, String countryCode) {
        this.street1 = street1;
        this.street2 = street2;
        this.city = city;
        this.state = state;
        this.zipCode = zipCode;
        this.county = county;
        this.countryCode = countryCode;
    }

    /**
     * Reads fields in the same order as writeToParcel. Strings written as null come back as null.
     */
    protected MessageAddress(Parcel in) {
        street1 = in.readString();
        street2 = in.readString();
        city = in.readString();
        state = in.readString();
        zipCode = in.readString();
        county = in.readString();
        countryCode = in.readString();
    }

    public String getStreet1() {
        return street1;
    }

    public String getStreet2() {
        return street2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCounty() {
        return county;
    }

    public String getCountryCode() {
        return countryCode;
    }

    @Deprecated
    public String getFormattedAddress() {
        // For example, street1 "1 Main", city "Springfield", state "IL", zip "62701" and country
        // "US" give "1 Main, Springfield, IL 62701, US". County is never included, the zip follows
        // a space rather than a comma, and a null street1 makes the result start with ", ".
        StringBuilder stringBuilder = new StringBuilder();
        if (street1 != null) {
            stringBuilder.append(street1);
        }
        if (street2 != null) {
            stringBuilder.append(", ").append(street2);
        }
        if (city != null) {
            stringBuilder.append(", ").append(city);
        }
        if (state != null) {
            stringBuilder.append(", ").append(state);
        }
        if (zipCode != null) {
            stringBuilder.append(" ").append(zipCode);
        }
        if (countryCode != null) {
            stringBuilder.append(", ").append(countryCode);
        }
        return stringBuilder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(street1);
        dest.writeString(street2);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zipCode);
        dest.writeString(county);
        dest.writeString(countryCode);
    }

    @Override
    public int describeContents() {
        // The parcel holds only strings and no file descriptors, so there are no special contents
        // to flag.
        return 0;
    }

    /**
     * Android builds instances through this static field when reading the parcel; newArray
     * supports arrays of addresses.
     */
    public static final Parcelable.Creator<MessageAddress> CREATOR = new Parcelable.Creator<MessageAddress>() {
        @Override
        public MessageAddress createFromParcel(Parcel in) {
            return new MessageAddress(in);
        }

        @Override
        public MessageAddress[] newArray(int size) {
            return new MessageAddress[size];
        }
    };
}
