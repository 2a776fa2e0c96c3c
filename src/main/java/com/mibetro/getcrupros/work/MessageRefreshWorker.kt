/*
 * Refreshes the messages of one discussion and provider pair in the background and announces when
 * the stored visit smart message changed. scheduleCheck enqueues a unique one-time request that
 * needs a network connection and carries both ids. doWork reads the message's dtUpdated, blocks
 * until RefreshMessagesMacro ends, then reads it again and broadcasts only if the timestamp grew.
 */
package com.mibetro.getcrupros.work

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.mibetro.common.api_macro.RefreshMessagesMacro
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.database.controllers.DBMessageController
import com.mibetro.rest.dto.misc.HttpError
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.util.concurrent.CountDownLatch

import timber.log.Timber

@HiltWorker
class MessageRefreshWorker @AssistedInject constructor(@Assisted context: Context, @Assisted workerParams: WorkerParameters, private val dataStoreManager: DataStoreManager) : Worker(context, workerParams) {

    /**
     * Runs on a background thread, so blocking here is allowed. The result is success whenever
     * both ids are valid, even if the refresh reported an error.
     */
    override fun doWork(): Result {
        // A missing key reads as 0, which is the invalid marker checked below.
        val discussionId = inputData.getInt(DISCUSSION_ID, 0)
        val providerId = inputData.getInt(PROVIDER_ID, 0)
        Timber.d("onRunTask() called with: discussionId = [$discussionId], providerId = [$providerId]")

        if (discussionId == 0 || providerId == 0) {
            return ListenableWorker.Result.failure()
        }

        val messageController = DBMessageController(applicationContext)
        // No stored message counts as timestamp 0, so a message that first appears after the
        // refresh with a positive dtUpdated is still reported.
        val dtUpdated = messageController.getVisitSmartMesssageForDiscussion(discussionId, providerId)?.dtUpdated ?: 0L

        postponeTillGetMessages(discussionId, providerId)

        // Reads what the refresh wrote. For example, 1000 before and 1500 after sends the
        // broadcast. The same 1000 both times, or a message that is now gone, sends nothing.
        val updatedVisitSmartMessage = DBMessageController(applicationContext).getVisitSmartMesssageForDiscussion(discussionId, providerId)
        if (updatedVisitSmartMessage != null && updatedVisitSmartMessage.dtUpdated > dtUpdated) {
            reportHasNewVisitSmartMessage(discussionId, providerId)
        }
        return ListenableWorker.Result.success()
    }

    // Blocks until the messages refresh has finished or failed
    private fun postponeTillGetMessages(discussionId: Int, providerId: Int) {
        // The count of one is released by whichever callback fires first: finish, or the messages,
        // clients or providers error.
        val countDownLatch = CountDownLatch(1)

        val macro = RefreshMessagesMacro(applicationContext, dataStoreManager.serverConfig, discussionId, providerId, object : RefreshMessagesMacro.GenericCallback() {
            override fun onFinish() {
                countDownLatch.countDown()
            }

            override fun notifyMessagesError(error: HttpError) {
                countDownLatch.countDown()
            }

            override fun notifyClientsError(error: HttpError) {
                countDownLatch.countDown()
            }

            override fun notifyProvidersError(error: HttpError) {
                countDownLatch.countDown()
            }
        }, dataStoreManager)
        macro.refreshMessages()

        try {
            // If the thread is interrupted, the stack trace is printed and doWork goes on to
            // compare timestamps anyway.
            countDownLatch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    private fun reportHasNewVisitSmartMessage(discussionId: Int, providerId: Int) {
        val broadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        // Sent only within this process, with the same DiscussionId and ProviderId keys that the
        // input data uses.
        val intent = Intent("BroadcastVisitMessageChanged")
        intent.putExtra(DISCUSSION_ID, discussionId)
        intent.putExtra(PROVIDER_ID, providerId)
        broadcastManager.sendBroadcast(intent)
    }

    companion object {
        private const val DISCUSSION_ID = "DiscussionId"
        private const val PROVIDER_ID = "ProviderId"

        @JvmStatic
        fun scheduleCheck(appContext: Context, discussionId: Int, providerId: Int) {
            Timber.d("scheduleCheck() called with: discussionId = [$discussionId], providerId = [$providerId]")
            // For example, discussion 12 and provider 3 give the package name followed by
            // MessageRefreshWorker12_3, which serves as both the tag and the unique work name.
            val tag = String.format("%s%s%s_%s", appContext.packageName, MessageRefreshWorker::class.java.simpleName, discussionId, providerId)
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val inputData = Data.Builder().putInt(DISCUSSION_ID, discussionId).putInt(PROVIDER_ID, providerId).build()
            val workRequest = OneTimeWorkRequest.Builder(MessageRefreshWorker::class.java).setConstraints(constraints).setInputData(inputData).addTag(tag).build()
            // With KEEP, a new request is dropped while work with this name is still pending or
            // running.
            WorkManager.getInstance(appContext).enqueueUniqueWork(tag, ExistingWorkPolicy.KEEP, workRequest)
        }
    }
}
