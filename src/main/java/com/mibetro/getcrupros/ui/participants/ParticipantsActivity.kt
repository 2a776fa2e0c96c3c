/*
 * Shows the participants of one discussion and lets the user add or remove participants of both
 * kinds, saving the changes through mParticipantsApi. init reads the discussion and customer from
 * the intent extras and checks that the discussion exists locally. Saving sends additions first
 * and removals second. ParticipantsObserver receives each server result, starts the removal step
 * if it is still due, and closes the screen once both steps are done. While the activity is
 * resumed, a broadcast receiver listens for participant changes made elsewhere, reloads the list,
 * or leaves the screen when the user is removed.
 */
package com.mibetro.getcrupros.ui.participants

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import com.mibetro.common.error.ErrorDialogHandler
import com.mibetro.common.notification.ActivityBroadcastReceiver
import com.mibetro.common.ui.dialog.AlertDialogFactory
import com.mibetro.common.ui.dialog.AlertDialogFragment
import com.mibetro.database.controllers.DBDiscussionController
import com.mibetro.domain.model.client.Client
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.ui.customer_info.CustomerInfoActivity
import com.mibetro.rest.ServerErrorCode
import com.mibetro.rest.dto.misc.HttpError
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import org.springframework.http.HttpMethod
import timber.log.Timber

