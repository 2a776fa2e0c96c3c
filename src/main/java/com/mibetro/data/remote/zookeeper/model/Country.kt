/*
 * Maps a country record from JSON through Gson field names and resolves support contacts with a
 * fallback to the country's region. Both the country and its region have copy constructors, so a
 * copied country gets its own Region instance.
 */
package com.mibetro.data.remote.zookeeper.model

import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Country(
        @SerializedName("Name") @Expose var name: String = "",
        @SerializedName("Iso2Char") @Expose val countryIso2: String = "",
        @SerializedName("IsInternationalPhoneFormat") @Expose val isInternationalPhoneFormat: Boolean = false,
        @SerializedName("RegionId") @Expose val regionId: Int = -1,
        @SerializedName("Region") @Expose val region: Region? = null,
        @SerializedName("HasCountryWideSmartZone") @Expose val hasCountryWideSmartZone: Boolean = false,
        @SerializedName("SupportEmail") @Expose private val supportEmail: String? = null,
        @SerializedName("SupportPhoneNumber") @Expose private val supportPhone: String? = null,
        var defaultFormatCultureCode: String? = null) {

    // Copy constructor; the region is copied as a new instance
    constructor(country: Country) : this(
            country.name,
            country.countryIso2,
            country.isInternationalPhoneFormat,
            country.regionId,
            country.region?.let { Region(it) },
            country.hasCountryWideSmartZone,
            country.supportEmail,
            country.supportPhone,
            country.defaultFormatCultureCode)

    /**
     * Returns the country's own number unless it is null or empty, then the region's. Example: ""
     * with region "555" gives "555". It is null when there is no region.
     */
    fun supportPhone(): String? =
            if (TextUtils.isEmpty(supportPhone)) region?.supportPhone
            else supportPhone


    /**
     * Uses the same fallback as supportPhone(). A region email that is empty is returned as it is,
     * not as null.
     */
    fun supportEmail(): String? =
            if (TextUtils.isEmpty(supportEmail)) region?.supportEmail
            else supportEmail

    /**
     * Each field is null when the JSON omits its key.
     */
    data class Region(
            @SerializedName("Name") @Expose val name: String?,
            @SerializedName("SupportPhoneNumber") @Expose val supportPhone: String?,
            @SerializedName("SupportEmail") @Expose val supportEmail: String?) {

        /**
         * Copies the field references; the strings are immutable, so sharing them between copies
         * is harmless.
         */
        constructor(region: Region) : this(region.name, region.supportPhone, region.supportEmail)
    }
}
