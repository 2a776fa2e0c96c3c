/*
 * Drives an image viewer screen: initData copies the image's identifiers and options from the
 * launching Intent, and refresh then picks an image source and posts either a LoadLocalImage or an
 * Error navigation state. A local file or content URI that can be found is shown directly.
 * Otherwise the full file URL is requested from the server. The server callback saves the image
 * locally, records the new URI for the message in the database and shows that URI.
 */
package com.mibetro.common.ui.image_viewer

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.LiveData

import com.mibetro.common.base.BaseVm
import com.mibetro.common.base.NetworkingVm
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.common.util.FileAdapter
import com.mibetro.common.util.image.ImageUtils
import com.mibetro.database.controllers.DBMessageController
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.media.util.MediaStoreManager
import com.mibetro.rest.api.MediaFileApiController
import com.mibetro.rest.dto.misc.HttpError

import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class ImageViewerVm @Inject constructor(
    private val networkState: LiveData<NetworkState>,
    val mediaStoreManager: MediaStoreManager,
    val dataStoreManager: DataStoreManager,
    private val dbMessageController: DBMessageController,
    @ApplicationContext private val context: Context
) : NetworkingVm() {
    /**
     * Navigation state that names the local URI the screen should display: the file-scheme or
     * content URI chosen by refresh, or the URI returned by saveImage.
     */
    class LoadLocalImage(val uri: Uri): BaseVm.NavState()

    var publicId: String? = null
        private set
    var imageUri: Uri? = null
    var messageId: Int? = null
        private set
    var mimeType: String? = null
        private set
    var canSaveToGallery = false
        private set

    /**
     * Set only in initData, falling back to the current epoch milliseconds as text when the Intent
     * has no name; resultGetUrl reads it, so initData must run before a server result arrives.
     */
    lateinit var fileName: String

    fun initData(intent: Intent) {
        publicId = intent.getStringExtra(EXTRA_KEY_PUBLIC_ID)
        // getIntExtra returns 0 when the extra is absent, so after initData messageId is never
        // null.
        messageId = intent.getIntExtra(EXTRA_KEY_MESSAGE_ID, 0)
        imageUri = intent.getParcelableExtra(EXTRA_KEY_LOCAL_URI)
        fileName = intent.getStringExtra(EXTRA_KEY_IMAGE_FILENAME) ?: getDefaultFileName()
        mimeType = intent.getStringExtra(EXTRA_KEY_IMAGE_MIME_TYPE)
        canSaveToGallery = intent.getBooleanExtra(EXTRA_KEY_CAN_SAVE_IMAGE_TO_GALLERY, false)
    }

    private fun getDefaultFileName(): String = System.currentTimeMillis().toString()

    private val mediaApiCallback = object : MediaFileApiController.MediaFileCallbackNull() {
        override fun notifyError(e: HttpError?) {
            hasRunningNetworkCalls.postValue(false)
            navState.postValue(BaseVm.NavState.Error)
        }

        override fun resultGetUrl(url: String) {
            // The callback is handed to the controller only in loadFromServer, and refresh reaches
            // that only with a non-null publicId, so the !! holds.
            val uri = with(ImageUtils) { mediaStoreManager.saveImage(context, url, fileName, publicId!!, canSaveToGallery) }
            if (uri != null) {
                dbMessageController.updateMediaFile(publicId!!, uri)
                // Keeping the saved URI both in the database and in imageUri lets a later refresh
                // take a local branch instead of fetching again.
                imageUri = uri
                navState.postValue(LoadLocalImage(uri))
            } else {
                hasRunningNetworkCalls.postValue(false)
                navState.postValue(BaseVm.NavState.Error)
            }
        }
    }

    private fun loadFromServer(publicId: String) {
        // No request is made unless the state is ONLINE; a null value counts as not online.
        if (networkState.value == NetworkState.ONLINE)
            safeNetworkCallTemporary {
                MediaFileApiController(dataStoreManager.serverConfig, mediaApiCallback)
                    .obtainFullFileUrl(publicId)
            }
    }

    /**
     * Tries sources in order: an existing file, a resolvable content URI, then the server by
     * publicId. With neither a usable URI nor a publicId it posts Error.
     */
    fun refresh() {
        hasRunningNetworkCalls.postValue(true)
        // Local copies are needed so the null checks smart-cast, since imageUri is a mutable
        // public property.
        val finalImageUri = imageUri
        val finalPublicId = publicId
        when {
            finalImageUri != null && FileAdapter.doesFileExist(finalImageUri) -> {
                // buildUpon keeps the rest of the URI and replaces only the scheme, so a path that
                // FileAdapter found on disk is loaded as a file URI.
                navState.postValue(LoadLocalImage(finalImageUri.buildUpon().scheme(ContentResolver.SCHEME_FILE).build()))
            }
            finalImageUri != null && FileAdapter.doesUriExists(context, finalImageUri) -> {
                navState.postValue(LoadLocalImage(finalImageUri))
            }

            else -> when {
                finalPublicId != null -> {
                    loadFromServer(finalPublicId)
                }
                else -> navState.postValue(BaseVm.NavState.Error)
            }
        }
    }

    /**
     * These are the extra keys that initData reads, so the launching code must use the same
     * strings.
     */
    companion object {
        const val EXTRA_KEY_PUBLIC_ID = "PublicId"
        const val EXTRA_KEY_MESSAGE_ID = "MessageId"
        const val EXTRA_KEY_LOCAL_URI = "LocalUri"
        const val EXTRA_KEY_IMAGE_FILENAME = "ImageFileName"
        const val EXTRA_KEY_IMAGE_MIME_TYPE = "ImageMimeType"
        const val EXTRA_KEY_CAN_SAVE_IMAGE_TO_GALLERY = "EXTRA_KEY_CAN_SAVE_IMAGE_TO_GALLERY"
    }
}
