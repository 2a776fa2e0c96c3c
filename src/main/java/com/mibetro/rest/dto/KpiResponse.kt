/*
 * Wraps the Kpi object that Gson reads from the KPIInfo key, and kpi stays null when that key is
 * absent.
 */
package com.mibetro.rest.dto

import com.mibetro.domain.model.provider.Kpi
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class KpiResponse(
    @SerializedName("KPIInfo") @Expose val kpi: Kpi? = null
)
