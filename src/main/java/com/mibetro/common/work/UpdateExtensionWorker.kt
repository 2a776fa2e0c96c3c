/*
 * Refreshes the file upload validation settings from the server once a day while connected, stores
 * them in the database and has the file name validator reload from there. The request reports back
 * through a callback, so doWork waits on a latch before returning; a client id of 0 cancels the
 * periodic job instead.
 */
package com.mibetro.common.work

import android.content.Context

import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.mibetro.common.managers.DataStoreManager
import com.mibetro.common.managers.FileNameValidator
import com.mibetro.data.local.Prefs
import com.mibetro.database.controllers.DBMiscController
import com.mibetro.domain.model.attachment.FileValidationSettings
import com.mibetro.rest.api.MediaFileApiController
import com.mibetro.rest.dto.misc.HttpError
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import timber.log.Timber

@HiltWorker
class UpdateExtensionWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val fileNameValidator: FileNameValidator,
    private val prefs: Prefs,
    private val dataStoreManager: DataStoreManager
) : Worker(context, workerParams) {

    override fun doWork(): Result {
        // Logged out: the job is removed by tag so it stops recurring, and this run fails.
        if (prefs.clientId == 0) {
            Timber.i(applicationContext.packageName + ": Logged out, cancel task")
            cancel(applicationContext)
            return Result.failure()
        }
        val latch = CountDownLatch(1)
        // Each of the two callbacks counts the latch down, so doWork returns after either a result
        // or an error.
        MediaFileApiController(dataStoreManager.serverConfig, object : MediaFileApiController.MediaFileCallbackNull() {
            override fun resultGetValidationSettings(settings: FileValidationSettings?) {
                Timber.d("resultGetValidationSettings() called with: validationSettings=$settings")
                if (settings != null) {
                    // Settings are saved before reloadDataFromDb so the validator reads the new
                    // values; a null result leaves both untouched.
                    DBMiscController(applicationContext).setFileUploadValidationSettings(settings)
                    fileNameValidator.reloadDataFromDb()
                }
                latch.countDown()
            }

            override fun notifyError(error: HttpError) {
                Timber.d("notifyError() called with: error.internalCode" + error.internalCode)
                latch.countDown()
            }
        }).getValidationSettings()
        // An interrupt is logged and the run still returns success, as do errors.
        try {
            latch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return Result.success()
    }

    companion object {

        @JvmStatic
        fun schedule(context: Context) {
            Timber.d(context.packageName + " schedule update for tag=" + "update_file_extensions")
            // Requires any connected network; charging is not required.
            val builder = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresCharging(false)
            val constraints = builder.build()
            val updateTask = PeriodicWorkRequest.Builder(UpdateExtensionWorker::class.java, 1, TimeUnit.DAYS)
                .setConstraints(constraints)
                .addTag("update_file_extensions")
                .build()
            // KEEP leaves an existing job named UPDATE_FILE_EXTENSIONS in place, so rescheduling
            // does not restart its daily period.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("UPDATE_FILE_EXTENSIONS", ExistingPeriodicWorkPolicy.KEEP, updateTask)
        }

        /**
         * Cancels by tag, which covers the unique work enqueued by schedule.
         */
        fun cancel(context: Context) {
            Timber.i(context.packageName + ": cancel work for tag=" + "update_file_extensions")
            WorkManager.getInstance(context).cancelAllWorkByTag("update_file_extensions")
        }
    }

}
