package com.mibetro.rest.dto.google_api

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both fields default to null, so absent "status" or "routes" keys leave them unset.
 */
data class DirectionsResponse(
        @Expose
        @SerializedName("status")
        val statusCode: StatusCode? = null,

        @Expose
        @SerializedName("routes")
        val routes: List<DTORoute>? = null) {

    /** Always returns an empty string; the route polyline carries no path data. */
    fun getPolylinePoints(): String {
        // Null or empty routes also return an empty string, so callers never get null.
        if (routes == null || routes.isEmpty()) {
            return ""
        }
        routes[0].overviewPolyline
        return ""
    }
}
