/*
 * An immutable point of latitude, longitude and time that round-trips through JSON with a new Gson
 * on each call, using the "Latitude", "Longitude" and "Time" keys. fromLocation copies an Android
 * Location, whose time is in milliseconds since the epoch.
 */
package com.mibetro.domain.model.location

import android.location.Location
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A location the app remembers (the user's last location for geofencing), stored as JSON in the
 * preferences.
 */
data class LocationPoint(
    @Expose @SerializedName("Latitude") val latitude: Double,
    @Expose @SerializedName("Longitude") val longitude: Double,
    @Expose @SerializedName("Time") val time: Long
) {

    fun toJson(): String = Gson().toJson(this)

    companion object {
        /**
         * Null for a null or unreadable text.
         */
        @JvmStatic
        fun fromJson(json: String?): LocationPoint? =
            if (json == null) null else runCatching { Gson().fromJson(json, LocationPoint::class.java) }.getOrNull()

        /**
         * Null for a null location.
         */
        @JvmStatic
        fun fromLocation(location: Location?): LocationPoint? =
            location?.let { LocationPoint(it.latitude, it.longitude, it.time) }
    }
}
