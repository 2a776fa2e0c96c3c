/*
 * Base AppCompat activity that localizes its context, adds a window background and reacts to
 * app-wide signals while in the foreground. attachBaseContext wraps the context through the
 * application's locale manager, and applyOverrideConfiguration keeps that locale. Each onResume
 * registers two non-exported receivers and checks, in priority order, for a pending URL update or
 * a failed geofence, then separately for a newer version. onPause unregisters both receivers,
 * reusing the same lazily created objects. Subclasses adjust this behaviour through the open flags
 * and hooks.
 */
package com.mibetro.common.base

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.mibetro.common.GeofenceStatus
import com.mibetro.common.R
import com.mibetro.common.activity.DeprecatedApiActivity
import com.mibetro.common.notification.ActivityBroadcastReceiver
import com.mibetro.common.ui.CropBitmapDrawable
import com.mibetro.common.ui.dialog.AlertDialogFactory
import com.mibetro.common.ui.dialog.AlertDialogFragment
import com.mibetro.common.ui.urlsync.Reason
import com.mibetro.common.ui.urlsync.UrlSyncActivity
import com.mibetro.common.util.TaskUtil
import com.mibetro.domain.platform.MibetroApplication
import com.mibetro.domain.platform.locale.LocaleManager
import com.mibetro.rest.RequestManager
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.Locale

import timber.log.Timber

abstract class BaseActivity : AppCompatActivity(), RequiresLayoutResId {

    protected lateinit var localeManager: LocaleManager

    /**
     * Persistable-state creation overload; the selected locale is pushed into resources after
     * super has finished.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        updateLanguage()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after onCreate, so the content view exists. Subclasses set
        // isAddFullscreenBackground to false to keep their own background.
        if (isAddFullscreenBackground) {
            findViewById<View>(android.R.id.content).background =
                CropBitmapDrawable.createBackgroundDrawable(this, isBackgroundShrinkable)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // The context is wrapped before super, so resources resolve with the app-selected locale
        // from the start.
        super.attachBaseContext(MibetroApplication.localeManager().onAttach(newBase, this))
    }

    override fun applyOverrideConfiguration(configuration: Configuration?) {
        var configOverride = configuration
        // Keeps only uiMode from the incoming override and copies everything else from the base
        // context's configuration, which already carries the locale set in attachBaseContext. A
        // null override passes through untouched.
        if (configOverride != null) {
            val uiMode = configOverride.uiMode
            configOverride.setTo(baseContext.resources.configuration)
            configOverride.uiMode = uiMode
        }
        super.applyOverrideConfiguration(configOverride)
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume and unregistered on every pause, so these broadcasts are
        // handled only while the activity is in the foreground.
        registerUpdateRegionReceiver()
        registerBroadcastReceiver()
        // The URL update takes precedence: when it is due, the geofence dialog is not shown on
        // this resume.
        if (bShouldUpdateUrls()) {
            UrlSyncActivity.showUpdateScreen(this, Reason.PUSH_UPDATE_REGION)
        } else if (autoShowGeofenceError() && isGeofenceError()) {
            showGeofenceErrorDialog(true)
        }

        // Checked independently of the branch above; the type check stops DeprecatedApiActivity
        // from starting itself again.
        if (MibetroApplication.isNewVersionAvailable() &&
            (this is DeprecatedApiActivity).not()
        ) {
            DeprecatedApiActivity.start(this)
        }
    }

    override fun onPause() {
        super.onPause()
        unregisterUpdateRegionReceiver()
        unregisterBroadcastReceiver()
    }

    override fun unregisterReceiver(receiver: BroadcastReceiver) {
        // Android throws IllegalArgumentException for a receiver that is not registered. Here that
        // case is logged and reported to Crashlytics instead of crashing, and any failure while
        // reporting is swallowed.
        try {
            super.unregisterReceiver(receiver)
        } catch (ex: IllegalArgumentException) {
            Timber.e(ex)

            try {
                FirebaseCrashlytics.getInstance().log("Receiver: $receiver")
                FirebaseCrashlytics.getInstance().recordException(ex)
            } catch (ex1: Exception) {
                // Do nothing
            }
        }
    }

    /**
     * Any matching region broadcast opens the URL update screen; the intent's contents are not
     * inspected.
     */
    private val broadcastReceiverCallback = ActivityBroadcastReceiver.Callback { intent ->
        UrlSyncActivity.showUpdateScreen(
            this@BaseActivity,
            Reason.PUSH_UPDATE_REGION
        )
        true
    }
    /**
     * Lazy, so the same instance goes to both register and unregister; unregisterReceiver matches
     * receivers by instance.
     */
    private val mCmdUpdateRegionReceiver: ActivityBroadcastReceiver by lazy {
        ActivityBroadcastReceiver(broadcastReceiverCallback)
    }

