/*
 * Lets the user pick pros and partners for a new pro discussion with a provider. Participants are
 * fetched through the participants API. The current client is marked linked and read-only in the
 * list, and the create menu item is enabled only when the device is online and the adapter holds
 * pending changes. Pressing create covers the screen and sends the selection. The observer then
 * caches the returned discussion, client info and messages in the database and opens ChatActivity,
 * or, if the POST fails, hides the cover and shows an error.
 */
package com.mibetro.getcrupros.ui.participants

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.mibetro.common.error.ErrorDialogHandler
import com.mibetro.common.ui.dialog.AlertDialogFactory
import com.mibetro.common.ui.dialog.AlertDialogFragment
import com.mibetro.database.controllers.DBDiscussionController
import com.mibetro.database.controllers.DBMessageController
import com.mibetro.domain.model.discussion.DiscussionClientInfo
import com.mibetro.domain.model.discussion.DiscussionInfo
import com.mibetro.domain.model.message.Message
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.getcrupros.ChatActivity
import com.mibetro.getcrupros.R
import com.mibetro.rest.ServerErrorCode
import com.mibetro.rest.dto.misc.HttpError
import dagger.hilt.android.AndroidEntryPoint
import org.springframework.http.HttpMethod

@AndroidEntryPoint
class CreateProDiscussionActivity : Hilt_CreateProDiscussionActivity() {

    override val mParticipantsObserver: ParticipantsObserver by lazy { ParticipantsObserver() }

    private var mCreateItem: MenuItem? = null

    override fun refresh() {
        super.refresh()
        mParticipantsApi.getParticipants(null, mProviderId)
    }

    /**
     * mProsList must be non-null here, because the !! throws otherwise. Only the first pro whose
     * id matches the stored client id is flagged; partners are not scanned.
     */
    override fun setAdapterData() {
        val meClientId = dataStoreManager.clientId
        // Mark myself on the list as read only
        for (participant in mProsList!!) {
            if (participant.proInfo.id == meClientId) {
                participant.setIsLinked(true)
                participant.setIsReadOnly(true)
                break
            }
        }
        mAdapter.setData(null, mProsList, mPartnersList)
    }

    override fun updateMenu() {
        // Does nothing until the menu has been created. For example, when online with zero pending
        // changes, the item stays disabled.
        mCreateItem?.isEnabled =
            networkState == NetworkState.ONLINE && mAdapter.changeListSize > 0
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        mMenu = menu
        menuInflater.inflate(R.menu.create_pro_discussion, menu)
        mCreateItem = mMenu?.findItem(R.id.createDiscussion)
        // The menu was stored in mMenu and the create item was looked up before delegating.
        return super.onCreateOptionsMenu(mMenu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean { // Handle presses on the action bar items
        if (item.itemId == R.id.createDiscussion) {
            // The cover stays up while the request runs. It is hidden again only in the POST error
            // path, because on success the screen closes.
            mCover?.setBackgroundResource(R.color.text_view_background)
            mCover?.visibility = View.VISIBLE
            createDiscussion()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns true without sending a request when both selections are null, and false once the
     * request has been sent.
     */
    private fun createDiscussion(): Boolean {
        val prosToAdd = mAdapter.prosToAdd
        val partnersToAdd = mAdapter.partnersToAdd
        //check if ids are selected
        if (prosToAdd == null && partnersToAdd == null) {
            return true
        } else {
            // A missing selection becomes an empty list. For example, if only pros are selected,
            // partners is sent as an empty list.
            val prosArrayList = prosToAdd ?: ArrayList()
            val partnersArrayList = partnersToAdd ?: ArrayList()
            mParticipantsApi.createProDiscussion(mProviderId, prosArrayList, partnersArrayList)
            return false
        }
    }

    protected inner class ParticipantsObserver : BaseParticipantsActivity.ParticipantsObserver() {
        override fun resultCreateProDiscussion(
            discussion: DiscussionInfo, clientInfo: DiscussionClientInfo, messages: List<Message>
        ) {
            //cache result with discussionController
            DBDiscussionController(this@CreateProDiscussionActivity).also {
                it.insertOrUpdate(discussion)
                it.insertOrUpdate(clientInfo, mProviderId)
            }
            //cache messages with messageController
            DBMessageController(this@CreateProDiscussionActivity).insertOrUpdate(
                messages, discussion.id
            )
            // Starting the chat and closing this screen are posted to the UI thread.
            runOnUiThread {
                val intent = Intent(
                    this@CreateProDiscussionActivity, ChatActivity::class.java
                ).putExtra(
                    "ProviderId", mProviderId
                ).putExtra("DiscussionId", discussion.id)
                startActivity(intent)
                // Reports success to the caller after the chat has been launched.
                closeScreen(RESULT_OK)
            }
        }

        override fun notifyError(error: HttpError) {
            // GET errors, from loading participants, go to the base observer. POST errors, from
            // creating the discussion, are handled here. Errors from any other method are ignored.
            when (error.httpMethod) {
                HttpMethod.GET -> super.notifyError(error)
                HttpMethod.POST -> runOnUiThread {
                    mCover?.visibility = View.GONE
                    // The dialog is shown only when the activity is not stopped and the general
                    // error resolver did not already handle the code.
                    if (notStopped() && !ErrorDialogHandler.resolveGeneralError(
                            this@CreateProDiscussionActivity,
                            supportFragmentManager,
                            error.internalCode,
                            false
                        )
                    ) AlertDialogFactory
                        .createError(this@CreateProDiscussionActivity,
                            object : AlertDialogFragment.PositiveBtnCallback() {
                                override fun onPositiveButtonClick() {
                                    // If not connected with the provider, the screen finishes with
                                    // the error code's value as its result. Any other error
                                    // reloads the participant list.
                                    if (error.internalCode == ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER) {
                                        setResult(ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER.value)
                                        finish()
                                    } else {
                                        refresh()
                                    }
                                }
                            }, error.internalCode).show(supportFragmentManager)
                }
                else -> {}
            }
        }
    }
}
