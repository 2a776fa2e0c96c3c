package com.mibetro.domain.platform.network.state

import androidx.lifecycle.LiveData
import com.mibetro.domain.platform.network.heartbeat.MibetroHeartbeat

/**
 * Network state source that also runs the server heartbeat; the application reads the state to
 * decide when to start pinging.
 */
interface NetworkStateProvider : MibetroHeartbeat {

    /**
     * Current network state.
     *
     * @return current network state.
     */
    var networkState: NetworkState

    /**
     * Register listener for future network state changes.
     *
     * @param listener listener to receive network state changes.
     */
    fun registerListener(listener: NetworkStateChangeListener)

    /**
     * Unregister previously registered listener, so it will no more receive network state changes.
     *
     * @param listener listener to unregister.
     */
    fun unregisterListener(listener: NetworkStateChangeListener)

    /**
     * LiveData for receiving of network changes events
     */
    fun getNetworkStateLiveData(): LiveData<NetworkState>
}
