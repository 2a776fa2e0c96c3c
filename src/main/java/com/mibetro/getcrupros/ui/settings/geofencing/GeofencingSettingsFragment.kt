/*
 * Geofencing settings screen: each resume re-registers a local receiver for subscription changes,
 * refreshes state through the view model, clears geofence notifications and runs geofencing checks
 * via GeoConditionsHelper, and pause unregisters the receiver. Activity and permission results go
 * first to that helper. View-model navigation states drive stopping, starting and GPS resolution.
 * Only in QA builds is a Google Map requested; once the async callback stores it, updateMap draws
 * the static debug clusters, and before that every map call is skipped.
 */
package com.mibetro.getcrupros.ui.settings.geofencing

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.mibetro.common.base.BaseVm
import com.mibetro.common.notification.NotificationHelper
import com.mibetro.common.permission.LocationPermissionManager
import com.mibetro.common.util.permissions.PermissionHandler
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.databinding.FragmentSettingsGeofencingBinding
import com.mibetro.getcrupros.geofencing.Cluster
import com.mibetro.getcrupros.geofencing.GeoConditionsHelper
import com.mibetro.getcrupros.geofencing.GeoScheduler
import com.mibetro.getcrupros.geofencing.Utils
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import timber.log.Timber

class GeofencingSettingsFragment :
    Hilt_GeofencingSettingsFragment<FragmentSettingsGeofencingBinding, GeofencingSettingsVm>() {
    companion object {
        /**
         * Local broadcast action signalling that the user subscription has changed
         */
        @JvmStatic
        val SUBSCRIPTION_CHANGED_ACTION =
            "GeofencingPromptsActivity.SUBSCRIPTION_CHANGED_ACTION"
    }

    /**
     * Lazy, so requireContext is not called before the fragment is attached; the helper keeps the
     * application context and the view model.
     */
    private val mConditionChecker: GeoConditionsHelper by lazy {
        GeoConditionsHelper(
            requireContext().applicationContext,
            vm
        )
    }
    /**
     * Null until MapReadyCallback runs, and never set outside QA builds, so every map?.apply block
     * does nothing there.
     */
    private var map: GoogleMap? = null
    override val vm: GeofencingSettingsVm by viewModels()
    override val layoutRes: Int = R.layout.fragment_settings_geofencing

    /**
     * Registered in onResume and unregistered in onPause, so subscription changes only refresh the
     * screen while it is resumed.
     */
    private val subscriptionChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateUI()
        }
    }

    override fun onCreateView(view: View, savedInstanceState: Bundle?) {
        super.onCreateView(view, savedInstanceState)
        // Any network state change rebuilds the options menu.
        vm.networkState.observe(viewLifecycleOwner) {
            requireActivity().invalidateOptionsMenu()
        }
        if (vm.isQa) {
            vm.clusters.observe(viewLifecycleOwner) { staticClusters ->
                if (vm.isEnabled.value == true) {
                    GeofencingSettingsVm.setStaticDebugData(vm.prefs, staticClusters, vm.clusterizedLocation)
                    updateMap()
                }
            }

            (childFragmentManager
                .findFragmentById(R.id.map) as SupportMapFragment)
                .getMapAsync(MapReadyCallback())
        }
        updateUI()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Lets the view model enable geofencing if needed, then redraws the map from the current
     * static data.
     */
    private fun updateUI() {
        vm.enableIfNeeded()
        updateMap()
    }

    /**
     * When QA static debug data is available, displays the current clusters on the map.
     */
    @SuppressLint("MissingPermission")
    private fun updateMap() {
        map?.apply {
            // The permission check runs only while the location layer is off, and the layer is
            // switched on only when foreground location permission is granted, which is why the
            // MissingPermission lint is suppressed.
            if (!isMyLocationEnabled) {
                val ctx = requireContext()
                if (LocationPermissionManager.areForegroundLocationPermissionsGranted(ctx)) {
                    isMyLocationEnabled = true
                }
            }
            // Reads the companion-level static data that setStaticDebugData fills, not the live
            // LiveData value.
            displayClusters(GeofencingSettingsVm.staticClusters, GeofencingSettingsVm.staticLocation)
        }
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager
            .getInstance(requireContext())
            .registerReceiver(
                subscriptionChangedReceiver,
                IntentFilter(SUBSCRIPTION_CHANGED_ACTION)
            )
        // Order: enable and redraw first, then clear geofence notifications, let the view model
        // disable if needed, and finally try to start geofencing with this fragment as host.
        updateUI()
        NotificationHelper.clearGeofenceNotificationsGroup(requireContext().applicationContext)
        vm.disableIfNeeded()
        mConditionChecker.initGeofencingIfPossible(requireContext(), this)
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager
            .getInstance(requireContext().applicationContext)
            .unregisterReceiver(subscriptionChangedReceiver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mConditionChecker.consumeOnActivityResult(
            requireActivity() as AppCompatActivity,
            requestCode,
            resultCode,
            data
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The helper claims request codes it owns; only unclaimed results reach the default
        // handling.
        if ((!mConditionChecker.consumeOnRequestPermissionsResult(requestCode))) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Handles navigation states of the view model: stopping and starting geofencing
     * (notifying the user if necessary) and resolvable GPS errors.
     */
    override fun onChanged(action: BaseVm.NavState) {
        when (action) {
            is GeofencingSettingsVm.TriggerStopGeofencing -> {
                // The map is redrawn on every stop; a null error means a plain stop with nothing
                // more to show.
                updateMap()
                if (action.error == null) return
                // Only the missing-permission error opens the settings dialog, with request code
                // 1001; any other error only redraws.
                if (action.error == GeoScheduler.Error.GEOFENCE_NO_PERMISSION) {
                    PermissionHandler.buildSettingsDialogWithCode(
                        R.string.geofencing_prompt_no_permission,
                        requireActivity() as AppCompatActivity,
                        1001
                    )
                }
            }
            GeofencingSettingsVm.TriggerStartGeofencing -> {
                // Checks are started before asking the view model to re-clusterize.
                mConditionChecker.startChecks(this)
                vm.tryToReClusterize()
            }
            is GeofencingSettingsVm.ResolvableGpsException -> {
                // A null resolvable does nothing, and a failed resolution is swallowed, so the
                // screen stays as it is.
                action.resolvable?.run {
                    try {
                        this.startResolutionForResult(requireActivity(), action.requestCode)
                    } catch (ex: IntentSender.SendIntentException) {
                    } catch (ex: ClassCastException) {
                    }
                }
            }
            else -> super.onChanged(action)
        }

    }

    private inner class MapReadyCallback : OnMapReadyCallback {
        override fun onMapReady(googleMap: GoogleMap) {
            // The map is stored before drawing, since updateMap and displayClusters do nothing
            // while it is null.
            this@GeofencingSettingsFragment.map = googleMap
            updateMap()
        }

    }

    /**
     * Displays the given clusters on the map; when there are more than 100 clusters,
     * also draws the technical zone around the user location.
     */
    private fun displayClusters(clusters: List<Cluster>?, staticLocation: Location?) {
        map?.apply {
            // Cleared first so earlier markers and circles never pile up; a null list leaves the
            // map empty.
            clear()
            if (clusters == null) {
                Timber.i("displayClusters: get null list of staticClusters")
                return
            }
            // Example: 150 clusters set the technical zone, giving 150 markers, circles for
            // indexes 0 to 98 only, and one technical-zone circle; exactly 100 clusters gives 100
            // markers and 100 circles with no zone.
            val technicalZone = clusters.size > 100
            // A technical zone needs the user location for its center and radius, so without it
            // the map stays cleared.
            if (technicalZone && staticLocation == null) {
                Timber.i("displayClusters: should be technical zone, but no user location provided")
                return
            }
            val clustersDisplayed =
                if (technicalZone) 99 else clusters.size
            clusters.forEachIndexed { index, cluster ->
                val location = LatLng(cluster.centerLattitude, cluster.centerLongitude)
                addMarker(MarkerOptions().position(location))
                if (index < clustersDisplayed)
                    addCircle(
                        CircleOptions()
                            .center(location)
                            .fillColor(cluster.color)
                            .strokeColor(Color.TRANSPARENT)
                            .radius(250.0)
                    )
            }
            // Without a location the camera is not moved, so clusters may be drawn outside the
            // visible area.
            staticLocation?.run {
                if (technicalZone) addCircle(
                    CircleOptions()
                        .center(LatLng(this.latitude, this.longitude))
                        .fillColor(Cluster.Type.TECHNICAL_ZONE.color)
                        .strokeColor(Color.TRANSPARENT)
                        .radius(Utils.getTechnicalZoneRadius(clusters, this).toDouble())
                )
                moveCamera(CameraUpdateFactory.newLatLng(LatLng(latitude, longitude)))
                // Zooms to three quarters of the map's maximum, for example 3 * 21 / 4 = 15.75
                // when maxZoomLevel is 21.
                moveCamera(CameraUpdateFactory.zoomTo((3L * maxZoomLevel / 4).toFloat()))
            }
        }
    }
}
