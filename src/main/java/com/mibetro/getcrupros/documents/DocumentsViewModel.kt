/*
 * Loads the attachment areas and required documents for one provider and discussion pair, and
 * hands them to the screen as one-shot events. Loading goes through an attachment API controller
 * whose inner callback writes the results back into this instance's fields. Loads are started by
 * resume (only once data has already loaded), by the network coming back online before any data
 * has loaded, by refresh, and by broadcast actions that match this provider or discussion. The
 * network listener is registered on resume and removed on pause, so state changes are only seen
 * while the screen is resumed.
 */
package com.mibetro.getcrupros.documents

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mibetro.common.base.SingleLiveEvent
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.database.controllers.DBDiscussionController
import com.mibetro.database.controllers.DBProviderController
import com.mibetro.domain.model.attachment.AttachmentAreaInfo
import com.mibetro.domain.model.attachment.RequiredDocument
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.domain.platform.network.state.NetworkStateChangeListener
import com.mibetro.domain.platform.network.state.NetworkStateProvider
import com.mibetro.rest.ServerErrorCode
import com.mibetro.rest.api.AttachmentApiController
import com.mibetro.rest.dto.misc.HttpError
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

class DocumentsViewModel @AssistedInject constructor(
    private val dataStoreManager: DataStoreManager,
    private val dbProviderController: DBProviderController,
    private val dbDiscussionController: DBDiscussionController,
    private val networkStateProvider: NetworkStateProvider,
    @Assisted("providerId")
    private val providerId: Int,
    @Assisted("discussionDialogId")
    private val discussionId: Int,
) : ViewModel(), DefaultLifecycleObserver, NetworkStateChangeListener {

    /**
     * Created on the first load; the callback is an inner class, so its results land directly in
     * this instance's fields and live data.
     */
    private val mAttachmentsApi: AttachmentApiController by lazy {
        AttachmentApiController(dataStoreManager.serverConfig, AttachmentApiCallback())
    }
    /**
     * Stays null until the first successful response, and serves as the "loaded once" marker for
     * onResume and onNetworkStateChanged.
     */
    private var attachmentAreaInfo: List<AttachmentAreaInfo>? = null
    private var dtoRequiredDocsInfo: List<RequiredDocument>? = null

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(
            @Assisted("providerId")
            providerId: Int,
            @Assisted("discussionDialogId")
            discussionId: Int,
        ): DocumentsViewModel
    }

    companion object {
        fun provideFactory(
            assistedFactory: AssistedFactory,
            providerId: Int,
            discussionId: Int,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // Ignores modelClass and always builds a DocumentsViewModel, unchecked-cast to T.
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                assistedFactory.create(providerId, discussionId) as T
        }
    }

    val dtoAttachmentAreaInfo: List<AttachmentAreaInfo>?
        get() = attachmentAreaInfo

    /**
     * existedFallback is true when the error's internal code is one of the callback's
     * fallbackCodes, meaning the screen should be left rather than just showing the error.
     */
    data class ErrorInfo(val error: HttpError, val existedFallback: Boolean)

    val fallbackWithError: SingleLiveEvent<ServerErrorCode> = SingleLiveEvent()

    val hideCoverView: SingleLiveEvent<Boolean?> = SingleLiveEvent()

    val updateRefreshState: SingleLiveEvent<Boolean?> = SingleLiveEvent()

    val httpError: SingleLiveEvent<ErrorInfo> = SingleLiveEvent()

    val updateAdapterData: SingleLiveEvent<Pair<List<AttachmentAreaInfo>, List<RequiredDocument>>> =
        SingleLiveEvent()

    val networkState: MutableLiveData<NetworkState?> = MutableLiveData()

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        /**
         * Reloads only after a successful first load; before that, the first load is started by
         * onNetworkStateChanged reporting ONLINE.
         */
        if (attachmentAreaInfo != null) {
            loadNetworkData()
        }
        networkStateProvider.registerListener(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        networkStateProvider.unregisterListener(this)
        super.onPause(owner)
    }

    override fun onNetworkStateChanged(state: NetworkState) {
        // Repeated reports of the same state are ignored, so the reload below runs once per
        // transition.
        if (state != networkState.value) {
            networkState.value = state

            // Clears the cover before loading; a successful result or an error posts true again.
            if (networkState.value == NetworkState.ONLINE && attachmentAreaInfo == null) {
                hideCoverView.postValue(false)
                loadNetworkData()
            }
        }
    }

    fun onRefresh() {
        loadNetworkData()
    }

    fun onBroadcastAction(
        action: String, discussionId: Int, providerId: Int, isNewDiscussion: Boolean
    ) {
        when (action) {
            "com.mibetro.getcrupros.action.BULK_DISCUSSIONS_CHANGED",
            "com.mibetro.getcrupros.action.BULK_REMOVED_FROM_DISCUSSIONS" -> {
                // Bulk changes reload when they concern this provider or create a new discussion,
                // whatever discussionId they carry.
                if (this.providerId == providerId || isNewDiscussion) {
                    loadNetworkData()
                }
            }
            "com.mibetro.getcrupros.action.OFFLINE_DISCUSSION_SYNCED" -> loadNetworkData()
            "com.mibetro.getcrupros.action.REMOVED_FROM_DISCUSSION" -> if (this.providerId == providerId &&
                this.discussionId == discussionId
            ) {
                // Deletes the local copy of this discussion before posting the fallback, so
                // nothing stale remains after the screen closes.
                dbDiscussionController.delete(providerId, discussionId)
                fallbackWithError.postValue(ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION)
            }
            "com.mibetro.getcrupros.action.CLIENT_ROLE_CHANGED" -> {
                if (this.providerId == providerId) {
                    loadNetworkData()
                }
            }
            "com.mibetro.getcrupros.action.NEW_MESSAGE" ->
                loadNetworkData()
            "com.mibetro.getcrupros.action.PROVIDER_LIST_CHANGED" -> {
                // A provider missing from the local database means this screen's provider is gone.
                val dtoProvider = dbProviderController.get(this.providerId)
                if (dtoProvider == null) {
                    // the provider is no longer available, so leave the screen
                    fallbackWithError.postValue(ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER)
                }
            }
        }
    }

    /**
     * Fire-and-forget: results arrive on AttachmentApiCallback, which uses postValue, so they can
     * be delivered from any thread.
     */
    private fun loadNetworkData() {
        mAttachmentsApi.getAttachments(providerId, discussionId)
    }

    /**
     * Publishes the results of the attachments request to the view model's live data.
     */
    private inner class AttachmentApiCallback : AttachmentApiController.EmptyCallback() {

        /**
         * Error codes meaning the user has lost access to the provider or discussion.
         */
        private val fallbackCodes = listOf(
            ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER,
            ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION,
            ServerErrorCode.NO_ACCESS_TO_DISCUSSION,
        )

        override fun resultGetAttachments(
            areas: List<AttachmentAreaInfo>,
            requiredDocuments: List<RequiredDocument>,
        ) {
            // Stored before posting so that dtoAttachmentAreaInfo and later onResume checks see
            // the latest response.
            attachmentAreaInfo = areas
            dtoRequiredDocsInfo = requiredDocuments
            updateRefreshState.postValue(false)
            updateAdapterData.postValue(
                (dtoAttachmentAreaInfo ?: emptyList()) to (dtoRequiredDocsInfo ?: emptyList())
            )

            hideCoverView.postValue(true)
        }

        /**
         * Leaves any previously loaded lists in place, stops the refresh indicator and removes the
         * cover, so old data or the error message stays visible.
         */
        override fun notifyError(error: HttpError) {
            updateRefreshState.postValue(false)
            hideCoverView.postValue(true)
            httpError.postValue(ErrorInfo(error, fallbackCodes.contains(error.internalCode)))
        }

    }

}
