/*
 * Response wrapper for the Trades key; trades is left null rather than empty when the key is
 * missing.
 */
package com.mibetro.rest.dto.company

import com.mibetro.domain.model.misc.Trade
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseGetTrades(
        @Expose
        @SerializedName("Trades")
        var trades: List<Trade>? = null
)
