/*
 * Stores the app's settings, server configuration and small bits of user and UI state in one
 * private SharedPreferences file, each value under a fixed string key. Every setter writes through
 * an editor with apply(), so the in-memory value changes at once and the disk write happens later.
 * Getters read the same keys and fall back to a resource string, a detected country code, a fixed
 * URL or a caller-supplied default when a key is missing. setCountryAndApiVersion fills the server
 * and country keys in one batch, isServerConfigValid checks them, and clear() wipes everything
 * except a chosen set of those keys.
 */
package com.mibetro.data.local

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.text.TextUtils
import android.webkit.URLUtil
import com.mibetro.data.R
import com.mibetro.data.detectCurrentCountryIso
import com.mibetro.data.remote.UrlHelper
import com.mibetro.data.remote.zookeeper.model.Country
import com.mibetro.domain.model.config.ServerUrlsConfigs
import com.mibetro.domain.model.location.LocationPoint

class PrefsImpl(private val context: Context) : Prefs {
    /**
     * Opened once in init with MODE_PRIVATE and shared by every member, so all keys live in the
     * same "AppPreferences" file.
     */
    private val sp: SharedPreferences

    init {
        sp = context.getSharedPreferences(PREFERENCES_FILE_KEY, Context.MODE_PRIVATE)
    }



    /**
     * Exposes the underlying preferences, so callers can read or write keys directly without going
     * through the fallbacks applied here.
     */
    override val sharedPreferences: SharedPreferences get() {
        return sp
    }

    /**
     * Copies out the values that must survive and writes them back in the same editor as clear().
     * The editor always runs clear() first, whatever the call order, so the puts are kept. Every
     * other key is removed, among them RegionNameSaved, AppCenterUrl, SupportPhone, SupportEmail,
     * ClientId and PAToken. A missing key comes back with its default: ApiVersionSaved, for
     * example, becomes "" rather than staying absent, so savedApiVersion then returns "" instead
     * of null.
     */
    override fun clear() {
        // If no URL was ever saved, the production address is written explicitly, so zookeperUrl
        // reads the same value before and after the wipe.
        val zookeeperUrl = sp.getString("ZookeeperUrlSaved", "https://zookeeper.service.example")
        // A null here makes putString remove the key, so an unset OAuth URL stays unset and
        // getOAuthUrl keeps returning its caller's default.
        val oAuthUrl = sp.getString("OAuthUrlSaved", null)
        var regionId = sp.getInt("RegionIdSaved", -1)
        val apiVersion = sp.getString("ApiVersionSaved", "")
        val countryIso = sp.getString("CountryIso2Saved", "")
        val defaultFormatCulture = sp.getString("CountryDefaultFormatCultureSaved", null)
        val savedServerUrl = sp.getString("ServerUrlSaved", "")
        val savedWonBotUrl = sp.getString("WonBotUrlSaved", "")

        val clientName = sp.getString("ClientName", "")
        val clientPhoneNumber = sp.getString("PhoneNumber", "")

        val savedLanguage = sp.getString("LanguageSaved", "")
        val zoomInActionsMode = sp.getInt("ZoomInActionsMode", 0)
        val combinePdfMode = sp.getInt("CombinePdfMode", 0)

        // Uses the same key getter as settingsSaveMediaToGallery, so the preserved setting matches
        // the one that property reads.
        val saveMediaToGalleryKey = settingsSaveMediaToGalleryKey
        val settingSaveMediaToGallery = sp.getBoolean(saveMediaToGalleryKey, false)

        sp.edit()
            .clear()
            .putString("ZookeeperUrlSaved", zookeeperUrl)
            .putString("OAuthUrlSaved", oAuthUrl)
            .putInt("RegionIdSaved", regionId)
            .putString("ApiVersionSaved", apiVersion)

            .putString("CountryIso2Saved", countryIso)
            .putString("CountryDefaultFormatCultureSaved", defaultFormatCulture)

            .putString("ServerUrlSaved", savedServerUrl)
            .putString("WonBotUrlSaved", savedWonBotUrl)

            .putString("ClientName", clientName)
            .putString("PhoneNumber", clientPhoneNumber)

            .putString("LanguageSaved", savedLanguage)
            .putInt("ZoomInActionsMode", zoomInActionsMode)
            .putInt("CombinePdfMode", combinePdfMode)

            .putBoolean(saveMediaToGalleryKey, settingSaveMediaToGallery)
            .apply()
    }

