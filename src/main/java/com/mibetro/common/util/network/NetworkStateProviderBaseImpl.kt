/*
 * Keeps the app's network state and publishes it both as LiveData and to registered listeners. It
 * also runs a heartbeat request that can move the state back to ONLINE. Subclasses feed
 * connectivity events into the synchronized networkState setter or into getCurrentState. The
 * setter posts the value, notifies listeners on the main thread and, for any state other than
 * ONLINE, calls refreshGetCruApiStatus. That call's callback sets the state and starts or stops
 * the heartbeat thread, which repeats the call every five seconds while retries are needed.
 */
package com.mibetro.common.util.network

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.common.util.DateTimeUtil
import com.mibetro.domain.platform.MibetroApplication
import com.mibetro.domain.platform.network.ping.GoogleServerAvailability
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.domain.platform.network.state.NetworkState.NO_SERVER_CONNECTION
import com.mibetro.domain.platform.network.state.NetworkState.OFFLINE
import com.mibetro.domain.platform.network.state.NetworkState.ONLINE
import com.mibetro.domain.platform.network.state.NetworkState.TOKEN_EXPIRED
import com.mibetro.domain.platform.network.state.NetworkStateChangeListener
import com.mibetro.domain.platform.network.state.NetworkStateProvider
import com.mibetro.rest.ServerErrorCode
import com.mibetro.rest.api.HeartbeatApiController
import com.mibetro.rest.dto.misc.HttpError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.math.abs

