/*
 * Sends the locally queued actions, messages and visit files to the server, one discussion at a
 * time, and decides from server error codes what to do with the queue. The companion functions
 * enqueue this worker, or a separate SyncStatusServiceWorker check, as unique one-off work that
 * needs a connected network. Each run groups the pending rows by provider and discussion through
 * SyncDiscussions. For each group it first uploads any unsent files, then sends one sync request
 * tagged with a new package id, and records that id through DBSyncPackageController. The
 * asynchronous API controllers are made blocking by waiting on a CountDownLatch that their
 * callbacks release, and errors come out through HttpErrorWrapper.
 */
package com.mibetro.getcrupros.work

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.text.TextUtils
import android.util.Pair
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.mibetro.common.api_wrapper.ZookeeperGetCurrentCountryWrapper
import com.mibetro.common.base.BaseApplication
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.common.notification.NotificationHelper
import com.mibetro.common.util.FileAdapter
import com.mibetro.common.util.FileMetadata
import com.mibetro.common.util.FileSourceImpl
import com.mibetro.data.local.Prefs
import com.mibetro.data.remote.core.ServerConfig
import com.mibetro.data.remote.zookeeper.model.Country
import com.mibetro.database.controllers.DBDiscussionController
import com.mibetro.database.controllers.DBMessageController
import com.mibetro.database.controllers.DBPendingActionController
import com.mibetro.database.controllers.DBPendingVisitFileController
import com.mibetro.database.controllers.DBSyncPackageController
import com.mibetro.domain.model.config.ServerUrlsConfigs
import com.mibetro.domain.model.config.WonBotConfig
import com.mibetro.domain.model.message.FileMessage
import com.mibetro.domain.model.message.Message
import com.mibetro.domain.model.message.MessageThumbnail
import com.mibetro.domain.model.message.MessageTypeEnum
import com.mibetro.domain.model.message.PendingAction
import com.mibetro.domain.model.visit.PendingVisitFile
import com.mibetro.domain.model.visit.VisitFile
import com.mibetro.domain.platform.locale.LocaleManager
import com.mibetro.getcrupros.ChatActivity
import com.mibetro.getcrupros.R
import com.mibetro.rest.AbsRequestManager
import com.mibetro.rest.IFileSource
import com.mibetro.rest.OfflineSyncRequestManager
import com.mibetro.rest.ServerErrorCode
import com.mibetro.rest.api.UploadFileApiController
import com.mibetro.rest.api.WonBotApiController
import com.mibetro.rest.api.ZookeeperApiController
import com.mibetro.rest.dto.misc.HttpError
import com.mibetro.rest.headers.ChecksumUtils
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Built by Hilt assisted injection: WorkManager supplies the context and parameters, and the rest
 * is injected. dataStoreManager is only read once, to seed serverConfig.
 */
