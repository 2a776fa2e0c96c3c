/*
 * Contract for the app's persisted settings: client identity, server URLs and API version, UI hint
 * flags, geofence and notification counters, and per-feature modes. Several values are read
 * through get methods that take a caller-supplied defaultValue and are written through matching
 * setters. Others are plain properties. Change listeners can be attached to the underlying
 * SharedPreferences.
 */
package com.mibetro.data.local

import android.content.SharedPreferences
import com.mibetro.data.remote.zookeeper.model.Country
import com.mibetro.domain.model.config.ServerUrlsConfigs
import com.mibetro.domain.model.location.LocationPoint

interface Prefs {

    fun clear()

    fun clearCameraUri()

    fun deleteImagePostProcessedBitmap()

    fun dontShowHintDialog(): Boolean

    fun dropAfterUpdateFlag()

    /**
     * ServerConfigRefreshWorker treats 0 as logged out and skips its refresh.
     */
    var clientId: Int

    var clientPhoneNumber: String?

    var clientName: String?

    var appShouldUpdateUrls: Boolean

    var appShouldSyncAfterTimeSet: Boolean

    fun getClientPaToken(defaultValue: String?): String?

    val appCenterUrl: String?

    val zookeperUrl: String?

    val savedUrlGetCru: String?

    val savedRegionName: String?

    val savedApiVersion: String?

    val supportPhone: String

    val supportEmail: String

    /**
     * The refresh worker passes null here when comparing the saved bot URL with a new config.
     */
    fun getSavedUrlWonBot(defaultValue: String?): String?

    var currentCountryIso: String

    fun setDontShowHintDialog(value: Boolean)

    var settingsSaveMediaToGallery: Boolean

    /**
     * A valid result from the server's current-country config is what the refresh worker requires
     * before it saves anything.
     */
    val isServerConfigValid: Boolean

    var dashboardHintDisposed: Boolean

    var chatAttachmentHintDisposed: Boolean

    var defaultFormatCulture: String?

    val isUsingQaEnvironment: Boolean

    var selectedProviderDashboard: Int

    fun setClientPaToken(value: String?)

    fun getAppVersion(defaultValue: Int): Int

    fun setAppVersion(value: Int)

    val isAppAfterUpdate: Boolean

    val cameraUri: String?

    val sharedPreferences: SharedPreferences

    /**
     * The refresh worker calls this only after reading savedUrlGetCru, getSavedUrlWonBot(null) and
     * savedApiVersion. It calls it only when at least one of them differs from cfg.
     */
    fun setCountryAndApiVersion(country: Country, cfg: ServerUrlsConfigs)

    var savedLanguage: String?

    fun setZookeeperUrl(value: String?)

    /**
     * The OAuth token server; each caller passes the host it used before this was settable.
     */
    fun getOAuthUrl(defaultValue: String): String

    fun setOAuthUrl(value: String?)

    val webViewCreationErrorOccurred: Boolean

    fun getGeofenceScheduleStatus(defaultValue: Int): Int

    fun setGeofenceScheduleStatus(value: Int)

    var lastGeofenceUserLocation: LocationPoint?

    fun getGeofenceNotificationCounter(defaultValue: Int): Int

    fun setGeofenceNotificationCounter(value: Int)

    fun getRemoteNotificationCounter(defaultValue: Int): Int

    fun setRemoteNotificationCounter(value: Int)

    fun getIsPhoneFormatInternational(defaultValue: Boolean): Boolean

    fun getCombinePdfMode(defaultValue: Int): Int

    fun setCombinePdfMode(value: Int)

    fun getZoomInActionMode(defaultValue: Int): Int

    fun setZoomInActionMode(value: Int)

    var imagePostProcessedBitmap: String?

    fun registerSharedPrefListener(listener: SharedPreferences.OnSharedPreferenceChangeListener)

    /**
     * This takes the same listener instance that was given to registerSharedPrefListener.
     */
    fun unregisterSharedPrefListener(listener: SharedPreferences.OnSharedPreferenceChangeListener)

}