    /**
     * Writes every country and server value in one editor and one apply(), so listeners and
     * readers never see a half-updated configuration.
     */
    override fun setCountryAndApiVersion(country: Country, serverUrlsConfigs: ServerUrlsConfigs) {
        val edit = sp.edit()
            .putInt("RegionIdSaved", country.regionId)
            .putString("RegionNameSaved", country.region?.name)
            .putString("ApiVersionSaved", serverUrlsConfigs.apiVersion)
            .putString("AppCenterUrl", UrlHelper.removeTrailingSlash(serverUrlsConfigs.appCenterUrl))
            .putString(
                "ServerUrlSaved",
                UrlHelper.removeTrailingSlash(
                    serverUrlsConfigs.serviceChatUrl
                )
            )
            .putString("WonBotUrlSaved", UrlHelper.removeTrailingSlash(serverUrlsConfigs.botUrl))
            .putString("CountryIso2Saved", country.countryIso2)
            .putString("CountryDefaultFormatCultureSaved", country.defaultFormatCultureCode)
            .putBoolean("IsPhoneFormatInternational", country.isInternationalPhoneFormat)
            .putString("SupportPhone", country.supportPhone())
            .putString("SupportEmail", country.supportEmail())
            .putBoolean("HasCountryWideSmartZone", country.hasCountryWideSmartZone)
        edit.apply()
    }

    /**
     * The saved code wins. Only when the key is absent does the country come from the device
     * context.
     */
    override var currentCountryIso: String get() {
        val savedCountry = sp.getString("CountryIso2Saved", null)
        return savedCountry ?: context.detectCurrentCountryIso()
    }

        set(countryIso) {
        sp.edit().putString("CountryIso2Saved", countryIso).apply()
    }

    override var defaultFormatCulture: String? get() {
        val savedCountry = sp.getString("CountryDefaultFormatCultureSaved", null)
        return savedCountry ?: context.detectCurrentCountryIso()
    }

        set(formatCulture) {
        sp.edit().putString("CountryDefaultFormatCultureSaved", formatCulture).apply()
    }

    /**
     * Prefers the number saved by setCountryAndApiVersion and otherwise uses the bundled resource
     * string. clear() removes the key, so after a wipe this reverts to the resource value.
     */
    override val supportPhone: String get() {
        var prefValue = sp.getString(
            "SupportPhone",
            null
        )
        if (prefValue == null) {
            prefValue = context.getString(R.string.support_phone_number)
        }
        return prefValue
    }

    override val supportEmail: String get() {
        var prefValue = sp.getString(
            "SupportEmail",
            null
        )
        if (prefValue == null) {
            prefValue = context.getString(R.string.support_email)
        }
        return prefValue
    }

    /**
     * True only when a country code is non-empty and both the server and bot URLs pass
     * URLUtil.isValidUrl. A missing key gives null, which fails the URL check. After clear() on a
     * fresh install the URLs are "", so this stays false until setCountryAndApiVersion runs.
     */
    override val isServerConfigValid: Boolean get() {
        return (!TextUtils.isEmpty(
            sp.getString("CountryIso2Saved", null)
        ) && URLUtil.isValidUrl(sp.getString("ServerUrlSaved", null)) &&
                URLUtil.isValidUrl(sp.getString("WonBotUrlSaved", null)))
    }



    /**
     * Compares the installed versionCode with the last value stored by dropAfterUpdateFlag. The
     * default is -1 and appVersion is never negative, so a first launch counts as after an update.
     * Example: installed 42, stored -1 gives true; after dropAfterUpdateFlag, 42 equals 42 and
     * this gives false until the next version.
     */
    override val isAppAfterUpdate: Boolean get() {
        return appVersion != sp.getInt("AppAfterUpdate", -1)
    }

    override fun dropAfterUpdateFlag() {
        sp.edit()
            .putInt("AppAfterUpdate", appVersion)
            .apply()
    }

    /**
     * An empty saved URL is treated as the production address. Only an exact, case-insensitive
     * match with the QA address returns true.
     */
    override val isUsingQaEnvironment: Boolean get() {
        var url = zookeperUrl
        url = if (TextUtils.isEmpty(url)) "https://zookeeper.service.example" else url
        return "https://zookeeper-qa.service.example".equals(url, ignoreCase = true)
    }

    /**
     * Never null: a missing key yields the production URL, but a saved empty string is returned as
     * is.
     */
    override val zookeperUrl: String get() {
        val savedZookeeperUrl = sp.getString("ZookeeperUrlSaved", null)
        return savedZookeeperUrl ?: "https://zookeeper.service.example"
    }

    override fun setZookeeperUrl(url: String?) {
        sp.edit().putString("ZookeeperUrlSaved", url).apply()
    }

