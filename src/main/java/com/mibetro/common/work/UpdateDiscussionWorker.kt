/*
 * Refreshes one discussion in the background once a network is available and, when the refresh
 * finishes, broadcasts the discussion and provider ids. schedule packs both ids into the request's
 * input data, and doWork reads them back and blocks until the refresh macro calls back.
 */
package com.mibetro.common.work

import android.content.Context
import android.content.Intent

import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.mibetro.common.api_macro.RefreshDiscussionsMacro
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.rest.dto.misc.HttpError
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.util.concurrent.CountDownLatch

@HiltWorker
class UpdateDiscussionWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val dataStoreManager: DataStoreManager
) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val inputData: Data = this.inputData
        // A missing key reads as -1, and the values are passed on as read.
        val providerId = inputData.getInt("ProviderId", -1)
        val discussionId = inputData.getInt("DiscussionId", -1)
        // The latch holds this worker thread until either callback fires, since WorkManager treats
        // the job as done once doWork returns.
        val latch = CountDownLatch(1)
        RefreshDiscussionsMacro(applicationContext, dataStoreManager.serverConfig, providerId, discussionId, object : RefreshDiscussionsMacro.Callback {
            override fun onFinish() {
                reportDiscussionInfoUpdateCompleted(discussionId, providerId)
                latch.countDown()
            }

            // An error releases the latch without broadcasting, and the run still reports success,
            // so it is not retried.
            override fun notifyError(error: HttpError) {
                latch.countDown()
            }
        }).run()
        try {
            latch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return Result.success()
    }

    private fun reportDiscussionInfoUpdateCompleted(discussionId: Int, providerId: Int) {
        // Receivers match on this action string and read both ids from the extras.
        val intent = Intent("BroadcastDiscussionInfoUpdated")
        intent.putExtra("DiscussionId", discussionId)
        intent.putExtra("ProviderId", providerId)
        applicationContext.sendOrderedBroadcast(intent, null)
    }

    companion object {

        @JvmStatic
        fun schedule(context: Context, providerId: Int, discussionId: Int) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val data = Data.Builder()
                .putInt("ProviderId", providerId)
                .putInt("DiscussionId", discussionId)
                .build()
            val workRequest = OneTimeWorkRequest.Builder(UpdateDiscussionWorker::class.java)
                .setConstraints(constraints)
                .setInputData(data)
                .build()
            // Plain enqueue: each call adds another request, even for the same discussion.
            WorkManager.getInstance(context).enqueue(workRequest)
        }
    }

}
