/*
 * Checks the stored sync packages against the server and cleans up after discussions the server
 * already has. If a client is logged in, doWork groups the packages by provider and discussion and
 * asks SyncStatusChecker about each group. For each synchronized group it deletes the pending
 * packages, drops the pending flag and broadcasts the discussion. It then re-reads the package
 * table. An empty table hands control back to geofencing updates, and a non-empty one schedules
 * another delayed check through SyncServiceWorker.
 */
package com.mibetro.getcrupros.work

import android.content.Context
import android.content.Intent

import androidx.hilt.work.HiltWorker
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.mibetro.common.managers.DataStoreManager
import com.mibetro.data.local.Prefs
import com.mibetro.database.controllers.DBDiscussionController
import com.mibetro.database.controllers.DBSyncPackageController
import com.mibetro.domain.model.misc.SyncPackage
import com.mibetro.getcrupros.offline.SyncStatusChecker

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.util.ArrayList
import java.util.HashMap

import timber.log.Timber

/**
 * Checks is there any pending synchronization packages exists.
 * For each package try to roughly detect with help of [SyncStatusChecker] if data synchronized with server or not.
 * For synchronized packages actions are as follows:
 * 1. Clear pending sync data from database.
 * 2. Drop 'is pending' flag from discussion that was pending
 * 3. Report that discussion synchronized.
 * if nothing to synchronize we stop waiting synchronization and restore geofencing duties
 */
@HiltWorker
class SyncStatusServiceWorker @AssistedInject
constructor(@Assisted context: Context,
            @Assisted workerParams: WorkerParameters,
            private val dbSyncPackageController: DBSyncPackageController,
            private val prefs: Prefs,
            private val dbDiscussionController: DBDiscussionController,
            private val dataStoreManager: DataStoreManager) : Worker(context, workerParams) {

    override fun doWork(): Result {
        Timber.d("doWork() called")

        // A clientId of 0 is taken as logged out. All packages and pending flags are wiped, and
        // failure is returned without the finished broadcast.
        if (prefs.clientId == 0) {
            Timber.i("onRunTask: User is logged out, clear all data")
            dbSyncPackageController.deleteAllData()
            dbDiscussionController.dropAllPendingFlags()
            return ListenableWorker.Result.failure()
        }
        val syncPackages = dbSyncPackageController.allPackages
        // With nothing queued there is nothing to check, so rescheduling is left to
        // SyncServiceWorker and listeners still get the finished broadcast.
        if (syncPackages.isEmpty()) {
            Timber.i("onRunTask: No more packages left, " +
                    "so stop and reschedule sync if has any pending data")
            SyncServiceWorker.rescheduleSyncIfNeeded(applicationContext)
            reportCheckSyncStatusFinished()
            return ListenableWorker.Result.success()
        }
        //map that groups discussion ids and package ids for this discussion. e.g. {1_1: [uuid, uuid2] },
        val discussions = SyncDiscussions(syncPackages)

        val statusChecker = SyncStatusChecker(applicationContext, dataStoreManager)
        discussions.discussions.forEach { discussion ->
            val pId = discussion.providerId
            val dId = discussion.discussionId
            if (statusChecker.isDiscussionSynchronized(pId, dId)) {
                Timber.i("onRunTask: all synchronized!!! for discussion: %s", dId)
                // Deletes the packages the checker reads from the database for this pair, not the
                // ids collected during grouping.
                dbSyncPackageController.deletePackages(statusChecker.getPendingPackagesFromDb(pId, dId))
                Timber.i("onRunTask: drop pending flag for discussion: %s", dId)
                dbDiscussionController.dropDiscussionIsPendingFlag(dId, pId)
                reportDiscussionSynchronized(discussion)
            }
        }
        // Read again because the loop may have deleted rows. For example, with two pending pairs
        // and only one synchronized, rows remain, so another delayed check is scheduled instead of
        // restoring geofencing.
        if (dbSyncPackageController.allPackages.isEmpty()) {
            Timber.i("doWork: seems everything is synchronized, so reschedule geofencing")
            UpdateGeofencingServiceWorker.tryToRestoreUpdates(applicationContext)
        } else {
            SyncServiceWorker.repeatSyncStatusCheckDelayed(applicationContext)
        }
        reportCheckSyncStatusFinished()
        return Result.success()
    }

    /**
     * Report that specific discussion was synced with server.
     */
    private fun reportDiscussionSynchronized(discussion: SyncDiscussion) {
        val intent = Intent("BroadcastDiscussionSynchronized")
        intent.putExtra("DiscussionId", discussion.discussionId)
        intent.putExtra("ProviderId", discussion.providerId)
        // Sent through the application context and delivered to receivers one at a time. The null
        // permission means receivers need no permission.
        applicationContext.sendOrderedBroadcast(intent, null)
    }

    private fun reportCheckSyncStatusFinished() {
        val intent = Intent("BroadcastCheckSyncStatusFinished")
        applicationContext.sendOrderedBroadcast(intent, null)
    }

    private class SyncDiscussions(packages: Collection<SyncPackage>) {
        /**
         * Keyed by providerId_discussionId. As a HashMap it visits discussions in no fixed order.
         */
        private val data: MutableMap<String, SyncDiscussion> = HashMap()

        init {
            packages.forEach {
                val discussion = getDiscussion(it.providerId, it.discussionId)
                discussion.addPackageId(it.id)
            }
        }

        private fun buildKey(providerId: Int, discussionId: Int) = "${providerId}_$discussionId"

        /**
         * Creates the entry on first use and returns the same one afterwards, so every package of
         * one pair lands in a single SyncDiscussion.
         */
        private fun getDiscussion(providerId: Int, discussionId: Int): SyncDiscussion {
            val id = buildKey(providerId, discussionId)
            var discussion: SyncDiscussion? = data[id]
            if (discussion == null) {
                discussion = SyncDiscussion(providerId, discussionId)
                data[id] = discussion
            }
            return discussion
        }

        /**
         * A live view of the map's values, not a copy.
         */
        val discussions: Collection<SyncDiscussion>
            get() = data.values
    }

    private class SyncDiscussion
    constructor(val providerId: Int, val discussionId: Int) {
        private var packages: ArrayList<String> = ArrayList()

        fun addPackageId(packageId: String) {
            packages.add(packageId)
        }
    }
}
