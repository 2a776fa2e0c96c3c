/*
 * Application base that exposes a process-wide singleton and reacts to foreground and background
 * lifecycle events. The constructor stores itself in instance, so the companion accessors work
 * from then on. The lateinit fields they read must be assigned by a subclass first, or reading
 * them throws. On ON_START it marks itself visible, restarts the heartbeat only when the server
 * was unreachable, and refreshes Google availability and remote config. On ON_STOP it clears
 * visibility and stops the heartbeat.
 */
package com.mibetro.domain.platform

import android.app.Application
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.mibetro.domain.analytics.Analytics
import com.mibetro.domain.platform.locale.LocaleManager
import com.mibetro.domain.platform.network.config.IRemoteConfigRefresher
import com.mibetro.domain.platform.network.ping.GoogleServerAvailability
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.domain.platform.network.state.NetworkStateProvider
import timber.log.Timber

abstract class MibetroApplication : Application(), LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected open fun onMoveToForeground() {
        isVisible = true
        // The heartbeat is resumed only when the last state was NO_SERVER_CONNECTION; every other
        // state leaves it off.
        if (networkStateProvider.networkState === NetworkState.NO_SERVER_CONNECTION) {
            networkStateProvider.startHeartbeatPing()
        }

        googleServerAvailability.refreshGoogleApiAvailability()
        mRemoteConfigRefresher.refreshAsync()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected open fun onMoveToBackground() {
        isVisible = false
        networkStateProvider.stopHeartbeatPing()
    }

    lateinit var networkStateProvider: NetworkStateProvider
    lateinit var analytics: Analytics
    protected lateinit var localeManager : LocaleManager
    protected lateinit var googleServerAvailability : GoogleServerAvailability

    /**
     * Built by the subclass factory on first use, which is the first ON_START or
     * isNewVersionAvailable call, whichever comes first.
     */
    private val mRemoteConfigRefresher: IRemoteConfigRefresher by lazy { createRemoteConfigRefresher() }
    protected abstract fun createRemoteConfigRefresher(): IRemoteConfigRefresher

    init {
        instance = this
        // Disables persistent connections for HttpURLConnection; set in the constructor so it
        // applies before onCreate runs.
        System.setProperty("http.keepAlive", "false")
    }

    override fun onCreate() {
        super.onCreate()
        // Only the releaseDev build type gets method-tagged logs; every other build type plants
        // ReleaseTree, which discards them.
        if (BuildConfig.BUILD_TYPE == "releaseDev") {
            Timber.plant(PowerfulDebugTree())
        } else{
            Timber.plant(ReleaseTree())
        }
    }

    private var isVisible = false

    companion object {
        internal lateinit var instance: MibetroApplication

        @JvmStatic
        fun getInstance(): MibetroApplication {
            return instance
        }

        @JvmStatic
        fun analytics(): Analytics {
            return getInstance().analytics
        }

        @JvmStatic
        fun appContext(): Context {
            return getInstance().applicationContext
        }

        @JvmStatic
        fun networkStateProvider(): NetworkStateProvider {
            return getInstance().networkStateProvider
        }

        @JvmStatic
        fun localeManager(): LocaleManager {
            return getInstance().localeManager
        }

        @JvmStatic
        val isVisible: Boolean get() {
            return getInstance().isVisible
        }

        @JvmStatic
        fun isNewVersionAvailable(): Boolean {
            return getInstance().mRemoteConfigRefresher.isNewerVersionAvailable
        }
    }
}