abstract class NetworkStateProviderBaseImpl(
    private val cm: ConnectivityManager,
    private val googleServerAvailability: GoogleServerAvailability,
    protected val dataStoreManager: DataStoreManager,
) : NetworkStateProvider {

    /**
     * Starts as ONLINE so the LiveData matches the initial value of networkState.
     */
    private val _networkState: MutableLiveData<NetworkState> = MutableLiveData<NetworkState>().apply { postValue(ONLINE) }
    override fun getNetworkStateLiveData(): LiveData<NetworkState> = _networkState

    override var networkState: NetworkState = ONLINE
        @Synchronized
        set(newStatus) {
            Timber.d("called with: newStatus = [$newStatus] old status = [$field]")
            // a switch to NO_SERVER_CONNECTION is only announced when coming from ONLINE
            val notificationNeeded = newStatus != NO_SERVER_CONNECTION || field == ONLINE
            field = newStatus
            _networkState.postValue(newStatus)

            if (notificationNeeded) {
                postNetworkStateChanged(field)
            }
            // Every state other than ONLINE, including OFFLINE, triggers a heartbeat request.
            if (field != ONLINE) {
                refreshGetCruApiStatus()
            }
        }

    /**
     * Keeps registration order and ignores duplicate listeners.
     */
    private val listeners: MutableSet<NetworkStateChangeListener> = LinkedHashSet()
    private val handler: Handler

    private var heartbeatHandlerThread: HandlerThread? = null
    private var heartbeatHandler: Handler? = null

    init {
        // Must be assigned before getCurrentState runs, because the setter posts listener
        // notifications through this handler.
        handler = Handler(Looper.getMainLooper())
        Timber.d("init")
        getCurrentState(null)
    }

    private fun postNetworkStateChanged(newStatus: NetworkState) {
        handler.post {
            for (listener in listeners) {
                listener.onNetworkStateChanged(newStatus)
            }
        }
    }

    /**
     * Posts the current state even if getCurrentState changed nothing, so listeners can receive
     * repeated values.
     */
    open fun pushNetworkStatusChange(info: NetworkInfo?) {
        getCurrentState(info)
        postNetworkStateChanged(networkState)
    }

    override fun registerListener(l: NetworkStateChangeListener) {
        listeners.add(l)
        // The new listener gets the current state at once on the caller's thread, not through the
        // main-thread handler.
        l.onNetworkStateChanged(networkState)
    }

    override fun unregisterListener(l: NetworkStateChangeListener) {
        listeners.remove(l)
    }

    /**
     * A connection reported by either the active network or the passed info moves OFFLINE to
     * ONLINE and refreshes Google availability. NO_SERVER_CONNECTION and TOKEN_EXPIRED are left as
     * they are.
     */
    protected fun getCurrentState(initialNetworkInfo: NetworkInfo?, ) {
        val activeNetwork = cm.activeNetworkInfo
        if (activeNetwork != null && activeNetwork.isConnected || initialNetworkInfo?.isConnected == true) {
            if (networkState == OFFLINE) {
                networkState = ONLINE
                googleServerAvailability.refreshGoogleApiAvailability()
            }
        } else {
            networkState = OFFLINE
            // Only an active network reporting DISCONNECTED starts the heartbeat, and only when
            // the server URL is non-empty; the case is recorded either way.
            if (activeNetwork != null && activeNetwork.state == NetworkInfo.State.DISCONNECTED) {
                val hasServerUrl = !TextUtils.isEmpty(serverUrl)
                if (hasServerUrl) startHeartbeatPing()
                recordException("hasServerUrl = [$hasServerUrl] , networkInfo = $activeNetwork")
            }
        }
    }

    abstract val serverUrl : String

    abstract fun recordException(message: String)

    /**
     * The first call creates the thread and runs the request at once. Later calls, while the
     * handler exists, queue another run 5000 ms later.
     */
    @Synchronized
    override fun startHeartbeatPing() {
        Timber.d("startHeartbeatPing() called")
        val th = heartbeatHandler
        if (th != null) {
            th.postDelayed(heartbeatRunnable, TimeUnit.SECONDS.toMillis(5))
            return
        }
        heartbeatHandlerThread = HandlerThread("HeartbeatPingThread")
        heartbeatHandlerThread?.start()
        val handlerThread = heartbeatHandlerThread
        val handler = Handler(handlerThread!!.looper)
        handler.post(heartbeatRunnable)
        heartbeatHandler = handler
    }

    @Synchronized
    override fun stopHeartbeatPing() {
        Timber.d("stopHeartbeatPing() called")
        // Quitting the thread drops its pending runs, so a queued heartbeat is cancelled.
        heartbeatHandlerThread?.quit()
        heartbeatHandlerThread = null
        heartbeatHandler = null
    }

    private val heartbeatRunnable: Runnable = Runnable { refreshGetCruApiStatus() }

    override fun refreshGetCruApiStatus() {
        val hbCallback = object : HeartbeatApiController.HeartbeatApiCallback {
            override fun resultGetDateTime(dateTime: Long) {
                when (networkState) {
                    OFFLINE -> {
                        networkState = ONLINE
                        // Only the OFFLINE-to-ONLINE recovery is reported to Crashlytics.
                        FirebaseCrashlytics.getInstance().recordException(Throwable("Restored network status to ONLINE"))
                    }
                    NO_SERVER_CONNECTION -> {
                        networkState = ONLINE
                    }
                    TOKEN_EXPIRED -> {
                        // Both times are in seconds. For example, device 1000 and server 1150
                        // differ by 150, which is within 180, so the state becomes ONLINE; server
                        // 1200 differs by 200, so it stays TOKEN_EXPIRED.
                        val currentDateTime = DateTimeUtil.now().time / 1000
                        if (abs(currentDateTime - dateTime) <= 3 * 60) {
                            networkState = ONLINE
                        } else {
                            // Bypasses the setter so TOKEN_EXPIRED is announced again without
                            // starting another refreshGetCruApiStatus.
                            _networkState.postValue(TOKEN_EXPIRED)
                            postNetworkStateChanged(TOKEN_EXPIRED)
                        }
                    }
                    else -> {}
                }
                // Any successful reply ends the heartbeat, whatever the state.
                stopHeartbeatPing()
            }

            override fun notifyError(error: HttpError) {
                Timber.d("refreshGetCruApiStatus(): notifyError: %s", error.internalCode)
                // Retries only while the app is visible, the state is NO_SERVER_CONNECTION and the
                // server reported SERVER_UNAVAILABLE; any other error stops the heartbeat.
                if (MibetroApplication.isVisible &&  networkState == NO_SERVER_CONNECTION && error.internalCode == ServerErrorCode.SERVER_UNAVAILABLE) {
                    startHeartbeatPing()
                } else {
                    stopHeartbeatPing()
                }
            }
        }
        HeartbeatApiController(dataStoreManager.serverConfig, hbCallback).getDateTime()
    }
}
