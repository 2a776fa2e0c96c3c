/*
 * Sets up the application at startup: wires analytics trackers, turns on crash reporting, loads
 * the server configuration, sets the request language code and registers for process lifecycle
 * events. The injected fields are exposed through static companion accessors that cast the shared
 * instance to this class. Those accessors work only when the running application extends this
 * class and only after injection has run. WorkManager takes its configuration from this class,
 * which supplies the injected worker factory so workers can be built with their dependencies.
 */
package com.mibetro.common.base

import androidx.hilt.work.HiltWorkerFactory
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.common.util.AnalyticsHelper
import com.mibetro.data.local.Prefs
import com.mibetro.domain.phone.PhoneTextFormatter
import com.mibetro.domain.platform.MibetroApplication
import com.mibetro.domain.usecase.DialUseCase
import com.mibetro.rest.headers.AcceptLanguageAppender
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject

abstract class BaseApplication : MibetroApplication(), Configuration.Provider {

    @Inject
    protected lateinit var prefs: Prefs

    @Inject
    protected lateinit var _dataStoreManager: DataStoreManager

    @Inject
    protected lateinit var workerFactory: HiltWorkerFactory

    @Inject
    protected lateinit var dialUseCase: DialUseCase

    @Inject
    protected lateinit var _phoneTextFormatter: PhoneTextFormatter

    override fun onCreate() {
        super.onCreate()

        // Passes a reporter that logs an analytics event when Play services are unavailable, along
        // with values inherited from the parent class.
        AnalyticsHelper.initTrackers(
            applicationContext,
            PlayServiceUnavailableReporter(),
            networkStateProvider,
            googleServerAvailability
        )

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        _dataStoreManager.initServerConfig()

        // Takes the locale manager's header value for this context and hands it to the static
        // appender used for request language headers.
        AcceptLanguageAppender.setLanguageCode(localeManager.getLocaleHeader(applicationContext))
        // Registers this application as a process lifecycle observer; MibetroApplication is
        // expected to implement the observer interface.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Reports only when the availability result is not SUCCESS, sending the result code's
     * ConnectionResult string form to analytics.
     */
    class PlayServiceUnavailableReporter : Runnable {
        override fun run() {
            val isPlayServicesAvailable =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext())
            if (isPlayServicesAvailable != ConnectionResult.SUCCESS) {
                analytics().trackPlayServicesUnavailable(
                    ConnectionResult(isPlayServicesAvailable).toString()
                )
            }
        }
    }

    companion object {
        /**
         * Each accessor casts the shared instance, so it throws ClassCastException when the
         * application is not a BaseApplication, and reading a lateinit field before injection
         * throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        fun getPreferences() = (instance as BaseApplication).prefs
        /**
         * Passes the support phone number stored in preferences to the dial use case's alert.
         */
        @JvmStatic
        fun dialSupport() {
            (instance as BaseApplication).dialUseCase.dialAlert(getPreferences().supportPhone)
        }
        @JvmStatic
        fun getPhoneTextFormatter() = (instance as BaseApplication)._phoneTextFormatter
        @JvmStatic
        fun getDataStoreManager() = (instance as BaseApplication)._dataStoreManager
    }

    /**
     * Built again on every read, with the injected worker factory and INFO as the lowest log level
     * WorkManager prints.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .setMinimumLoggingLevel(android.util.Log.INFO)
            .build()
}
