/*
 * Visit states paired with integer codes, which Gson maps from the JSON values "0" and "1".
 */
package com.mibetro.domain.model.visit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

enum class VisitStateEnum constructor(val value: Int) {

    @Expose
    @SerializedName("0")
    PENDING_CHECK_IN(0),

    @Expose
    @SerializedName("1")
    CHECKED_IN(1);

    companion object {

        /**
         * Returns null for any code other than 0 or 1.
         */
        @JvmStatic
        fun valueOf(value: Int): VisitStateEnum? {
            return VisitStateEnum.values().firstOrNull { it.value == value }
        }
    }
}
