/*
 * Describes a country for phone entry: its ISO code, a flag image id, its English name, that name
 * in Unicode NFD form, and the calling code libphonenumber gives for the region. Default arguments
 * derive the name, the normalized name and the calling code from countryIso. Creator passes all
 * five values read from the parcel, so none of these defaults run when unparcelling. Fields are
 * written and read in the same order, and equals and hashCode cover all five.
 */
package com.mibetro.domain.phone

import android.os.Parcel
import android.os.Parcelable

import com.mibetro.domain.country.getCountryNameEng
import com.google.i18n.phonenumbers.PhoneNumberUtil

import java.text.Normalizer

class PhoneCountry(
    val countryIso: String,
    val flagImage: Int,
    private val countryName: String? = countryIso.getCountryNameEng(),
    val countryNameNormalized: String? = Normalizer.normalize(countryName, Normalizer.Form.NFD),
    val regionCode: Int = PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryIso)
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(countryIso)
        dest.writeInt(flagImage)
        dest.writeString(countryName)
        dest.writeString(countryNameNormalized)
        dest.writeInt(regionCode)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhoneCountry) return false

        if (countryIso != other.countryIso) return false
        if (flagImage != other.flagImage) return false
        if (countryName != other.countryName) return false
        if (countryNameNormalized != other.countryNameNormalized) return false
        if (regionCode != other.regionCode) return false

        return true
    }

    /**
     * Folds each field in with the multiplier 31, and a null name contributes 0.
     */
    override fun hashCode(): Int {
        var result = countryIso.hashCode()
        result = 31 * result + flagImage
        result = 31 * result + (countryName?.hashCode() ?: 0)
        result = 31 * result + (countryNameNormalized?.hashCode() ?: 0)
        result = 31 * result + regionCode
        return result
    }

    override fun toString(): String {
        return "PhoneCountry(countryIso=$countryIso, flagImage=$flagImage, countryName=$countryName, countryNameNormalized=$countryNameNormalized, regionCode=$regionCode)"
    }

    class Creator : Parcelable.Creator<PhoneCountry> {
        /**
         * writeToParcel always writes a non-null countryIso first, so the !! holds for any parcel
         * it produced.
         */
        override fun createFromParcel(source: Parcel): PhoneCountry = PhoneCountry(
            source.readString()!!,
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readInt()
        )

        override fun newArray(size: Int): Array<PhoneCountry?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PhoneCountry> = Creator()
    }
}
