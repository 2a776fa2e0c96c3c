/*
 * On start, the application marks a scheduled or scheduling geofence as failed when location
 * access is no longer possible, then listens for an in-app sync request. The geofence state is
 * read from and written back to preferences through GeofenceStatus, and the drop is reported to
 * analytics. Each SYNC_REQUIRED broadcast only schedules a sync status check through
 * SyncServiceWorker. The receiver is registered once in onCreate and stays registered as long as
 * the application runs.
 */
package com.mibetro.getcrupros

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.mibetro.common.GeofenceStatus
import com.mibetro.common.permission.LocationPermissionManager
import com.mibetro.common.util.location.LocationAdapter
import com.mibetro.domain.platform.network.config.IRemoteConfigRefresher
import com.mibetro.getcrupros.remote_config.RemoteConfigRefresher
import com.mibetro.getcrupros.work.SyncServiceWorker
import dagger.hilt.android.HiltAndroidApp
import timber.log.Timber

@HiltAndroidApp
class GetCruProsApplication : Hilt_GetCruProsApplication() {

    override fun createRemoteConfigRefresher(): IRemoteConfigRefresher = RemoteConfigRefresher()

    override fun onCreate() {
        super.onCreate()
        Timber.i("app onCreate()")

        // check if geofence was scheduled/registered:
        val geofenceStatus = GeofenceStatus.fromPrefs()
        // Only SCHEDULED and SCHEDULING are checked. A geofence needs both background location
        // permission and an enabled location service, so losing either one marks it FAILED.
        if (geofenceStatus in listOf(GeofenceStatus.SCHEDULED, GeofenceStatus.SCHEDULING)

                // check permission/service status:
                && (!LocationPermissionManager.areBackgroundLocationPermissionsGranted(this)
                        || !LocationAdapter.isLocationServiceEnabled(this))) {
            GeofenceStatus.FAILED.saveToPreferences()
            analytics.trackGeofencingOnOffEvent(false, "apps start, no permission or service")
        }

        registerSyncRequiredBroadcastReceiver()
        Timber.i("app onCreate(): finish")
    }

    private fun registerSyncRequiredBroadcastReceiver() {
        val br = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Timber.d("onReceive() called with: context = [$context], intent = [$intent]")
                SyncServiceWorker.scheduleSyncStatusCheck(this@GetCruProsApplication)
            }
        }
        // The action is prefixed with packageName and the receiver is not exported, so only
        // broadcasts from this app naming this app's action reach the receiver.
        ContextCompat.registerReceiver(this, br, IntentFilter("$packageName.broadcast.SYNC_REQUIRED"),
                ContextCompat.RECEIVER_NOT_EXPORTED)
    }
}
