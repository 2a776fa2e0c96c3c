/*
 * Feeds CONNECTIVITY_ACTION broadcasts into the base class. Each broadcast's network info goes to
 * pushNetworkStatusChange, which recomputes the state and notifies listeners.
 */
package com.mibetro.common.util.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.domain.platform.network.ping.GoogleServerAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class NetworkStateProviderLegacyImpl(
    cm: ConnectivityManager,
    context: Context,
    googleServerAvailability: GoogleServerAvailability,
    dataStoreManager: DataStoreManager
) : NetworkStateProviderBaseImpl(cm, googleServerAvailability, dataStoreManager) {

    override val serverUrl get() = dataStoreManager.serverConfig.serverUrl

    override fun recordException(message: String) {
        FirebaseCrashlytics.getInstance().recordException(Throwable(message))
    }

    private val receiver: BroadcastReceiver

    init {
        receiver = NetworkBroadcastReceiver()
        // From this point on, every connectivity broadcast reaches the receiver below.
        context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    private inner class NetworkBroadcastReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Timber.e("NetworkBroadcastReceiver.onReceive()")
            // The extra can be absent; getCurrentState then relies on the active network alone.
            val networkInfo = intent.getParcelableExtra<NetworkInfo?>(ConnectivityManager.EXTRA_NETWORK_INFO)
            pushNetworkStatusChange(networkInfo)
        }
    }
}
