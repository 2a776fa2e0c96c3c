/*
 * On each broadcast it receives, retries the heartbeat request while the state is TOKEN_EXPIRED.
 */
package com.mibetro.common.util.network

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.mibetro.common.base.BaseApplication
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.domain.platform.network.state.NetworkStateProvider
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber
import javax.inject.Inject

@AndroidEntryPoint
class TimeBroadcastReceiver : Hilt_TimeBroadcastReceiver() {
    @Inject
    protected lateinit var networkStateProvider: NetworkStateProvider

    override fun onReceive(context: Context, intent: Intent) {
        // The Hilt base class injects networkStateProvider here, so this call must come before the
        // field is read.
        super.onReceive(context, intent)
        Timber.e("TimeBroadcastReceiver.onReceive()")
        if (networkStateProvider.networkState == NetworkState.TOKEN_EXPIRED) {
            val config = BaseApplication.getDataStoreManager().serverConfig
            // Skips the retry unless the client id is positive and the server URL is non-empty.
            if (config.clientId > 0 && !TextUtils.isEmpty(config.serverUrl))
                networkStateProvider.refreshGetCruApiStatus()
        }
    }
}
