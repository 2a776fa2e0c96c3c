/*
 * Feeds default-network callbacks from ConnectivityManager into the base state machine: a
 * capability change sets ONLINE and a lost network sets OFFLINE.
 */
package com.mibetro.common.util.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.domain.platform.network.ping.GoogleServerAvailability
import com.mibetro.domain.platform.network.state.NetworkState
import com.google.firebase.crashlytics.FirebaseCrashlytics

class NetworkStateProviderImpl(cm: ConnectivityManager, googleServerAvailability: GoogleServerAvailability, dataStoreManager: DataStoreManager) :
    NetworkStateProviderBaseImpl(cm, googleServerAvailability, dataStoreManager) {

    private val networkCallback = ConnectivityCallback()

    init {
        // Registered after the base init has already computed the initial state.
        cm.registerDefaultNetworkCallback(networkCallback)
    }

    override val serverUrl get() = dataStoreManager.serverConfig.serverUrl

    override fun recordException(message: String) {
        FirebaseCrashlytics.getInstance().recordException(Throwable(message))
    }

    private inner class ConnectivityCallback : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            // Replaces any current state, including NO_SERVER_CONNECTION or TOKEN_EXPIRED.
            networkState = NetworkState.ONLINE
        }

        override fun onLost(network: Network) {
            // Setting OFFLINE also triggers a heartbeat request through the base setter.
            networkState = NetworkState.OFFLINE
        }
    }
}