    override fun getOAuthUrl(defaultValue: String): String {
        return sp.getString("OAuthUrlSaved", null) ?: defaultValue
    }

    override fun setOAuthUrl(url: String?) {
        sp.edit().putString("OAuthUrlSaved", url).apply()
    }

    /**
     * Returns "" rather than null when no language is saved, even though the type allows null.
     */
    override var savedLanguage: String? get() {
        val language = sp.getString("LanguageSaved", null)
        return language ?: ""
    }

        set(language) {
        sp.edit().putString("LanguageSaved", language).apply()
    }

    /**
     * The key is only written by setCountryAndApiVersion, so until then the caller's default
     * decides the format.
     */
    override fun getIsPhoneFormatInternational(default: Boolean): Boolean {
        return sp.getBoolean("IsPhoneFormatInternational", default)
    }

    override var appShouldUpdateUrls: Boolean set(shouldUpdateUrls) {
        sp.edit().putBoolean("AppShouldUpdateUrls", shouldUpdateUrls).apply()
    }

        get() {
        return sp.getBoolean("AppShouldUpdateUrls", false)
    }

    /**
     * -1 is returned when no dashboard provider has been selected.
     */
    override var selectedProviderDashboard: Int set(providerId) {
        sp.edit().putInt("DashboardSelectedProviderId", providerId).apply()
    }

        get() {
        return sp.getInt(
            "DashboardSelectedProviderId",
            -1
        )
    }

    override val savedRegionName: String? get() {
        return sp.getString("RegionNameSaved", null)
    }

    override var clientName: String? get() {
        return sp.getString("ClientName", null)
    }

        set(newClientName) {
        sp.edit().putString("ClientName", newClientName).apply()
    }

    /**
     * 0 is returned when no client id is stored.
     */
    override var clientId: Int get() {
        return sp.getInt("ClientId", 0)
    }

        set(clientId) {
        sp.edit().putInt("ClientId", clientId).apply()
    }

    override var clientPhoneNumber: String? get() {
        return sp.getString("PhoneNumber", null)
    }

        set(clientPhoneNumber) {
        sp.edit().putString("PhoneNumber", clientPhoneNumber).apply()
    }

