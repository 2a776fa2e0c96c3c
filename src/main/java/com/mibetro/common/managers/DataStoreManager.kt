/*
 * Keeps session data in memory: a server configuration built from saved preferences plus a device
 * identifier, and a pending camera URI. The configuration is loaded on first access through
 * serverConfig or by initServerConfig, and clearAllData wipes preferences and the database before
 * rebuilding it.
 */
package com.mibetro.common.managers

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.mibetro.common.ui.list_adapter.AbsMessageListAdapter
import com.mibetro.common.util.FileAdapter
import com.mibetro.common.util.cache.ThumbnailDiskCache
import com.mibetro.data.local.Prefs
import com.mibetro.data.local.PrefsImpl
import com.mibetro.data.remote.core.ServerConfig
import com.mibetro.database.SQLiteDBHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class DataStoreManager(
    private val prefs: Prefs,
    private val context: Context
) {
    /**
     * Computed once, so every rebuilt configuration reuses the same identifier.
     */
    private val udid: String by lazy { generateUDID(context) }

    private var _serverConfig: ServerConfig? = null
    private var cameraUri: Uri? = null

    fun clearAllData(context: Context) {
        prefs.clear()
        SQLiteDBHelper.deleteDatabase(context)

        // These clean-ups run on a separate thread and may still be in progress when clearAllData
        // returns.
        object : Thread() {
            override fun run() {
                AbsMessageListAdapter.clearStaticData()
                ThumbnailDiskCache.clearInstance()
                FileAdapter.removeAllLocalFiles(context.applicationContext)
            }
        }.start()

        // Must follow prefs.clear so the new configuration reflects the cleared preferences.
        initServerConfig()

        context.getSystemService(Context.NOTIFICATION_SERVICE)
            ?.let { it as NotificationManager }
            ?.cancelAll()
    }

    fun initServerConfig() {
        _serverConfig = loadServerConfig()
    }

    /**
     * The setter mutates the cached configuration in place; let {} turns the expression into Unit.
     */
    var clientId: Int
        get() = serverConfig.clientId
        set(clientId) = serverConfig.also { it.clientId = clientId }.let {}

    val serverConfig: ServerConfig get() {
        if (_serverConfig == null) {
            Timber.d("getServerConfig: serverConfig is null")
            synchronized(DataStoreManager::class.java) {
                // Checked again under the class lock so a thread that waited finds the
                // configuration already loaded.
                if (_serverConfig == null) {
                    _serverConfig = loadServerConfig()
                }
            }

            // Reported by every caller that found the configuration null on entry, even if another
            // thread loaded it meanwhile.
            runCatching {
                FirebaseCrashlytics.getInstance().recordException(
                    Exception("Server config was null")
                )
            }.onFailure { it.printStackTrace() }
        }
        return _serverConfig!!
    }

    fun combineServerUrl(url: String?, apiVersion: String): String = when {
        url == null -> ""
        (!url.contains("/v")) -> url + "/v" + apiVersion
        else -> url
    }

    fun getCameraUri(prefs: Prefs): Uri? {
        // Preferences are read only while nothing is cached, yet cleared on every call, so later
        // calls return the in-memory URI.
        if (cameraUri == null) {
            cameraUri = Uri.parse(prefs.cameraUri)
            Timber.d("getCameraUri: read from preferences: %s", cameraUri.toString())
        }
        prefs.clearCameraUri()
        return cameraUri
    }

    fun setCameraUri(cameraUri: Uri, context: Context) {
        this.cameraUri = cameraUri
        Timber.d("setCameraUri: %s", cameraUri)
        PrefsImpl(context).cameraUri = cameraUri.toString()
    }

    private fun loadServerConfig(): ServerConfig {
        val savedApiVersion = prefs.savedApiVersion ?: "5.4.1"
        val savedUrlGetCru = combineServerUrl(prefs.savedUrlGetCru, savedApiVersion)
        return ServerConfig(
            clientId = prefs.clientId,
            udid = udid,
            serverUrl = savedUrlGetCru,
            botUrl = prefs.getSavedUrlWonBot("")
        ).also {
            ServerConfig.setApiVersion(savedApiVersion)
        }.also {
            Timber.d("ClientId: %s", it.clientId)
            Timber.d("UDID: %s", it.udid)
        }
    }

    private fun generateUDID(context: Context): String {
        // Formats the number as 8 hex digits split into two 4-digit blocks: "xxxx-xxxx"
        fun getStringIntegerHexBlocks(num: Int): String {
            val numHex = String.format("%08x", num)
            val numHexBlocks = StringBuilder(numHex)
            numHexBlocks.insert(4, '-')
            return numHexBlocks.toString()
        }

        val udidAndroid = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )

        // Two hashes become "xxxx-xxxx-xxxx-xxxx"; a hash of 255 formats as "0000-00ff" and -1 as
        // "ffff-ffff", and a missing ANDROID_ID uses the hash of a fixed string.
        return getStringIntegerHexBlocks(udidAndroid?.hashCode() ?: "NoAndroidId".hashCode())
            .plus("-")
            .plus(getStringIntegerHexBlocks(Build.SERIAL.hashCode()))
    }
}
