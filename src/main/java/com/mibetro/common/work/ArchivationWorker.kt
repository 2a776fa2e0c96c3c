/*
 * Runs a daily background cleanup of stored messages while the device is idle: it drops old
 * messages from the database, removes the local files of file messages and empties the temporary
 * sharing directory. schedule registers a single periodic job under a unique name, and cancel
 * removes it by tag; doWork calls cancel itself once no client is signed in.
 */
package com.mibetro.common.work

import android.content.Context
import android.os.Build
import android.os.PowerManager

import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.mibetro.common.util.DateTimeUtil
import com.mibetro.common.util.FileAdapter
import com.mibetro.data.local.Prefs
import com.mibetro.database.controllers.DBMessageController
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.util.concurrent.TimeUnit

import timber.log.Timber

@HiltWorker
class ArchivationWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val prefs: Prefs,
    private val dbMessageController: DBMessageController
): Worker(context, workerParams) {

    override fun doWork(): Result {
        // A device with the screen on returns retry, so WorkManager runs the job again later.
        if (!isIdle(applicationContext)) {
            Timber.i(applicationContext.packageName + ": Device is active, rescheduling...")
            return Result.retry()
        }
        // A client id of 0 is read as logged out: the periodic job is cancelled so it stops
        // recurring, and this run fails.
        if (prefs.clientId == 0) {
            Timber.i(applicationContext.packageName + ": Logged out, cancel task")
            cancel(applicationContext)
            return Result.failure()
        }
        // Both database calls use this same domain value, and the file list is read before the
        // cleanup runs.
        val dtOperationDomain = DateTimeUtil.getDtOperationDomain()
        val fileMessagesToArchive = dbMessageController.getFileMessagesToArchive(dtOperationDomain)
        dbMessageController.cleanupMessages(dtOperationDomain)
        if (fileMessagesToArchive != null) {
            FileAdapter.removeLocalFiles(applicationContext, fileMessagesToArchive)
        }
        Timber.i("${applicationContext.packageName}: Message Cleanup")
        FileAdapter.cleanTmpSharingDirectory(applicationContext)
        return Result.success()
    }

    private fun isIdle(context: Context): Boolean {
        // A missing PowerManager counts as not idle.
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager? ?: return false
        return !powerManager.isInteractive
    }

    companion object {

        @JvmStatic
        fun schedule(context: Context) {
            Timber.i(context.packageName + ": schedule archivation for tag=" + "archivation")
            val builder = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .setRequiresCharging(false)
            // The device-idle constraint is set only on API 23 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder.setRequiresDeviceIdle(true)
            }
            val constraints = builder.build()
            val archivationTask = PeriodicWorkRequest.Builder(ArchivationWorker::class.java, 1, TimeUnit.DAYS)
                .setConstraints(constraints)
                .addTag("archivation")
                .build()
            // KEEP leaves an already queued job of this name in place, so repeated calls do not
            // reset its daily period.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("ARCHIVE_MESSAGES", ExistingPeriodicWorkPolicy.KEEP, archivationTask)
        }

        fun cancel(context: Context) {
            Timber.i(context.packageName + ": cancel archivation for tag=" + "archivation")
            WorkManager.getInstance(context).cancelAllWorkByTag("archivation")
        }
    }

}