@HiltWorker
class SyncServiceWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    dataStoreManager: DataStoreManager,
    private val prefs: Prefs,
    private val dbMessageController: DBMessageController,
    private val dbPendingActionController: DBPendingActionController,
    private val dbPendingVisitFileController: DBPendingVisitFileController,
    private val localeManager: LocaleManager
) : Worker(context, workerParams) {

    /**
     * Static helpers that build controllers from a Context directly, because they run without an
     * injected worker instance.
     */
    companion object {
        /**
         * Part of the unique work name for the sync itself, built as package name + simple class
         * name + suffix. For package "p" that gives "pSyncServiceWorkerSyncServiceWorker_one_off".
         */
        private val ONE_OFF_TASK_SUFFIX = SyncServiceWorker::class.java.simpleName + "_one_off"
        /**
         * Uses a different suffix from the sync work name, so a status check and a sync can be
         * queued at the same time without replacing each other.
         */
        private val SYNC_STATUS_SUFFIX = SyncServiceWorker::class.java.simpleName + "_sync_status_check"

        /**
         * Returns at once and does the three database counts on a new thread. Only when all three
         * queues count zero or less does it skip syncing and try to restore geofencing updates
         * instead.
         */
        fun rescheduleSyncIfNeeded(appContext: Context) {
            Timber.i("rescheduleSyncIfNeeded() called")
            Thread {
                if (DBPendingActionController(appContext).numActionsToSync <= 0
                    && DBPendingVisitFileController(appContext).numFilesToSync <= 0
                    && DBMessageController(appContext).numMessagesToSync <= 0) {
                    Timber.i("rescheduleSyncIfNeeded(), has no pending data so check geofencing ")
                    UpdateGeofencingServiceWorker.tryToRestoreUpdates(appContext)
                } else {
                    Timber.i("rescheduleSyncIfNeeded() actually reschedule")
                    scheduleSync(appContext)
                }
            }.start()
        }

        /**
         * Any caller can use this; a request made while a sync with the same name is already
         * queued or running is dropped.
         */
        @JvmStatic
        fun scheduleSync(appContext: Context) {
            Timber.i("scheduleSync: ")
            val workName = appContext.packageName + SyncServiceWorker::class.java.simpleName + ONE_OFF_TASK_SUFFIX
            // The work is held back until a network is connected, so an offline device only delays
            // the sync and does not fail it.
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val request = OneTimeWorkRequest.Builder(SyncServiceWorker::class.java)
                .setConstraints(constraints)
                .addTag(workName)
                .build()
            // KEEP makes duplicate calls harmless: at most one sync with this name exists at a
            // time.
            WorkManager.getInstance(appContext).enqueueUniqueWork(workName, ExistingWorkPolicy.KEEP, request)
            // Clears the flag that doSync sets on token errors, so any successful scheduling
            // counts as the pending resync.
            BaseApplication.getPreferences().appShouldSyncAfterTimeSet = false
        }

        /**
         * Waits 2 seconds and keeps an already queued check, so several calls in a row leave its
         * first timer as it is.
         */
        @JvmStatic
        fun scheduleSyncStatusCheck(appContext: Context) {
            scheduleSyncStatusCheck(appContext, 2, false)
        }

        /**
         * Waits 2 seconds and uses REPLACE, so a queued check is cancelled and the 2-second wait
         * starts again from now.
         */
        fun repeatSyncStatusCheckDelayed(appContext: Context) {
            scheduleSyncStatusCheck(appContext, 2, true)
        }

        /**
         * Replaces any waiting check with one that has no delay, so it runs as soon as the network
         * constraint is met.
         */
        @JvmStatic
        fun scheduleImmediateSyncStatusCheck(appContext: Context) {
            scheduleSyncStatusCheck(appContext, 0, true)
        }

        private fun scheduleSyncStatusCheck(context: Context, secondsDelay: Int, updateCurrent: Boolean) {
            Timber.i("${context.packageName}: schedule check sync statuses secondsDelay = [$secondsDelay], updateCurrent = [$updateCurrent]")
            val workName = context.packageName + SyncServiceWorker::class.java.simpleName + SYNC_STATUS_SUFFIX
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            // The enqueued class is SyncStatusServiceWorker, not this worker; only the name and
            // tag are built from this class.
            val request = OneTimeWorkRequest.Builder(SyncStatusServiceWorker::class.java)
                .setConstraints(constraints)
                .setInitialDelay(secondsDelay.toLong(), TimeUnit.SECONDS)
                .addTag(workName)
                .build()
            // updateCurrent chooses between restarting a queued check (REPLACE) and leaving it as
            // it is (KEEP).
            WorkManager.getInstance(context).enqueueUniqueWork(workName,
                if (updateCurrent) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP, request)
        }
    }

    /**
     * Starts from the stored configuration. hasNewServerConfig may replace it during a run, and
     * every API controller built after that uses the new URLs.
     */
    private var serverConfig: ServerConfig = dataStoreManager.serverConfig
    /**
     * One request manager shared by every API controller this worker creates.
     */
    private var mRequestManager: AbsRequestManager = OfflineSyncRequestManager()

    /**
     * A clientId of 0 is treated as logged out. All pending data is deleted and failure is
     * returned, so WorkManager does not retry this run.
     */
    override fun doWork(): Result {
        return if (prefs.clientId == 0) {
            Timber.i("onRunTask: User is logged out, clear all data")
            removeAllPendingData()
            Result.failure()
        } else {
            doSync()
        }
    }

    /**
     * Error handling works per discussion. Connectivity, token and logout errors end the whole run
     * at once. Discussion-level errors drop only that discussion's data, and the loop goes on to
     * the next one.
     */
    private fun doSync(): Result {
        val actions = dbPendingActionController.actionsToSync
        val messages = dbMessageController.messagesToSync
        val pendingVisitFiles = dbPendingVisitFileController.pendinVisitFilesToSync
        // Holds the error of the discussion being processed; it is reassigned for each discussion.
        var e: HttpError? = null

        val syncDiscussions = SyncDiscussions(actions, messages, pendingVisitFiles)
        val discussions: Collection<SyncDiscussion> = syncDiscussions.discussions

        Timber.i("doSync: num discussions to sync: %s", discussions.size)

        // Iterates the grouping map's values, so the order of discussions is not the insertion
        // order.
        for (discussion in discussions) {
            // Includes the current time, so every attempt gets a new package id. Provider 7 and
            // discussion 42 give the checksum of "7_42_" followed by the current millis.
            val syncPackageId = ChecksumUtils.generateChecksum("${discussion.providerId}_${discussion.discussionId}_${System.currentTimeMillis()}")
            e = syncDiscussion(discussion, syncPackageId)
            if (e != null) {
                Timber.i("doSync: get error %s", e.internalCode)
                when (e.internalCode) {
                    ServerErrorCode.SERVER_UNAVAILABLE -> {
                        // An offline device gets retry(), and WorkManager runs the work again
                        // later under the connected-network constraint.
                        if (isOffline) {
                            Timber.i("doSync: offline, so reschedule")
                            return Result.retry()
                        } else if (hasNewServerConfig()) {
                            Timber.i("doSync: get new serverConfig, so repeat the whole sync process")
                            return doSync()
                        } else {
                            Timber.i("doSync: server unavailable, but no new serverConfig, so just reschedule sync")
                            return Result.retry()
                        }
                    }
                    // Returns failure with appShouldSyncAfterTimeSet set; the flag stays set until
                    // scheduleSync is called again.
                    ServerErrorCode.INVALID_TOKEN, ServerErrorCode.WB_INVALID_TOKEN -> {
                        Timber.i("doSync: reschedule sync after phone time has been changed")
                        prefs.appShouldSyncAfterTimeSet = true
                        return Result.failure()
                    }
                    // These codes mean the client is unknown, so the data of every discussion is
                    // removed, not just this one.
                    ServerErrorCode.WB_CLIENT_NOT_FOUND, ServerErrorCode.INVALID_UDID -> {
                        Timber.i("doSync: user is logged out, drop all pending data")
                        removeAllPendingData()
                        return Result.failure()
                    }
                    // Drops only this discussion's rows and pending flag, with no notification,
                    // and moves on to the next discussion.
                    ServerErrorCode.WB_INVALID_CLIENT_ROLE, ServerErrorCode.WB_PROVIDER_NOT_FOUND, ServerErrorCode.WB_NOT_CONNECTED_WITH_PROVIDER, ServerErrorCode.WB_NOT_INVOLVED_INTO_DISCUSSION -> {
                        Timber.i("doSync: remove pending data for discussion")
                        removePendingData(discussion)
                    }
                    else -> {
                        // Any other code drops the discussion's data, broadcasts it as
                        // synchronized so listeners can refresh, and notifies the user.
                        Timber.i("onRunTask: unexpected error, wipe pending data and show notification")
                        removePendingData(discussion)
                        reportDiscussionSynchronized(discussion)
                        showSyncError(e, discussion)
                    }
                }
            } else {
                // On success the package id is stored before the status check is queued. That
                // check uses KEEP with a 2-second delay, so successes in one loop do not stack
                // checks.
                updateSyncPackageId(discussion, syncPackageId)
                scheduleSyncStatusCheck(applicationContext)
            }
        }

        if (discussions.isEmpty()) {
            // Discussions may still be locked as pending while no package was sent:
            // restore the lost package ids from the pending data or drop the pending flags
            val discussionController = DBDiscussionController(applicationContext)
            // Counts discussions still marked pending even though nothing was selected for sync.
            val numLockedDiscussions = discussionController.pendingDiscussionCount
            if (numLockedDiscussions > 0) {
                val syncPackageController = DBSyncPackageController(applicationContext)
                // Recovery is tried only when no sent packages are recorded at all. If any package
                // exists, the locked discussions are left for the status check.
                if (syncPackageController.allPackages.size == 0) {
                    val pendingMessages = dbMessageController.pendingMessages
                    val pendingActions = dbPendingActionController.all
                    val pendingVisitFiles = dbPendingVisitFileController.all
                    // With locked discussions but no pending rows left, nothing can be restored,
                    // so every pending flag is dropped and the state is reported to Crashlytics.
                    if (pendingMessages.isEmpty() && pendingActions.isEmpty() && pendingVisitFiles.isEmpty()) {
                        val msg = "doSync: no pending data, no sent packages, num locked discussions: $numLockedDiscussions"
                        Timber.e(msg)
                        discussionController.dropAllPendingFlags()
                        FirebaseCrashlytics.getInstance().recordException(Exception(msg))
                    } else {
                        // Maps each package id to (discussionId, providerId). Rows that share a
                        // package id end up as one entry, and the last row read sets the pair.
                        val lostPackageIds = hashMapOf<String, Pair<Int?, Int?>>()
                        for (message in pendingMessages) {
                            if (!TextUtils.isEmpty(message.syncPackageId)) {
                                lostPackageIds[message.syncPackageId] = Pair(message.discussionId, message.provider.id)
                            }
                        }
                        for (action in pendingActions) {
                            if (!TextUtils.isEmpty(action.syncPackageId)) {
                                lostPackageIds[action.syncPackageId] = Pair(action.discussionId, action.providerId)
                            }
                        }
                        for (visitFile in pendingVisitFiles) {
                            if (!TextUtils.isEmpty(visitFile.syncPackageId)) {
                                lostPackageIds[visitFile.syncPackageId] = Pair(visitFile.discussionId, visitFile.providerId)
                            }
                        }

                        if (lostPackageIds.isNotEmpty()) {
                            for (syncPackageId in lostPackageIds.keys) {
                                val pair = lostPackageIds[syncPackageId]
                                // The argument order (discussionId, providerId) is the same as in
                                // updateSyncPackageId. The row lists are null because only the id
                                // is restored.
                                syncPackageController.addSyncPackageId(pair!!.first!!, pair.second!!, syncPackageId, null, null, null)
                            }
                            // Queues a status check, so the restored package ids are checked
                            // against the server.
                            scheduleSyncStatusCheck(applicationContext)
                            val msg = "doSync: numLockedDiscussions: [$numLockedDiscussions], numLostPackageIds: [${lostPackageIds.size}], messages: [${pendingMessages.size}], actions: [${pendingActions.size}], visit files: [${pendingVisitFiles.size}]"
                            FirebaseCrashlytics.getInstance().recordException(Exception(msg))
                        } else {
                            // Pending rows exist but none carries a package id, so no package can
                            // be rebuilt and all pending flags are dropped.
                            val msg = "doSync: data integrity error, num locked discussions: $numLockedDiscussions"
                            discussionController.dropAllPendingFlags()
                            FirebaseCrashlytics.getInstance().recordException(Exception(msg))
                        }
                    }
                }
            }
            // Runs on every pass with no discussions, whether or not locked discussions were
            // restored or released above.
            Timber.i("doSync: no discussion to sync, we may check for geofence updates")
            UpdateGeofencingServiceWorker.tryToRestoreUpdates(applicationContext)
        }
        // Also reached after discussions were dropped for errors in the loop, because those errors
        // were handled by removing their data.
        return Result.success()
    }

    /**
     * Uploads come first, and the first upload error is returned without sending anything.
     * updateVisitFiles runs after the uploads, so it sees any remoteUrl values that the uploads
     * set.
     */
    private fun syncDiscussion(discussion: SyncDiscussion, syncPackageId: String): HttpError? {
        val error = uploadFilesForDiscussion(discussion)
        if (error != null) return error
        discussion.updateVisitFiles()
        // Written by notifyError and read only after the latch is released, so a null value means
        // the request succeeded.
        val httpErrorWrapper = HttpErrorWrapper()
        val latch = CountDownLatch(1)
        // Each callback counts the latch down once. Only notifyError records an error, so an end,
        // content or redirect result all count as success.
        val apiController = WonBotApiController(mRequestManager, serverConfig, object : WonBotApiController.WonBotApiCallback {
            override fun resultCommunicationEnd(config: WonBotConfig) {
                Timber.e("resultCommunicationEnd: ")
                latch.countDown()
            }

            override fun resultContent(content: String, config: WonBotConfig) {
                Timber.e("resultContent: - unexpected result")
                latch.countDown()
            }

            override fun resultRedirect(link: String, config: WonBotConfig) {
                Timber.e("resultRedirect: - unexpected result")
                latch.countDown()
            }

            override fun notifyError(e: HttpError) {
                Timber.e("notifyError: ")
                httpErrorWrapper.httpError = e
                latch.countDown()
            }
        }, applicationContext.getString(R.string.won_bot_secret))
        val config = WonBotConfig(discussion.providerId, discussion.discussionId)
        // Must follow updateVisitFiles, since combinedActions is only filled there.
        discussion.sortData()
        apiController.sendSyncRequest(discussion.combinedActions, discussion.messages, syncPackageId, config)
        // Block the worker thread until the request callback arrives
        try {
            latch.await()
        } catch (e1: InterruptedException) {
            e1.printStackTrace()
        }
        return httpErrorWrapper.httpError
    }

    /**
     * Uploads all message files first and then all visit files, stopping at the first error. Files
     * uploaded before the error already have their URL saved, so the next attempt skips them.
     */
    private fun uploadFilesForDiscussion(discussion: SyncDiscussion): HttpError? {
        val fileMessages = discussion.fileMessages
        val visitFiles = discussion.visitFiles
        var e: HttpError?
        for (message in fileMessages) {
            e = uploadMessageFile(message)
            if (e != null) return e
        }
        for (visitFile in visitFiles) {
            e = uploadVisitFile(visitFile)
            if (e != null) return e
        }
        return null
    }

    private fun uploadMessageFile(message: FileMessage): HttpError? {
        // A non-empty documentUrl means the file was uploaded in an earlier attempt, so it is not
        // uploaded again.
        if (!TextUtils.isEmpty(message.documentUrl)) return null
        // A file that cannot be reached gives null and counts as no error, so it never blocks the
        // discussion.
        val fileSource = getFileSource(message) ?: return null
        val httpErrorWrapper = HttpErrorWrapper()
        val latch = CountDownLatch(1)
        val apiController = UploadFileApiController(mRequestManager, serverConfig, object : UploadFileApiController.UploadFileApiCallback {
            // Saves the URL, thumbnail and size back to the database right away, so the upload
            // survives a failure later in the same sync.
            override fun resultUploadFile(documentUrl: String, thumbnail: MessageThumbnail, fileSize: Long) {
                message.documentUrl = documentUrl
                message.thumbnail = thumbnail
                message.fileSize = fileSize.toInt()
                dbMessageController.insertOrUpdate(message, message.discussionId)
                latch.countDown()
            }

            override fun notifyError(e: HttpError) {
                httpErrorWrapper.httpError = e
                latch.countDown()
            }
        })
        apiController.uploadFile(fileSource)
        try {
            latch.await()
        } catch (e1: InterruptedException) {
            e1.printStackTrace()
        }
        // Any other error, including server errors, is returned and handled by doSync.
        val httpError = httpErrorWrapper.httpError
        // Errors about the local file itself don't block the sync
        return if (httpError != null && (httpError.internalCode == ServerErrorCode.CANNT_CREATE_LOCAL_FILE || httpError.internalCode == ServerErrorCode.NOT_SUPPORTED_FILE_EXTENSION)) null else httpError
    }

    /**
     * Skips the upload if the file already has a remoteUrl or has no local file. Either case
     * counts as success.
     */
    private fun uploadVisitFile(pendingVisitFile: PendingVisitFile): HttpError? {
        if (!TextUtils.isEmpty(pendingVisitFile.remoteUrl)) return null
        if (pendingVisitFile.localUrl == null) return null
        val fileSource = getFileSource(pendingVisitFile) ?: return null
        val httpErrorWrapper = HttpErrorWrapper()
        val latch = CountDownLatch(1)
        val apiController = UploadFileApiController(mRequestManager, serverConfig, object : UploadFileApiController.UploadFileApiCallback {
            // Saves only remoteUrl and size through the visit-file controller; no thumbnail is
            // kept for visit files.
            override fun resultUploadFile(documentUrl: String, thumbnail: MessageThumbnail, fileSize: Long) {
                pendingVisitFile.remoteUrl = documentUrl
                pendingVisitFile.fileSize = fileSize.toInt()
                dbPendingVisitFileController.updateRemoteUrlAndSize(pendingVisitFile)
                latch.countDown()
            }

            override fun notifyError(e: HttpError) {
                httpErrorWrapper.httpError = e
                latch.countDown()
            }
        })
        apiController.uploadFile(fileSource)
        try {
            latch.await()
        } catch (e1: InterruptedException) {
            e1.printStackTrace()
        }
        // Uses the same filter as message uploads: these two codes count as success, and remoteUrl
        // stays empty.
        val httpError = httpErrorWrapper.httpError
        return if (httpError != null && (httpError.internalCode == ServerErrorCode.CANNT_CREATE_LOCAL_FILE || httpError.internalCode == ServerErrorCode.NOT_SUPPORTED_FILE_EXTENSION)) null else httpError
    }

    /**
     * Reports offline if the ConnectivityManager is missing, there is no active network, or the
     * active network is not connected.
     */
    private val isOffline: Boolean
        get() {
            val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val activeNetwork = cm?.activeNetworkInfo
            return activeNetwork == null || !activeNetwork.isConnected
        }

    /**
     * Reads every pending row, not only those selected for sync, and groups them the same way as
     * doSync. That way every discussion with pending data has its files, rows and pending flag
     * removed.
     */
    private fun removeAllPendingData() {
        val pendingActions = dbPendingActionController.all
        val pendingMessages = dbMessageController.pendingMessages
        val pendingVisitFiles = dbPendingVisitFileController.all
        val syncDiscussions = SyncDiscussions(pendingActions, pendingMessages, pendingVisitFiles)
        val discussions = syncDiscussions.discussions
        for (discussion in discussions) {
            removePendingData(discussion)
        }
    }

    /**
     * Groups the three queues by provider and discussion. Rows whose ids match share one
     * SyncDiscussion, whatever their kind.
     */
    private class SyncDiscussions(pendingActions: Collection<PendingAction>, pendingMessages: Collection<Message>, pendingVisitFiles: Collection<PendingVisitFile>) {
        /**
         * Keyed by buildKey; each key maps to exactly one SyncDiscussion.
         */
        private val data = hashMapOf<String, SyncDiscussion>()

        /**
         * A live view of the map values, not a copy.
         */
        val discussions: Collection<SyncDiscussion>
            get() = data.values

        /**
         * Actions, then messages, then visit files are added. Inside each list, rows keep the
         * order they arrive in.
         */
        init {
            for (action in pendingActions) {
                addAction(action)
            }
            for (message in pendingMessages) {
                addMessage(message)
            }
            for (pendingVisitFile in pendingVisitFiles) {
                addPendingVisitFile(pendingVisitFile)
            }
        }

        private fun addMessage(message: Message) {
            // Messages take their provider id from message.provider, while actions and visit files
            // carry providerId directly.
            val discussion = getDiscussion(message.provider.id, message.discussionId)
            discussion!!.addMessage(message)
        }

        private fun addAction(action: PendingAction) {
            val discussion = getDiscussion(action.providerId, action.discussionId)
            discussion!!.addAction(action)
        }

        private fun addPendingVisitFile(pendingVisitFile: PendingVisitFile) {
            val discussion = getDiscussion(pendingVisitFile.providerId, pendingVisitFile.discussionId)
            discussion!!.addVisitFile(pendingVisitFile)
        }

        /**
         * Provider 7 and discussion 42 give the key "7_42".
         */
        private fun buildKey(providerId: Int, discussionId: Int): String {
            return "${providerId}_$discussionId"
        }

        /**
         * Creates and stores the group the first time it is asked for, so it never actually
         * returns null.
         */
        private fun getDiscussion(providerId: Int, discussionId: Int): SyncDiscussion? {
            val key = buildKey(providerId, discussionId)
            var discussion = data[key]
            if (discussion == null) {
                discussion = SyncDiscussion(providerId, discussionId)
                data[key] = discussion
            }
            return discussion
        }
    }

    /**
     * Holds one discussion's pending rows. combinedActions stays empty until updateVisitFiles
     * fills it.
     */
    internal class SyncDiscussion(val providerId: Int, val discussionId: Int) {
        /**
         * The stored actions. These, not combinedActions, are what updateSyncPackageId records
         * with the package.
         */
        val actions: MutableList<PendingAction> = mutableListOf()
        /**
         * The list sent to the server: the stored actions followed by the attachment actions built
         * from visit files.
         */
        val combinedActions: MutableList<PendingAction> = mutableListOf()
        val messages: MutableList<Message> = mutableListOf()
        val visitFiles: MutableList<PendingVisitFile> = mutableListOf()

        fun addAction(action: PendingAction) {
            actions.add(action)
        }

        fun addMessage(message: Message) {
            messages.add(message)
        }

        fun addVisitFile(pendingVisitFile: PendingVisitFile) {
            visitFiles.add(pendingVisitFile)
        }

        /**
         * Picks out messages of type MEDIA_FILE and casts them to FileMessage. It builds a new
         * list on each read.
         */
        val fileMessages: Collection<FileMessage>
            get() {
                if (messages.isEmpty()) return emptyList()
                val result = ArrayList<FileMessage>(messages.size)
                for (message in messages) {
                    if (message.type == MessageTypeEnum.MEDIA_FILE) {
                        result.add(message as FileMessage)
                    }
                }
                return result
            }

        // Files of known visits become attachment actions, the rest go to the first check-in action
        fun updateVisitFiles() {
            // Visit files are split into two lists: attachment actions for files with a known
            // visit, and plain file DTOs for the rest.
            val attachmentActions = ArrayList<PendingAction>(visitFiles.size)
            val visitFileDtos = ArrayList<VisitFile>(visitFiles.size)
            for (visitFile in visitFiles) {
                // A visitId that is null or 0 counts as no visit, so the file is not sent as an
                // attachment action.
                if (visitFile.visitId != null && visitFile.visitId != 0) {
                    attachmentActions.add(visitFile.toDtoVisitAttachmentAction())
                } else {
                    visitFileDtos.add(visitFile.toDtoVisitFile())
                }
            }
            // Only the first VISIT_CHECK_IN action gets the unlinked files. If the discussion has
            // no check-in action, those files are not put into any action.
            if (visitFileDtos.size > 0) {
                for (action in actions) {
                    if (action.actionType == PendingAction.ActionType.VISIT_CHECK_IN) {
                        action.setFiles(visitFileDtos)
                        break
                    }
                }
            }
            // Clearing first means a second call rebuilds the list instead of adding duplicates.
            combinedActions.clear()
            combinedActions.addAll(actions)
            combinedActions.addAll(attachmentActions)
        }

        /**
         * Sorts by the natural ordering of Message and PendingAction; the plain actions list is
         * left unsorted.
         */
        fun sortData() {
            Collections.sort(messages)
            Collections.sort(combinedActions)
        }
    }

    /**
     * Local copies of file messages are removed before their rows are deleted, while the message
     * list is still available. The discussion's pending flag is cleared last.
     */
    private fun removePendingData(discussion: SyncDiscussion) {
        val fileMessages = discussion.fileMessages
        if (!fileMessages.isEmpty()) {
            val messages = ArrayList<Message>(fileMessages.size)
            messages.addAll(fileMessages)
            FileAdapter.removeLocalFiles(applicationContext, messages)
        }
        // Messages are deleted by discussion id only, while actions and visit files are deleted by
        // both provider and discussion.
        dbMessageController.deletePendingMessages(discussion.discussionId)
        dbPendingActionController.deleteForDiscussion(discussion.providerId, discussion.discussionId)
        dbPendingVisitFileController.deleteForDiscussion(discussion.providerId, discussion.discussionId)
        val controller = DBDiscussionController(applicationContext)
        controller.dropDiscussionIsPendingFlag(discussion.discussionId, discussion.providerId)
    }

    /**
     * The text comes from a context with the locale applied. It includes the discussion's woNumber
     * when the discussion is found and that value is not empty, and otherwise uses the generic
     * error string.
     */
    private fun showSyncError(e: HttpError, discussion: SyncDiscussion) {
        val controller = DBDiscussionController(applicationContext)
        val linkedDiscussion = controller.get(discussion.discussionId, discussion.providerId)
        val ctx = localeManager.onAttach(applicationContext, this@SyncServiceWorker)!!
        val message = if (linkedDiscussion != null && !TextUtils.isEmpty(linkedDiscussion.info.woNumber)) ctx.getString(R.string.offline_sync_error_wo, linkedDiscussion.info.woNumber) else ctx.getString(R.string.offline_sync_error)
        // Passed to NotificationHelper as plain extras: the target activity, intent flags,
        // discussion ids and the message text.
        val extras = Intent()
            .putExtra("TargetClass", ChatActivity::class.java)
            .putExtra("DesiredIntentFlags", Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("ProviderId", discussion.providerId)
            .putExtra("DiscussionId", discussion.discussionId)
            .putExtra("AfterNotification", true)
            .putExtra("PNMessage", message)
        NotificationHelper.sendNotification(applicationContext, extras)
    }

    /**
     * The package id is set on the in-memory messages only. The stored package lists the plain
     * actions, not combinedActions, plus the messages and visit files.
     */
    private fun updateSyncPackageId(discussion: SyncDiscussion, syncPackageId: String) {
        for (message in discussion.messages) {
            message.syncPackageId = syncPackageId
        }
        val controller = DBSyncPackageController(applicationContext)
        controller.addSyncPackageId(discussion.discussionId, discussion.providerId, syncPackageId, discussion.messages, discussion.actions, discussion.visitFiles)
    }

    /**
     * An ordered broadcast with no receiver permission, carrying the discussion and provider ids.
     */
    private fun reportDiscussionSynchronized(discussion: SyncDiscussion) {
        val intent = Intent("BroadcastDiscussionSynchronized")
        intent.putExtra("DiscussionId", discussion.discussionId)
        intent.putExtra("ProviderId", discussion.providerId)
        applicationContext.sendOrderedBroadcast(intent, null)
    }

    /**
     * Returns null when the uri cannot be reached, and the caller then skips the upload. Only
     * files of type IMAGE that are flagged for conversion are turned into JPEG.
     */
    private fun getFileSource(message: FileMessage): IFileSource? {
        if (!FileAdapter.doesUriExists(applicationContext, message.uri)) {
            Timber.e("getFileSource: file is not reachable: %s", message.uri)
            return null
        }
        val convertToJpeg = message.isConvertImageToJpeg && message.fileType === FileMessage.FileType.IMAGE
        val fileSource = FileSourceImpl.fromUri(message.uri, convertToJpeg, FileMetadata.fromFileMessage(message), applicationContext)
        // After conversion, fileSize takes the converted size from the source metadata, or 0 if
        // there is none.
        if (convertToJpeg) message.fileSize = fileSource?.metadata?.size ?: 0
        return fileSource
    }

    /**
     * Works like the message version, but the file type comes from the file name and mime type,
     * and the metadata is built from the uri.
     */
    private fun getFileSource(pendingVisitFile: PendingVisitFile): IFileSource? {
        if (!FileAdapter.doesUriExists(applicationContext, pendingVisitFile.localUrl)) {
            Timber.e("getFileSource: file is not reachable: %s", pendingVisitFile.localUrl)
            return null
        }
        val convertToJpeg = pendingVisitFile.convertImage && FileMessage.FileType.fromNameAndMimeType(pendingVisitFile.fileName, pendingVisitFile.mimeType) === FileMessage.FileType.IMAGE
        val localUrl = pendingVisitFile.localUrl
        val fileSource = FileSourceImpl.fromUri(localUrl, convertToJpeg, FileMetadata.fromUri(localUrl, convertToJpeg, applicationContext), applicationContext)
        if (convertToJpeg) pendingVisitFile.fileSize = fileSource?.metadata?.size ?: 0
        return fileSource
    }

    /**
     * Blocks until the current-country lookup answers. An error, a missing or invalid result, or a
     * future API version returns false and keeps the old config.
     */
    private fun hasNewServerConfig(): Boolean {
        var hasNewServerConfig = false
        val countryIso = prefs.currentCountryIso
        val latch = CountDownLatch(1)
        val apiController = ZookeeperGetCurrentCountryWrapper(applicationContext, countryIso, mRequestManager, object : ZookeeperApiController.ZookeeperApiCallback {
            override fun resultGetCurrentCountry(country: Country?, serverUrlsConfigs: ServerUrlsConfigs?) {
                // apiVersion is checked so that configs from a newer API version than this client
                // supports are ignored.
                if (country != null && serverUrlsConfigs != null && serverUrlsConfigs.isValid && !ServerConfig.isFutureVersion(serverUrlsConfigs.apiVersion!!)) {
                    // A config counts as new only if the chat URL or the bot URL differs from the
                    // current one. The new config keeps the same clientId and udid.
                    if (!TextUtils.equals(serverConfig.serverUrl, serverUrlsConfigs.serviceChatUrl) || !TextUtils.equals(serverConfig.botUrl, serverUrlsConfigs.botUrl)) {
                        serverConfig = ServerConfig(serverConfig.clientId, serverConfig.udid, serverUrlsConfigs.serviceChatUrl!!, serverUrlsConfigs.botUrl)
                        hasNewServerConfig = true
                    }
                }
                latch.countDown()
            }

            override fun resultGetSupportedCountries(countries: List<Country>) {
                // not used
            }

            override fun notifyError(e: HttpError) {
                latch.countDown()
            }
        })
        apiController.run()
        try {
            latch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return hasNewServerConfig
    }

    /**
     * A mutable holder that a callback fills in and that is read after the latch is released.
     */
    internal class HttpErrorWrapper {
        var httpError: HttpError? = null
    }
}
