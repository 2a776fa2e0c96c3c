/*
 * Keeps the device's geofences in sync with the list of active work orders, run by WorkManager
 * either as a periodic job or as a one-off job. doWork reads its mode from the input Data,
 * optionally downloads the work-order list into the local database, then clusters the stored
 * orders around the user's location and hands the clusters to GeoScheduler. The scheduler's
 * listener records the result in GeofenceStatus, and the companion object enqueues, chains and
 * cancels the requests. Every path reports changes through GeofencingSettingsVm and a local
 * broadcast so the settings screen can refresh.
 */
package com.mibetro.getcrupros.work

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.SystemClock
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.mibetro.common.GeofenceStatus
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.common.util.location.LocationAdapter
import com.mibetro.common.util.location.LocationFilter
import com.mibetro.data.local.Prefs
import com.mibetro.database.controllers.DBActiveWoController
import com.mibetro.domain.model.geofencing.DiscussionWOIdInfo
import com.mibetro.domain.platform.MibetroApplication
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.getcrupros.geofencing.Cluster
import com.mibetro.getcrupros.geofencing.Clusterizer
import com.mibetro.getcrupros.geofencing.GeoScheduler
import com.mibetro.getcrupros.geofencing.Utils
import com.mibetro.getcrupros.ui.settings.geofencing.GeofencingSettingsFragment
import com.mibetro.getcrupros.ui.settings.geofencing.GeofencingSettingsVm
import com.mibetro.rest.ServerErrorCode
import com.mibetro.rest.api.ActiveWoApiController
import com.mibetro.rest.dto.misc.HttpError
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Built by Hilt's worker factory: WorkManager supplies the context and parameters, and the
 * injector supplies prefs and dataStoreManager.
 */
