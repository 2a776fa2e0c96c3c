/*
 * Gson DTO holding a format culture code, a country code and a default flag, each read from an
 * @Expose field under a capitalized JSON name. Only the two codes have getters; toString prints
 * all three.
 */
package com.mibetro.rest.dto.misc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DTOSupportedFormat {

    @Expose
    @SerializedName("FormatCultureCode")
    private String formatCultureCode;

    @Expose
    @SerializedName("CountryCode")
    private String countryCode;

    @Expose
    @SerializedName("IsDefault")
    private boolean isDefault;

    public String getFormatCultureCode() {
        return formatCultureCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("DTOSupportedFormat");
        // Example output: DTOSupportedFormat{formatCultureCode='en-US', countryCode='US',
        // isDefault=true}. A null code prints as 'null'.
        sb.append("{formatCultureCode='").append(formatCultureCode).append('\'');
        sb.append(", countryCode='").append(countryCode).append('\'');
        sb.append(", isDefault=").append(isDefault);
        sb.append('}');
        return sb.toString();
    }
}
