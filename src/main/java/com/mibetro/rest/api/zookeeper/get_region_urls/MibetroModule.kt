/*
 * Gives each module a distinct power-of-two value, which Gson reads and writes as the matching
 * numeric string, and builds a combined module mask for requests.
 */
package com.mibetro.rest.api.zookeeper.get_region_urls

import com.google.gson.annotations.SerializedName

enum class MibetroModule(val value: Int) {
    @SerializedName("1")
    Desktop(1),
    @SerializedName("2")
    ChatAPI(2),
    @SerializedName("4")
    BOT_API(4),
    @SerializedName("8")
    BOT_PRO(8),
    @SerializedName("16")
    BOT_INVOICING(16),
    @SerializedName("32")
    BOT_CPD(32),
    @SerializedName("64")
    BOT_IVR(64);

    companion object {
        @JvmStatic
        fun getForRequest(): Int {
            // Adding distinct powers of two gives the same result as a bitwise OR, so 1 + 2 + 8
            // gives 11, selecting Desktop, ChatAPI and BOT_PRO.
            return Desktop.value +
                    ChatAPI.value +
                    BOT_PRO.value
        }
    }
}
