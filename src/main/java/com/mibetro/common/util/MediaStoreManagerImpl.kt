/*
 * Saves a file to the device media store when storage permissions are granted and the
 * save-to-gallery setting is on. If the setting is on but permission is missing, it turns the
 * setting off and logs an analytics event; with the setting off, nothing happens.
 */
package com.mibetro.common.util

import android.content.Context
import com.mibetro.common.util.permissions.PermissionHandler
import com.mibetro.data.local.Prefs
import com.mibetro.domain.analytics.Analytics
import com.mibetro.domain.analytics.AnalyticsEvent
import com.mibetro.domain.model.file.DomainFileType
import com.mibetro.media.util.MediaStoreManager
import java.io.File

class MediaStoreManagerImpl(
    private val context: Context,
    private val prefs: Prefs,
    private val analytics: Analytics
) : MediaStoreManager() {

    override fun saveToMediaStore(file: File, fileName: String?, fileType: DomainFileType){
        if (canSaveToMediaStore()) {
            addFileToMediaStore(context, file, fileName, fileType)
        } else if (shouldTurnOffSaveToGalleryOption()) {
            prefs.settingsSaveMediaToGallery = false
            analytics.logEvent(AnalyticsEvent.SaveMediaToGalleryEvent.create("turn_off_permission_revoked"))
        }
    }

    override fun canSaveToMediaStore(): Boolean =
            PermissionHandler.areStoragePermissionsGranted(context) && prefs.settingsSaveMediaToGallery

    /**
     * The two checks differ only in the permission test, so at most one of them holds at a time.
     */
    override fun shouldTurnOffSaveToGalleryOption(): Boolean =
            !PermissionHandler.areStoragePermissionsGranted(context) && prefs.settingsSaveMediaToGallery
}