@HiltWorker
class UpdateGeofencingServiceWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val prefs: Prefs,
    private val dataStoreManager: DataStoreManager
) : Worker(context, workerParams) {

    /**
     * Set only from the input Data at the start of doWork; the listener callbacks and
     * stopGeofencing read these fields later, possibly from another thread.
     */
    private var isSingleLaunch: Boolean = false
    private var isNewDataRequiredForOneOff: Boolean = false
    /**
     * Read from input only in one-off mode, so periodic runs keep 0 and can never take the retry
     * branch in onError.
     */
    private var attemptsLeft: Int = 0
    private var isOfflineRefresh: Boolean = false

    // Falls back to a zero location when no recent fix is available
    private val currentLocation: Location
        get() = LocationAdapter.Creator().create(applicationContext).getCurrentLocation(
            LocationFilter.buildFilter(TimeUnit.HOURS.toMillis(1), 1500f), TimeUnit.SECONDS.toSeconds(10).toInt()
        )
            ?: run {
                // Scheduling still goes ahead with this location, so clustering and the debug data
                // then use it as the user's position.
                Timber.d("scheduleGeofences: use zero location for subscription")
                Location("DummyProvider").apply {
                    this.latitude = 0.0
                    this.longitude = 0.0
                }
            }

    /**
     * Always returns success, so WorkManager never retries this work itself; failures are recorded
     * in GeofenceStatus and retries are enqueued explicitly from onError.
     */
    override fun doWork(): Result {
        Timber.d("doWork() called")

        // Only SCHEDULING and SCHEDULED let the job run; any other status turns into a stop, which
        // leaves the status OFF unless this is an offline refresh.
        val geofenceStatus = GeofenceStatus.fromPrefs()
        if (geofenceStatus != GeofenceStatus.SCHEDULING && geofenceStatus != GeofenceStatus.SCHEDULED) {
            Timber.e("onRunTask: wrong status, so stop operations, status:%s", geofenceStatus)
            stopGeofencing(null)
            return Result.success()
        }

        val data = inputData
        isSingleLaunch = data.getBoolean("ParamsIsOnOffMode", false)
        isNewDataRequiredForOneOff = data.getBoolean("ParamIsNewDataRequiredForOneOff", false)
        if (isSingleLaunch) {
            attemptsLeft = data.getInt("ParamAttemptsLeftForOneOff", 0)
        }
        isOfflineRefresh = data.getBoolean("ParamIsOfflineRefresh", false)
        Timber.d(
            "doWork() called with: isSingleLaunch = [$isSingleLaunch] isOfflineRefresh = [$isOfflineRefresh]" +
                    "  isNewDataRequiredForOneOff = [$isNewDataRequiredForOneOff] attemptsLeft = [$attemptsLeft]"
        )
        // An offline refresh skips the network and re-schedules from the work orders already
        // stored in the database.
        if (isOfflineRefresh) {
            scheduleGeofences()
        } else {
            refreshDataAndScheduleGeofences()
        }
        return Result.success()
    }

    /**
     * Bridges the callback-based API to this synchronous worker: the latch starts at 1 and every
     * callback branch releases it exactly once, either directly or from the thread that schedules
     * geofences.
     */
    private fun refreshDataAndScheduleGeofences() {
        val lock = CountDownLatch(1)
        ActiveWoApiController(
            dataStoreManager.serverConfig,
            object : ActiveWoApiController.ActiveWoDiscussionsApiCallback {
                // The new list and its hash are stored together before scheduling, so clustering
                // reads the fresh data.
                override fun resultGetDiscussions(discussions: List<DiscussionWOIdInfo>, hash: String) {
                    Timber.i("resultGetDiscussions: ${discussions.size} discussions, hash is \"${hash}\"")
                    DBActiveWoController(applicationContext).setData(discussions, hash)
                    scheduleGeofencesInNewThread(lock)
                }

                // In periodic mode, or when new data is required, nothing is re-scheduled and the
                // existing geofences stay as they are.
                override fun resultNoChanges() {
                    Timber.i("resultNoChanges: ")
                    if (isSingleLaunch && !isNewDataRequiredForOneOff) {
                        Timber.i("resultNoChanges: try to subscribe using local data")
                        scheduleGeofencesInNewThread(lock)
                    } else {
                        lock.countDown()
                    }
                }

                override fun notifyError(error: HttpError) {
                    Timber.e("notifyError while getting list of active WOs: %s", error.message)
                    // An invalid device id stops geofencing with a null error, so the status
                    // becomes OFF rather than FAILED.
                    if (error.internalCode == ServerErrorCode.INVALID_UDID) {
                        Timber.i("notifyError: after force logout")
                        stopGeofencing(null)
                        lock.countDown()
                    } else if (isSingleLaunch && !isNewDataRequiredForOneOff) {
                        Timber.e("notifyError: try to subscribe using local data")
                        scheduleGeofencesInNewThread(lock)
                    } else {
                        lock.countDown()
                    }
                }
            })
            .getDiscussions(DBActiveWoController(applicationContext).hash)
        try {
            // Waits with no timeout until one of the callbacks, or the thread it starts, counts
            // the latch down, so doWork does not return before scheduling has finished.
            lock.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    /**
     * The latch is released only after scheduleGeofences returns, and listener callbacks fired
     * synchronously inside schedule have already run by then.
     */
    private fun scheduleGeofencesInNewThread(lock: CountDownLatch) {
        object : Thread() {
            override fun run() {
                scheduleGeofences()
                lock.countDown()
            }
        }.start()
    }

    private fun scheduleGeofences() {
        Timber.d("scheduleGeofences() called")
        // With location services off, the stop uses LOCATION_NOT_RECEIVED, so the status becomes
        // FAILED instead of OFF.
        if (!LocationAdapter.isLocationServiceEnabled(applicationContext)) {
            Timber.e("scheduleGeofences: Location service not enabled, so stop operations")
            stopGeofencing(GeoScheduler.Error.LOCATION_NOT_RECEIVED)
            return
        }

        val userLocation = currentLocation
        // The status is read again because the network request and the location lookup take time,
        // during which geofencing may have been turned off.
        val geofenceStatus = GeofenceStatus.fromPrefs()
        if (geofenceStatus != GeofenceStatus.SCHEDULING && geofenceStatus != GeofenceStatus.SCHEDULED) {
            Timber.e("scheduleGeofences: wrong status, so stop operations, status:%s", geofenceStatus)
            stopGeofencing(null)
            return
        }

        val clusters = clusterize(userLocation)
        val scheduler = GeoScheduler(applicationContext)
        scheduler.setListener(object : GeoScheduler.Listener {
            override fun onError(error: GeoScheduler.Error) {
                Timber.e("scheduleGeofences: onError: %s", error)
                // Each failure uses one attempt: a job started with 3 retries as 2, then 1, and
                // the third failure reaches 0 and stops with the error. So at most three runs try,
                // and only GEOFENCE_NOT_AVAILABLE is retried.
                attemptsLeft--
                if (isSingleLaunch && attemptsLeft > 0 && error == GeoScheduler.Error.GEOFENCE_NOT_AVAILABLE) {
                    Timber.e("onError: reschedule network updates, attempts left: %s", attemptsLeft)
                    // APPEND_OR_REPLACE chains the retry after this still-running job under the
                    // same unique name; KEEP would drop it.
                    enqueueOneOffTask(
                        applicationContext, attemptsLeft, isNewDataRequiredForOneOff,
                        ExistingWorkPolicy.APPEND_OR_REPLACE
                    )
                } else {
                    stopGeofencing(error)
                }
            }

            override fun onSuccess() {
                Timber.i("scheduleGeofences: onSuccess: scheduled successfully")
                // onSuccess marks the subscription as active and passes the clusters and location
                // that were just scheduled to the settings screen.
                GeofenceStatus.SCHEDULED.saveToPreferences()
                reportDataChanged(clusters, userLocation)
                if (isSingleLaunch) {
                    Timber.i("scheduleGeofences: onSuccess: was singleLaunch, so reschedule periodic updates ")
                    // The periodic request uses KEEP, so an existing periodic chain is left
                    // untouched and only a missing one is created.
                    schedulePeriodicUpdates(applicationContext)
                }
            }
        })
        try {
            scheduler.schedule(clusters, userLocation)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    /**
     * Never changes status or cancels work during an offline refresh; otherwise a non-null error
     * means FAILED and null means OFF, and both cancel all pending work and stop tracking.
     */
    private fun stopGeofencing(error: GeoScheduler.Error?) {
        Timber.d("stopGeofencing() called with: error = [$error]")
        if (isOfflineRefresh) {
            Timber.d("stopGeofencing: doing offlineRefresh, so don't actually stop the Geofencing")
        } else {
            if (error != null) {
                GeofenceStatus.FAILED.saveToPreferences()
            } else {
                GeofenceStatus.OFF.saveToPreferences()
            }
            cancelUpdatesAndStopTracking(applicationContext)
            // Nulls clear the clusters and location shown on the settings screen.
            reportDataChanged(null, null)
        }
    }

    private fun clusterize(userLocation: Location): List<Cluster> {
        // Clusters every active work order stored in the database around the given location; the
        // elapsed-realtime difference is logged only for timing.
        val activeWos = DBActiveWoController(applicationContext).get()
        val clusterizer = Clusterizer(userLocation)
        val timeMs = SystemClock.elapsedRealtime()
        val clusters = clusterizer.clusterize(activeWos)
        Timber.i("time to clusterize ( ms ): " + (SystemClock.elapsedRealtime() - timeMs))
        Timber.i("numActiveWOS: " + activeWos.size + " \t numClusters: " + clusters.size)
        return clusters
    }

    private fun reportDataChanged(clusters: List<Cluster>?, userLocation: Location?) {
        // Stores the data before broadcasting, so a receiver of SUBSCRIPTION_CHANGED_ACTION reads
        // the new values.
        GeofencingSettingsVm.setStaticDebugData(prefs, clusters, userLocation)
        LocalBroadcastManager.getInstance(applicationContext)
            .sendBroadcast(Intent(GeofencingSettingsFragment.SUBSCRIPTION_CHANGED_ACTION))
    }

    companion object {
        /**
         * Periodic runs happen every 2 hours (7200 s), and each run may start in the last 5
         * minutes (300 s) of its interval.
         */
        private val REPEAT_INTERVAL_SECONDS = TimeUnit.HOURS.toSeconds(2)
        private val FLEX_INTERVAL_SECONDS = TimeUnit.MINUTES.toSeconds(5)
        private val WORK_TAG_PERIODIC = UpdateGeofencingServiceWorker::class.java.simpleName
        /**
         * Tags and unique work names are separate namespaces in WorkManager, so a tag sharing its
         * text with ONE_OFF_WORK_ID does not clash; both one-off kinds carry this tag so one
         * cancel removes them.
         */
        private val WORK_TAG_ONE_OFF = UpdateGeofencingServiceWorker::class.java.simpleName + "_one_off"
        private val ONE_OFF_WORK_ID = UpdateGeofencingServiceWorker::class.java.simpleName + "_one_off"
        private val OFFLINE_ONE_OFF_WORK_ID = UpdateGeofencingServiceWorker::class.java.simpleName + "_offline_one_off"

        /**
         * Does nothing unless geofencing is SCHEDULED or SCHEDULING. When online it starts a
         * normal one-off run with 3 attempts that may reuse local data; otherwise it starts an
         * offline refresh.
         */
        fun tryToRestoreUpdates(context: Context) {
            val geofenceStatus = GeofenceStatus.fromPrefs()
            Timber.i("tryToRestoreUpdates: geofenceStatus = [$geofenceStatus]")

            if (geofenceStatus === GeofenceStatus.SCHEDULED || geofenceStatus === GeofenceStatus.SCHEDULING) {
                val isConnected = MibetroApplication.networkStateProvider().networkState === NetworkState.ONLINE
                if (isConnected) {
                    Timber.i("schedule casual single task")
                    scheduleOneOffTask(context)
                } else {
                    Timber.i("schedule offline single task")
                    scheduleOfflineRefresh(context)
                }
            }
        }

        /**
         * Runs only with a connected network and is unique under its name with KEEP, so repeated
         * calls never reset the schedule.
         */
        fun schedulePeriodicUpdates(context: Context) {
            Timber.d("schedulePeriodicUpdates() called")
            val requiresCharging = false
            val constraintsBuilder =
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresCharging(requiresCharging)
            val task = PeriodicWorkRequest.Builder(
                UpdateGeofencingServiceWorker::class.java,
                REPEAT_INTERVAL_SECONDS, TimeUnit.SECONDS,
                FLEX_INTERVAL_SECONDS, TimeUnit.SECONDS
            )
                .setConstraints(constraintsBuilder.build())
                .addTag(WORK_TAG_PERIODIC)
                .build()
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "UPDATE_GEOFENCES_PERIODICALLY",
                ExistingPeriodicWorkPolicy.KEEP,
                task
            )
        }

        fun scheduleOneOffTask(context: Context) {
            // Defaults to allowing local data when the server reports no changes or an error.
            scheduleOneOffTask(context, false)
        }

        @JvmStatic
        fun scheduleOneOffTask(context: Context, isNewDataRequired: Boolean) {
            Timber.d("scheduleOneOffTask() called")
            // Gives the one-off run 3 attempts for GEOFENCE_NOT_AVAILABLE retries.
            scheduleOneOffTask(context, 3, isNewDataRequired)
        }

        @JvmStatic
        fun scheduleOfflineRefresh(context: Context) {
            Timber.d("scheduleOfflineRefresh() called")
            // No network constraint because this run never contacts the server.
            val constraintsBuilder = Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            // Zero attempts means a scheduling failure in this mode goes straight to
            // stopGeofencing, which does nothing while isOfflineRefresh is set.
            val inputData = Data.Builder()
                .putBoolean("ParamsIsOnOffMode", true)
                .putBoolean("ParamIsNewDataRequiredForOneOff", false)
                .putBoolean("ParamIsOfflineRefresh", true)
                .putInt("ParamAttemptsLeftForOneOff", 0)
                .build()
            val task = OneTimeWorkRequest.Builder(UpdateGeofencingServiceWorker::class.java)
                .setConstraints(constraintsBuilder.build())
                .addTag(WORK_TAG_ONE_OFF)
                .setInputData(inputData)
                .build()
            // Uses its own unique name, so it neither replaces nor is blocked by a pending online
            // one-off task, while REPLACE lets the newest offline request win.
            WorkManager.getInstance(context).enqueueUniqueWork(
                OFFLINE_ONE_OFF_WORK_ID,
                ExistingWorkPolicy.REPLACE, task
            )
        }

        /**
         * Uses KEEP, so a call while a one-off task is pending under ONE_OFF_WORK_ID is dropped.
         */
        fun scheduleOneOffTask(context: Context, attemptsLeft: Int, isNewDataRequired: Boolean) {
            enqueueOneOffTask(context, attemptsLeft, isNewDataRequired, ExistingWorkPolicy.KEEP)
        }

        private fun enqueueOneOffTask(
            context: Context, attemptsLeft: Int, isNewDataRequired: Boolean, policy: ExistingWorkPolicy
        ) {
            Timber.d(
                "scheduleOneOffTask() called with: attemptsLeft = [$attemptsLeft], isNewDataRequired = [$isNewDataRequired]"
            )
            val constraintsBuilder = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
            // No offline-refresh flag is set here, so doWork reads false and the run contacts the
            // server.
            val inputData = Data.Builder()
                .putBoolean("ParamsIsOnOffMode", true)
                .putBoolean("ParamIsNewDataRequiredForOneOff", isNewDataRequired)
                .putInt("ParamAttemptsLeftForOneOff", attemptsLeft)
                .build()
            val task = OneTimeWorkRequest.Builder(UpdateGeofencingServiceWorker::class.java)
                .setConstraints(constraintsBuilder.build())
                .addTag(WORK_TAG_ONE_OFF)
                .setInputData(inputData)
                .build()

            // With KEEP a request is ignored while a one-off task of this name is still pending;
            // a retry is appended so it runs after the current task finishes.
            WorkManager.getInstance(context).enqueueUniqueWork(
                ONE_OFF_WORK_ID,
                policy,
                task
            )
        }

        @JvmStatic
        fun cancelUpdatesAndStopTracking(context: Context) {
            Timber.d("cancelUpdatesAndStopTracking() called")
            // A failure to stop tracking is only printed, so the WorkManager cancellations below
            // still run.
            try {
                Utils(context).stopTracking()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            cancelPeriodicUpdates(context)
            // Cancels both online and offline one-off tasks, since both carry WORK_TAG_ONE_OFF.
            WorkManager.getInstance(context).cancelAllWorkByTag(WORK_TAG_ONE_OFF)
        }

        /**
         * Cancels only the periodic chain and leaves one-off tasks and tracking as they are.
         */
        fun cancelPeriodicUpdates(context: Context) {
            WorkManager.getInstance(context).cancelAllWorkByTag(WORK_TAG_PERIODIC)
        }
    }
}
