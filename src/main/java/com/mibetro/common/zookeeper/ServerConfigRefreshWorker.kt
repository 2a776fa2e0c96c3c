/*
 * Keeps the stored server configuration in step with the server for a logged-in client.
 * scheduleRefresh queues one network-bound job, and WorkManager runs doWork on a background
 * thread. doWork starts the current-country lookup and blocks on a latch until the callback
 * releases it. Either the result callback or the error callback releases it. The stored
 * configuration is replaced only when the server returns a valid config whose chat URL, bot URL or
 * API version differs from what is saved. A change also triggers cache resets, a database
 * invalidation when the API version moved, and a broadcast while the app is visible.
 */
package com.mibetro.common.zookeeper

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.mibetro.common.api_wrapper.ZookeeperGetCurrentCountryWrapper
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.common.util.LocaleFormattingUtil
import com.mibetro.data.local.Prefs
import com.mibetro.data.remote.zookeeper.model.Country
import com.mibetro.database.controllers.DBDiscussionController
import com.mibetro.domain.model.config.ServerUrlsConfigs
import com.mibetro.domain.platform.MibetroApplication
import com.mibetro.rest.api.ZookeeperApiController
import com.mibetro.rest.dto.misc.HttpError
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.CountDownLatch
import timber.log.Timber

@HiltWorker
class ServerConfigRefreshWorker @AssistedInject constructor(
    @Assisted context: Context, @Assisted workerParams: WorkerParameters,
    private val prefs: Prefs, private val dataStoreManager: DataStoreManager
) : Worker(context, workerParams) {

    companion object {
        @JvmStatic
        fun scheduleRefresh(appContext: Context) {
            // The name joins the package name with the class's simple name, and it is used as both
            // the unique-work key and the tag.
            val workName = "${appContext.packageName}." +
                    ServerConfigRefreshWorker::class.java.simpleName
            val request = OneTimeWorkRequest.Builder(ServerConfigRefreshWorker::class.java)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                ).addTag(workName)
                .build()
            // KEEP ignores a new request while one with this name is pending or running, so
            // repeated calls leave at most one refresh queued.
            WorkManager.getInstance(appContext).enqueueUniqueWork(
                workName,
                ExistingWorkPolicy.KEEP, request
            )
        }

    }

    override fun doWork(): Result {
        // A clientId of 0 counts as logged out, and the server is not contacted.
        if (prefs.clientId == 0) {
            Timber.i("%s: Logged out, do nothing", applicationContext.packageName)
            return Result.failure()
        }
        // A count of one lets doWork wait for exactly one callback from the asynchronous wrapper.
        // Both resultGetCurrentCountry and notifyError count it down.
        val mutex = CountDownLatch(1)
        val countryIso = prefs.currentCountryIso
        val currentCountryWrapper = ZookeeperGetCurrentCountryWrapper(
            applicationContext, countryIso,
            object : ZookeeperApiController.ZookeeperApiCallback {
                // Only the current-country result matters here, so this callback does nothing.
                override fun resultGetSupportedCountries(countries: List<Country>) {
                }

                @Suppress("ApplySharedPref")
                @SuppressLint("CommitPrefEdits", "ApplySharedPref")
                override fun resultGetCurrentCountry(
                    currentCountry: Country?,
                    currentCountryConfig: ServerUrlsConfigs?
                ) {
                    // The previous values are captured before setCountryAndApiVersion overwrites
                    // them, so that the API-version check below still compares against the old
                    // version.
                    val oldCruCountryUrl = prefs.savedUrlGetCru
                    val oldBotCountryUrl = prefs.getSavedUrlWonBot(null)
                    val oldApiVersion = prefs.savedApiVersion
                    // TextUtils.equals treats two nulls as equal. Example: if both URLs match but
                    // the saved version "2" differs from the new "3", the block runs and the
                    // database is invalidated.
                    if (currentCountry != null && currentCountryConfig?.isValid == true
                        && (!TextUtils.equals(oldCruCountryUrl, currentCountryConfig.serviceChatUrl)
                                || !TextUtils.equals(oldBotCountryUrl, currentCountryConfig.botUrl)
                                || !TextUtils.equals(oldApiVersion, currentCountryConfig.apiVersion))
                    ) {
                        prefs.setCountryAndApiVersion(currentCountry, currentCountryConfig)
                        LocaleFormattingUtil.clearData()
                        dataStoreManager.initServerConfig()
                        if (!TextUtils.equals(oldApiVersion, currentCountryConfig.apiVersion)) {
                            // Since we found new API version, local database is outdated
                            DBDiscussionController(applicationContext).invalidateLocalDataAfterApiUpdate()
                        }
                        reportConfigurationHasBeenChanged()
                    }
                    // Release the block
                    mutex.countDown()
                }

                // On an error the saved configuration is left unchanged; the latch must still be
                // released or doWork would never return.
                override fun notifyError(error: HttpError) {
                    /* nothing should be done */
                    // Release the block
                    mutex.countDown()
                }

            })
        // Run async action
        currentCountryWrapper.run()

        // Wait till the method has completed
        try {
            // An interruption ends the wait early, and the worker then falls through to success.
            mutex.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        // Success is reported whether the config changed, stayed the same or the request failed,
        // so WorkManager does not rerun this job.
        return Result.success()
    }

    /**
     * The broadcast with action "BroadcastServerConfigChanged" is sent only while
     * MibetroApplication reports itself visible; otherwise nothing is sent.
     */
    private fun reportConfigurationHasBeenChanged() {
        if (MibetroApplication.isVisible) {
            MibetroApplication.appContext().sendBroadcast(Intent("BroadcastServerConfigChanged"))
        }
    }
}
