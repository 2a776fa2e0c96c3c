/*
 * Backs a geofencing settings screen where a switch turns geofencing on or off, with the state
 * kept as a GeofenceStatus in preferences. Switch changes post navigation states that the view
 * acts on, and the view model also acts as the GeoConditionsHelper callback. When conditions pass
 * and the switch is still on, the one-off update worker is scheduled. Errors and cancellations
 * turn the switch back off. In the QA environment it also clusters active work orders around the
 * last stored geofence location on an IO coroutine and publishes the result in clusters.
 */
package com.mibetro.getcrupros.ui.settings.geofencing

import android.content.Context
import android.location.Location
import android.os.SystemClock
import android.widget.CompoundButton

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mibetro.common.GeofenceStatus
import com.mibetro.common.base.BaseVm
import com.mibetro.common.permission.LocationPermissionManager
import com.mibetro.data.local.Prefs
import com.mibetro.database.controllers.DBActiveWoController
import com.mibetro.domain.analytics.Analytics
import com.mibetro.domain.model.location.LocationPoint
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.getcrupros.geofencing.Cluster
import com.mibetro.getcrupros.geofencing.Clusterizer
import com.mibetro.getcrupros.geofencing.GeoConditionsHelper
import com.mibetro.getcrupros.geofencing.GeoScheduler
import com.mibetro.getcrupros.work.UpdateGeofencingServiceWorker
import com.google.android.gms.common.api.ResolvableApiException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class GeofencingSettingsVm(
    private val activeWoController: DBActiveWoController,
    val prefs: Prefs,
    val networkState: LiveData<NetworkState>,
    private val analytics: Analytics,
    private val context: Context
) : BaseVm(),
    GeoConditionsHelper.Callback,
    CompoundButton.OnCheckedChangeListener {
    /**
     * Posted by startGeofencing only after the stored status is already SCHEDULING.
     */
    object TriggerStartGeofencing : BaseVm.NavState()

    /**
     * Holds the error from onError, or null when the user turned the switch off.
     */
    class TriggerStopGeofencing(val error: GeoScheduler.Error?) : BaseVm.NavState()

    /**
     * Passes on the resolvable exception and request code from GeoConditionsHelper unchanged.
     */
    class ResolvableGpsException(
        val resolvable: ResolvableApiException?,
        val requestCode: Int
    ) : BaseVm.NavState()

    /**
     * Null while clustering runs, because clusterize clears it before starting the background
     * work.
     */
    val clusters = MutableLiveData<List<Cluster>?>()
    /**
     * Mirrors the switch. enableIfNeeded sets it from the stored status, and errors, cancellations
     * and missing background permission force it to false.
     */
    val isEnabled = MutableLiveData<Boolean>()

    // Declared before init so that a location set while clusterizing in init is kept
    var clusterizedLocation: Location? = null
        private set

    init {
        // Only in QA does the view model sync the switch on creation and cluster around the stored
        // location.
        if (isQa) {
            enableIfNeeded()
            tryToReClusterize()
        }
    }

    private val lastKnownGeofenceLocation: LocationPoint?
        get() = prefs.lastGeofenceUserLocation

    val isQa: Boolean
        get() = prefs.isUsingQaEnvironment

    private fun clusterize(location: Location) {
        // Cleared and recorded at once on the calling thread, before the result exists. The
        // coroutine then delivers the list with postValue because it runs on the IO dispatcher.
        clusters.value = null
        clusterizedLocation = location
        viewModelScope.launch(Dispatchers.IO) {
            val activeWoList = activeWoController.get()
            val clusterizer = Clusterizer(location)
            val t0 = SystemClock.elapsedRealtime()
            val clusterList = clusterizer.clusterize(activeWoList)
            Timber.i("time to clusterize ( ms ): " + (SystemClock.elapsedRealtime() - t0))
            Timber.i("numActiveWOS: " + activeWoList.size + " \t numClusters: " + clusterList.size)
            clusters.postValue(clusterList)
        }
    }

    override fun onConditionsOk() {
        Timber.d("onConditionsOk() called")
        // The switch may have been turned off while conditions were checked, and in that case
        // nothing is scheduled.
        if (isEnabled.value == true) {
            UpdateGeofencingServiceWorker.scheduleOneOffTask(context)
            analytics.trackGeofencingOnOffEvent(true, "User manually")
        } else {
            Timber.w("onConditionsOk but checkbox is unchecked ")
        }
    }

    private fun startGeofencing() {
        GeofenceStatus.SCHEDULING.saveToPreferences() // immediately set state flag to SCHEDULING.
        navState.postValue(TriggerStartGeofencing)
    }

    private fun stopGeofencing(error: GeoScheduler.Error?) {
        // Cancellation runs in a coroutine, while the OFF status below is saved right away, so
        // preferences read OFF before cancellation finishes.
        viewModelScope.launch(Dispatchers.IO) {
            UpdateGeofencingServiceWorker.cancelUpdatesAndStopTracking(context)
        }
        GeofenceStatus.OFF.saveToPreferences()
        // Called with its defaults, this clears the static clusters and location and passes a null
        // location to LocationPoint.fromLocation.
        setStaticDebugData(prefs)
        navState.postValue(
            TriggerStopGeofencing(
                error
            )
        )
    }

    override fun onError(error: GeoScheduler.Error?) {
        isEnabled.postValue(false) // revert checkbox
        Timber.d("Error=%s", error?.name)
        stopGeofencing(error)

        // And track an analytics event that we couldn't enable geofencing
        analytics.trackGeofencingOnOffEvent(false, "Prompts conditions error: $error")
    }

    override fun onResolvableGpsException(
        resolvable: ResolvableApiException?,
        requestCode: Int
    ) {
        navState.postValue(ResolvableGpsException(resolvable, requestCode))
    }

    override fun onCheckedChanged(compoundButton: CompoundButton, isOn: Boolean) {
        // Acts only when the requested state differs from the stored one. For example, isOn true
        // with a stored OFF starts geofencing, while isOn true with a status already on does
        // nothing.
        val status = GeofenceStatus.fromPrefs()
        if (isOn && !status.isOn) {
            isEnabled.value = true
            startGeofencing()
        } else if (!isOn && status.isOn) {
            analytics.trackGeofencingOnOffEvent(false, "User manually")
            stopGeofencing(null)
            isEnabled.value = false
        }
    }

    fun tryToReClusterize() {
        // Does nothing outside QA or when no location has been stored.
        if (!isQa) return
        val lastKnownLocation = lastKnownGeofenceLocation
        if (lastKnownLocation != null) {
            // Only latitude and longitude are copied into the new Location, and its other fields
            // keep their defaults.
            val location = Location("DummyProvider")
            location.latitude = lastKnownLocation.latitude
            location.longitude = lastKnownLocation.longitude
            clusterize(location)
        }
    }

    fun enableIfNeeded() {
        isEnabled.value = GeofenceStatus.fromPrefs().isOn
    }

    fun disableIfNeeded() {
        // Without background location permission, the stored status and the switch are both set
        // off.
        if (!LocationPermissionManager.areBackgroundLocationPermissionsGranted(context)) {
            GeofenceStatus.OFF.saveToPreferences()
            isEnabled.value = false
        }
    }

    override fun onEnableRequestCanceled() {
        // Only the switch is reverted here, and the stored status is left unchanged.
        isEnabled.postValue(false)
    }

    companion object {

        /**
         * These companion fields are shared by every instance, and stopGeofencing resets them.
         */
        var staticClusters: List<Cluster>? = null

        var staticLocation: Location? = null

        @JvmStatic
        fun setStaticDebugData(
            prefs: Prefs, staticClusters: List<Cluster>? = null,
            location: Location? = null
        ) {
            this.staticClusters = staticClusters
            staticLocation = location
            prefs.lastGeofenceUserLocation = LocationPoint.fromLocation(location)
        }
    }
}