@AndroidEntryPoint
internal class ParticipantsActivity : Hilt_ParticipantsActivity() {
    private var mDiscussionId = 0
    private var mCustomer: Client? = null
    private var mSaveItem: MenuItem? = null
    private var mPNReceiver: ActivityBroadcastReceiver? = null
    /**
     * Result passed to closeScreen once saving completes; removeParticipants switches it to the
     * NOT_INVOLVED_INTO_DISCUSSION code when the user removes themselves.
     */
    private var mActivityResult = Activity.RESULT_OK
    /**
     * True once the add step needs no further server result, either because nothing was to be
     * added or because its result has arrived; the observer uses it to tell the add result from
     * the remove result.
     */
    private var mParticipantsAdded = false
    /**
     * Set when the current client id is among the pros being removed; drives the confirmation
     * dialog, the result code and the local delete of the discussion.
     */
    private var mIsChatSuicide = false
    private val mBroadcastCallback = BroadcastReceiverCallback()
    override val mParticipantsObserver: ParticipantsObserver by lazy {
        ParticipantsObserver()
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        // Registered in onResume and unregistered in onPause, so broadcasts are handled only while
        // the screen is in the foreground; the receiver is not exported, so only broadcasts from
        // this app reach it.
        val intentFilter = IntentFilter().apply {
            priority = 1
            addAction("com.mibetro.getcrupros.action.PARTICIPANTS_CHANGED")
            addAction("com.mibetro.getcrupros.action.REMOVED_FROM_DISCUSSION")
            addAction("com.mibetro.getcrupros.action.BULK_PARTICIPANTS_CHANGED")
            addAction("com.mibetro.getcrupros.action.BULK_REMOVED_FROM_DISCUSSIONS")
        }
        ContextCompat.registerReceiver(this, mPNReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        unregisterReceiver(mPNReceiver);
    }

    override fun refresh() {
        super.refresh()
        // Reloads the participant list for the current discussion and provider; the result comes
        // back through the observer.
        mParticipantsApi.getParticipants(mDiscussionId, mProviderId)
    }

    @CallSuper
    override fun init(intent: Intent) {
        super.init(intent)
        mPNReceiver = ActivityBroadcastReceiver(mBroadcastCallback)
        // A missing extra defaults to 0 for both the customer id and the discussion id.
        mCustomer = mClientDB[this.intent.getIntExtra("CustomerId", 0)]
        mDiscussionId = intent.getIntExtra("DiscussionId", 0)
        val discussion = DBDiscussionController(mContext).get(mDiscussionId, mProviderId)
        // If the discussion is not in the local database, an error dialog is shown whose button
        // closes the screen with the NOT_INVOLVED_INTO_DISCUSSION code as the result.
        if (null == discussion) {
            AlertDialogFactory.createError(mContext, object : AlertDialogFragment.PositiveBtnCallback() {
                override fun onPositiveButtonClick() {
                    closeScreen(ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION.value)
                }
            }, ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION).show(supportFragmentManager)
        }
    }

    override fun showCustomerInfo(customerId: Int) {
        startActivity(
            Intent(mContext, CustomerInfoActivity::class.java)
                .putExtra("ProviderId", mProviderId)
                .putExtra("Customer", customerId)
                .putExtra("Discussion", mDiscussionId)
        )
    }

    override fun setAdapterData() {
        mAdapter.setData(mCustomer, mProsList, mPartnersList)
    }

    override fun updateMenu() {
        // mSaveItem is null until onCreateOptionsMenu runs, and in that case this does nothing.
        // Save is enabled only when online, with at least one pending change and at least two
        // linked participants; for example, an online state with 1 change but only 1 linked
        // participant leaves it disabled.
        if (null != mSaveItem) {
            mSaveItem!!.isEnabled = NetworkState.ONLINE == networkState
                    && mAdapter.changeListSize > 0 && mAdapter.linkedParticipantsNumber >= 2
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        mMenu = menu
        menuInflater.inflate(R.menu.participants, menu)
        // Kept so that updateMenu can enable or disable Save later without searching the menu
        // again.
        mSaveItem = mMenu!!.findItem(R.id.save)
        return super.onCreateOptionsMenu(mMenu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.save) {
            val prosToRemove = mAdapter.prosToRemove
            // The current user is removing themselves from the discussion
            mIsChatSuicide = false
            if (null != prosToRemove) {
                val thisClientId = dataStoreManager.clientId
                // For example, with prosToRemove [5, 12] and a clientId of 12, the loop stops at
                // 12 and the confirmation dialog is shown; choosing No sends nothing.
                for (id in prosToRemove) {
                    if (null != id && id == thisClientId) {
                        mIsChatSuicide = true
                        break
                    }
                }
            }
            if (mIsChatSuicide) {
                AlertDialogFactory.createCustomAlertDialog(
                    mContext, object : AlertDialogFragment.PositiveBtnCallback() {
                        override fun onPositiveButtonClick() {
                            updateParticipants()
                        }
                    }, R.string.participants_alert_suicide_title,
                    R.string.common_btn_yes, R.string.common_btn_no,
                    R.string.participants_alert_suicide_text
                ).show(supportFragmentManager)
            } else {
                updateParticipants()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @UiThread
    private fun addParticipants(): Boolean {
        val prosToAdd = mAdapter.prosToAdd
        val partnersToAdd = mAdapter.partnersToAdd
        // True means there is nothing to add, so no request is sent; false means an add request is
        // now in flight and its result will arrive in resultUpdateParticipants.
        val result = (null == prosToAdd && null == partnersToAdd)
        if (!result) {
            mParticipantsApi.addParticipants(mProviderId, mDiscussionId, prosToAdd, partnersToAdd)
        }

        Timber.e("addParticipants() result: $result")
        return result
    }

    @UiThread
    private fun removeParticipants(): Boolean {
        val prosToRemove = mAdapter.prosToRemove
        // Set before the request is sent so that the closeScreen call made after the remove result
        // already carries the self-removal code.
        if (mIsChatSuicide) {
            mActivityResult = ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION.value
        }
        val partnersToRemove = mAdapter.partnersToRemove
        // Same convention as addParticipants: true when there is nothing to remove, and false when
        // a delete request was sent.
        val result = (null == prosToRemove && null == partnersToRemove)
        if (!result) {
            mParticipantsApi.removeParticipants(mProviderId, mDiscussionId, prosToRemove, partnersToRemove)
        }

        Timber.e("removeParticipants() result: %s", result)
        return result
    }

    @UiThread
    private fun updateParticipants() {
        // The cover stays visible while requests run; notifyError hides it again when an add or
        // remove request fails.
        mCover!!.setBackgroundResource(R.color.text_view_background)
        mCover!!.visibility = View.VISIBLE
        mParticipantsAdded = addParticipants()

        Timber.e("participants added: %s", mParticipantsAdded)
        // Removals start here only when no add request was sent; otherwise the observer starts
        // them after the add result arrives.
        if (mParticipantsAdded) {
            removeParticipants()
        }
    }

    protected inner class ParticipantsObserver : BaseParticipantsActivity.ParticipantsObserver() {
        @UiThread
        override fun resultUpdateParticipants() {
            Timber.e("resultUpdateParticipants() participants added: %s", mParticipantsAdded)
            // First result after an add request: removals are started now. If there is nothing to
            // remove, the screen closes at once; otherwise the next result, for the removal, takes
            // the else branch and closes it.
            if (!mParticipantsAdded) {
                mParticipantsAdded = true
                if (removeParticipants()) {
                    closeScreen(mActivityResult)
                }
            } else {
                closeScreen(mActivityResult)
            }
            // After removing themselves, the user no longer belongs to the discussion, so its
            // local row is deleted.
            if (mIsChatSuicide) {
                DBDiscussionController(mContext).delete(mProviderId, mDiscussionId)
            }
        }

        @UiThread
        override fun notifyError(error: HttpError) {
            // GET failures, from loading the list, go to the base handler. POST and DELETE
            // failures, from adding and removing, are handled here, and any other method is
            // ignored.
            when (error.httpMethod) {
                HttpMethod.GET -> super.notifyError(error)
                HttpMethod.POST, HttpMethod.DELETE -> runOnUiThread {
                    mCover?.visibility = View.GONE
                    if (notStopped()) {
                        // A dedicated error dialog appears only when the general handler did not
                        // resolve the code.
                        if (!ErrorDialogHandler.resolveGeneralError(
                                mContext,
                                supportFragmentManager,
                                error.internalCode, false
                            )
                        ) {
                            AlertDialogFactory.createError(mContext, object : AlertDialogFragment.PositiveBtnCallback() {
                                override fun onPositiveButtonClick() {
                                    // These two codes mean the user can no longer act on this
                                    // discussion, so the screen finishes with the code as its
                                    // result; any other code reloads the list so that it matches
                                    // the server again.
                                    when (error.internalCode) {
                                        ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER,
                                        ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION -> {
                                            setResult(error.internalCode!!.value)
                                            finish()
                                        }
                                        else -> {
                                            refresh()
                                        }
                                    }
                                }
                            }, error.internalCode).show(supportFragmentManager)
                        }
                    }
                }

                else -> {}
            }
        }
    }

    @MainThread
    private inner class BroadcastReceiverCallback : ActivityBroadcastReceiver.Callback {
        override fun onNewIntent(intent: Intent): Boolean {
            Timber.e("BroadcastReceiverCallback.onNewIntent(): intent: %s", intent)
            // Missing extras default to 0 and false, so an intent without them matches only a
            // screen whose ids are also 0.
            val providerId = intent.getIntExtra("ProviderId", 0)
            val discussionId = intent.getIntExtra("DiscussionId", 0)
            val isMultiProvider = intent.getBooleanExtra("IsMultiProvider", false)
            // Returns true for REMOVED_FROM_DISCUSSION in every case and for PARTICIPANTS_CHANGED
            // when the discussion matches; returns false for the bulk actions and for unknown
            // actions.
            when (intent.action) {
                "com.mibetro.getcrupros.action.REMOVED_FROM_DISCUSSION" -> {
                    // The user is removed only when both the provider and the discussion match; if
                    // only the discussion id matches, the list is reloaded and a notice is shown
                    // instead.
                    if (mProviderId == providerId && mDiscussionId == discussionId) {
                        AlertDialogFactory.createError(mContext, object : AlertDialogFragment.PositiveBtnCallback() {
                            override fun onPositiveButtonClick() {
                                setResult(ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION.value)
                                finish()
                            }
                        }, ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION).show(supportFragmentManager)
                    } else if (mDiscussionId == discussionId) {
                        runOnUiThread {
                            refresh()
                            Snackbar.make(
                                findViewById(R.id.content),
                                R.string.participants_alert_list_changed_text,
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
                "com.mibetro.getcrupros.action.PARTICIPANTS_CHANGED" -> {
                    if (mDiscussionId != discussionId) {
                        return false
                    }
                    runOnUiThread {
                        refresh()
                        // Unlike the branch above, a missing content view here only skips the
                        // notice instead of passing null to Snackbar.
                        findViewById<View>(R.id.content)?.let {
                            Snackbar.make(
                                it,
                                R.string.participants_alert_list_changed_text,
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
                "com.mibetro.getcrupros.action.BULK_PARTICIPANTS_CHANGED",
                "com.mibetro.getcrupros.action.BULK_REMOVED_FROM_DISCUSSIONS" -> {
                    // A bulk change reloads the list when it targets this provider or is flagged
                    // as multi-provider, without showing a notice.
                    if (mProviderId == providerId || isMultiProvider) {
                        runOnUiThread {
                            refresh()
                        }
                    }
                    return false
                }
                else -> return false
            }
            return true
        }
    }
}
