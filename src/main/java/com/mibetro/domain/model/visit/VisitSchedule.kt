/*
 * Wraps the scheduled-visit list from JSON "scheduledVisits". The setter is private, so only
 * Gson's reflection fills it.
 */
package com.mibetro.domain.model.visit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VisitSchedule {
    @Expose @SerializedName(value = "scheduledVisits") var scheduledVisits: List<ScheduledVisit>? = null
        private set

    /**
     * Equality depends only on the list. ScheduledVisit does not override equals, so two lists
     * match only when they hold the same instances.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VisitSchedule) return false

        if (scheduledVisits != other.scheduledVisits) return false

        return true
    }

    override fun hashCode(): Int {
        return scheduledVisits?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "VisitSchedule(scheduledVisits=$scheduledVisits)"
    }
}
