/*
 * Connection states, each carrying a string value and decoded from an integer code by getForValue.
 */
package com.mibetro.domain.platform.network.state

enum class NetworkState(val value: String) {

    ONLINE("online"),
    OFFLINE("offline"),
    NO_SERVER_CONNECTION("no_server_connection"),
    TOKEN_EXPIRED("token_expired");

    fun isOnline(): Boolean {
        return this == ONLINE
    }

    companion object {
        @JvmStatic
        fun getForValue(value: Int) : NetworkState {
            // Codes 0 to 3 follow declaration order, so 2 gives NO_SERVER_CONNECTION; any other
            // code throws instead of falling back to a default.
            return when (value) {
                0 -> ONLINE
                1 -> OFFLINE
                2 -> NO_SERVER_CONNECTION
                3 -> TOKEN_EXPIRED
                else -> throw Exception("Could not parse value=$value")
            }
        }

        /**
         * Both disconnected states count as suitable for offline use; ONLINE and TOKEN_EXPIRED do
         * not.
         */
        @JvmStatic
        fun suitableForOffline(state: NetworkState) = state == OFFLINE || state == NO_SERVER_CONNECTION
    }

}