    /**
     * SharedPreferences keeps registered listeners only weakly, so callers must hold their own
     * reference or the listener can stop receiving changes.
     */
    override fun registerSharedPrefListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        sp.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterSharedPrefListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        sp.unregisterOnSharedPreferenceChangeListener(listener)
    }

    override fun getGeofenceScheduleStatus(default: Int): Int {
        return sp.getInt("GeofenceScheduleStatus", default)
    }

    override fun setGeofenceScheduleStatus(status: Int) {
        sp.edit().putInt("GeofenceScheduleStatus", status).apply()
    }

    /**
     * Holds a string form of the post-processed capture. deleteImagePostProcessedBitmap removes
     * the key entirely.
     */
    override var imagePostProcessedBitmap: String? get() {
        return sp.getString("ImageCapturePostProcessedBitmap", null)
    }

        set(imagePostProcessedBitmap) {
        sp.edit().putString("ImageCapturePostProcessedBitmap", imagePostProcessedBitmap).apply()
    }

    override fun deleteImagePostProcessedBitmap() {
        sp.edit().remove("ImageCapturePostProcessedBitmap").apply()
    }

    override var settingsSaveMediaToGallery: Boolean get() {
        val key = settingsSaveMediaToGalleryKey
        return sp.getBoolean(key, false)
    }

        set(settingsSaveMediaToGallery) {
        val key = settingsSaveMediaToGalleryKey
        sp.edit().putBoolean(key, settingsSaveMediaToGallery).apply()
    }

    override val savedUrlGetCru: String? get() {
        return sp.getString("ServerUrlSaved", null)
    }



    override fun getSavedUrlWonBot(defValue: String?): String? {
        return sp.getString("WonBotUrlSaved", defValue)
    }

    override val savedApiVersion: String? get() {
        return sp.getString("ApiVersionSaved", null)
    }

    /**
     * Maps a missing key to "", so callers test for emptiness rather than null.
     */
    override var cameraUri: String get() {
        val uri = sp.getString("CameraUri", null)
        return uri ?: ""
    }

        set(newUri) {
        sp.edit().putString("CameraUri", newUri).apply()
    }

    override fun clearCameraUri() {
        sp.edit().remove("CameraUri").apply()
    }

    /**
     * The point is stored as JSON text and parsed on each read.
     */
    override var lastGeofenceUserLocation: LocationPoint? get() {
        return LocationPoint.fromJson(sp.getString("GeofenceLastUserLocationPoint", null))
    }

        set(locationPoint) {
        // Setting null writes a null string, which removes the key rather than storing an empty
        // value.
        sp.edit().putString("GeofenceLastUserLocationPoint", if (locationPoint != null) locationPoint.toJson() else null).apply()
    }

    /**
     * Note that the stored key is spelled "AppShouldSyncAfterTimeset" with a lower-case s, so
     * direct readers of sharedPreferences must use that spelling.
     */
    override var appShouldSyncAfterTimeSet: Boolean get() {
        return sp.getBoolean("AppShouldSyncAfterTimeset", false)
    }

        set(shouldSync) {
        sp.edit().putBoolean("AppShouldSyncAfterTimeset", shouldSync).apply()
    }

    override var chatAttachmentHintDisposed: Boolean get() {
        return sp.getBoolean("ChatAttachmentHintDisposed", false)
    }

        set(isDisposed) {
        sp.edit().putBoolean("ChatAttachmentHintDisposed", isDisposed).apply()
    }

    /**
     * Read-only here. The key is only ever cleared by clear(), since no member in this class
     * writes it.
     */
    override val webViewCreationErrorOccurred: Boolean get() {
        return sp.getBoolean("WebViewCreationErrorOccurred", false)
    }

    /**
     * Whether the hint dialog should no longer be shown.
     */
    override fun dontShowHintDialog(): Boolean {
        return sp.getBoolean("DontShowHintDialog", false)
    }

    override fun setDontShowHintDialog(dontShowHintDialog: Boolean) {
        sp.edit().putBoolean("DontShowHintDialog", dontShowHintDialog).apply()
    }

    /**
     * Has the user disposed the dashboard hint?
     */
    override var dashboardHintDisposed: Boolean get() {
        return sp.getBoolean("DashboardHintDisposed", false)
    }

        set(isDisposed) {
        sp.edit().putBoolean("DashboardHintDisposed", isDisposed).apply()
    }

    override val appCenterUrl: String? get() {
        return sp.getString("AppCenterUrl", null)
    }

    /**
     * Both notification counters take the caller's default when unset. clear() resets them by
     * removing their keys.
     */
    override fun getRemoteNotificationCounter(defValue: Int): Int {
        return sp.getInt("RemoteNotificationCounter", defValue)
    }

    override fun setRemoteNotificationCounter(counter: Int) {
        sp.edit().putInt("RemoteNotificationCounter", counter).apply()
    }

    override fun getGeofenceNotificationCounter(defValue: Int): Int {
        return sp.getInt("GeofenceNotificationCounter", defValue)
    }

    override fun setGeofenceNotificationCounter(counter: Int) {
        sp.edit().putInt("GeofenceNotificationCounter", counter).apply()
    }

    /**
     * The token is not among the keys clear() preserves, so it is removed by a wipe.
     */
    override fun setClientPaToken(token: String?) {
        sp.edit().putString("PAToken", token).apply()
    }

    override fun getClientPaToken(defValue: String?): String? {
        return sp.getString("PAToken", defValue)
    }

    override fun getAppVersion(defaultValue: Int): Int {
        return sp.getInt("AppVersion", defaultValue)
    }

    override fun setAppVersion(version: Int) {
        sp.edit().putInt("AppVersion", version).apply()
    }

    override fun getCombinePdfMode(default: Int): Int {
        return sp.getInt("CombinePdfMode", default)
    }

    override fun setCombinePdfMode(mode: Int) {
        sp.edit().putInt("CombinePdfMode", mode).apply()
    }

    override fun getZoomInActionMode(default: Int): Int {
        return sp.getInt("ZoomInActionsMode", default)
    }

    override fun setZoomInActionMode(mode: Int) {
        sp.edit().putInt("ZoomInActionsMode", mode).apply()
    }

    /**
     * Public so that other code can use the same key. clear() and the settingsSaveMediaToGallery
     * property both read it, which keeps them on one key.
     */
    val settingsSaveMediaToGalleryKey: String
        get() = "SETTING_SAVE_MEDIA_TO_GALLERY"

    /**
     * Read fresh on each access from the package manager. It falls back to 0 if the app's own
     * package cannot be found, and that value is what isAppAfterUpdate and dropAfterUpdateFlag
     * compare and store.
     */
    private val appVersion: Int
        private get() {
            try {
                val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                return pInfo.versionCode
            } catch (ignored: PackageManager.NameNotFoundException) {
            }
            return 0
        }

    companion object {
        private const val PREFERENCES_FILE_KEY = "AppPreferences"
    }
}
