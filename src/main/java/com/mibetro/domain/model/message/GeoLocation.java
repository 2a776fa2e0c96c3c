/*
 * A latitude and longitude pair that Gson reads and writes under "Latitude" and "Longitude"; with
 * no setters, the values change only through the constructor or Gson.
 */
package com.mibetro.domain.model.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A point given by latitude and longitude in degrees.
 */
public class GeoLocation {

    @Expose
    @SerializedName("Latitude")
    private double latitude;

    @Expose
    @SerializedName("Longitude")
    private double longitude;

    /**
     * For Gson; both coordinates stay 0.0 until set.
     */
    public GeoLocation() {
    }

    public GeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
