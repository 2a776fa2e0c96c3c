package com.mibetro.domain.platform.network.heartbeat

interface MibetroHeartbeat {
    /**
     * Runs requests to check server status.
     */
    fun startHeartbeatPing()

    /**
     * Stops requests to check server status.
     */
    fun stopHeartbeatPing()

    /**
     * Refreshes the stored CRU API status.
     */
    fun refreshGetCruApiStatus()
}
