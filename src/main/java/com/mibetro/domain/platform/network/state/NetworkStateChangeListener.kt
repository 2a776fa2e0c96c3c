package com.mibetro.domain.platform.network.state

/**
 * Receives changes from NetworkStateProvider after registerListener.
 */
interface NetworkStateChangeListener {
    /**
     * Fired each time network state was changes.
     *
     * @param networkState available network state.
     */
    fun onNetworkStateChanged(networkState: NetworkState)
}