    /**
     * Register update region receiver
     */
    protected open fun registerUpdateRegionReceiver() {
        val filter = IntentFilter()
        // Priority 1 places this receiver ahead of default-priority receivers for ordered
        // broadcasts of this action. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        filter.priority = 1
        filter.addAction(packageName + ".action.CMD_UPDATE_REGION")
        ContextCompat.registerReceiver(
            this,
            mCmdUpdateRegionReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    private val mBroadcastReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // Ignore if intent is null
                if (intent == null) return

                if (intent.action == null) return

                if (TextUtils.equals("BroadcastNewerVersionAvailable", intent.action)) {
                    DeprecatedApiActivity.start(this@BaseActivity)
                } else if (TextUtils.equals("BroadcastServerConfigChanged", intent.action)) {
                    // Restart app if server config changed
                    RequestManager.getInstance().shutdown()
                    // Runs after shutdown, so the closed instance is cleared before TaskUtil
                    // restarts the app.
                    RequestManager.cleanClosedInstance()
                    TaskUtil.restartApp(this@BaseActivity)
                }
            }
        }
    }

    private fun registerBroadcastReceiver() {
        val filter = IntentFilter()
        filter.addAction("BroadcastNewerVersionAvailable")
        filter.addAction("BroadcastServerConfigChanged")
        ContextCompat.registerReceiver(
            this,
            mBroadcastReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Unregister update region receiver
     */
    private fun unregisterUpdateRegionReceiver() {
        unregisterReceiver(mCmdUpdateRegionReceiver)
    }

    private fun unregisterBroadcastReceiver() {
        unregisterReceiver(mBroadcastReceiver)
    }

    /**
     * Should update urls.
     *
     * @return true if urls should be updated, false otherwise.
     */
    protected open fun bShouldUpdateUrls(): Boolean {
        // Read again on each resume, so once the preference flag is set elsewhere, the next resume
        // opens the update screen.
        return BaseApplication.getPreferences().appShouldUpdateUrls
    }

    /**
     * Subclasses return false to stop onResume from showing the geofence dialog; they can still
     * call showGeofenceErrorDialog directly.
     */
    protected open fun autoShowGeofenceError() = true

    /**
     * Only the FAILED status counts as an error, so the OFF status that both dialog buttons store
     * keeps the dialog from reappearing on later resumes.
     */
    protected fun isGeofenceError() = GeofenceStatus.fromPrefs() === GeofenceStatus.FAILED

    fun showGeofenceErrorDialog(showGoButton: Boolean) {
        AlertDialogFactory.createCustomAlertDialog(
            this,
            object : AlertDialogFragment.Callback {
                override fun onPositiveButtonClick() {
                    // The status is reset before navigating, so the dialog stays away on the next
                    // resume even if the launch below fails.
                    GeofenceStatus.OFF.saveToPreferences()

                    if (showGoButton) {
                        try {
                            // Implicit intent built from the package name; if no activity handles
                            // it, the exception is reported to Crashlytics.
                            startActivity(Intent(packageName + ".launch.GEO_PROMPTS_ACTIVITY"))
                        } catch (anfe: ActivityNotFoundException) {
                            FirebaseCrashlytics.getInstance().recordException(anfe)
                            anfe.printStackTrace()
                        }
                    }
                }

                override fun onNegativeButtonClick() {
                    GeofenceStatus.OFF.saveToPreferences()
                }
            },
            R.string.common_alert_error_title, R.string.settings_bar_text,
            if (showGoButton) R.string.common_btn_cancel else 0,
            R.string.geofencing_error_text
        ).show(supportFragmentManager)
    }

    private fun updateLanguage() {
        val selectedLocale: Locale =
            MibetroApplication.localeManager().getAppropriateLocale(this)

        // API 24 (N) and newer use updateResources; older levels use the legacy path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            MibetroApplication.localeManager().updateResources(this, selectedLocale)
        } else {
            MibetroApplication.localeManager().updateResourcesLegacy(this, selectedLocale)
        }
    }

    /**
     * Read in onPostCreate; subclasses override it to skip the fullscreen background.
     */
    protected open val isAddFullscreenBackground = true

    protected open val isBackgroundShrinkable = false

}
