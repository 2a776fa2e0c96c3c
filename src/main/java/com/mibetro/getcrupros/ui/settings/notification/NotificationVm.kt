/*
 * Fetches notification settings once the network is ONLINE and saves them on request, exposing the
 * results as LiveData for the fragment. The networkState source starts a fetch only while
 * notificationGroups has no value, so a successful load stops further fetches. The API
 * controller's callbacks use postValue, so they may run off the main thread. Each callback clears
 * hasRunningNetworkCalls or sets navState, which is PopBack after a save and ApiError on a
 * failure.
 */
package com.mibetro.getcrupros.ui.settings.notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.mibetro.common.base.BaseVm
import com.mibetro.common.base.NetworkingVm
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.domain.analytics.Analytics
import com.mibetro.domain.model.notification_settings.NotificationGroup
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.rest.api.NotificationSettingsApiController
import com.mibetro.rest.dto.misc.HttpError

class NotificationVm(
    networkState: LiveData<NetworkState>,
    private val dataStoreManager: DataStoreManager,
    private val analytics: Analytics
) : NetworkingVm(), NotificationSettingsApiController.NotificationSettingsApiCallback {
    val networkState: LiveData<NetworkState> = networkState
    private val apiController = NotificationSettingsApiController(
        dataStoreManager.serverConfig, this)
    /**
     * Its networkState source only triggers the fetch, and the list value is set by
     * resultGetNotificationSettings. The source is observed only while the mediator itself has an
     * active observer.
     */
    val notificationGroups = MediatorLiveData<List<NotificationGroup>>()
    var hasChanged: Boolean = false

    init {
        notificationGroups.addSource(
            networkState
        ) {
            // After a failed fetch the value stays null, so the next ONLINE emission tries again.
            if (it == NetworkState.ONLINE && notificationGroups.value == null) {
                hasRunningNetworkCalls.value = true
                apiController.getNotificationSettings()
            }
        }
    }

    override fun resultGetNotificationSettings(notificationGroups: List<NotificationGroup>) {
        this.notificationGroups.postValue(notificationGroups)
        hasRunningNetworkCalls.postValue(false)
    }

    override fun resultSaveNotificationSettings() {
        navState.postValue(BaseVm.NavState.PopBack)
    }

    override fun notifyError(error: HttpError) {
        hasRunningNetworkCalls.postValue(false)
        navState.postValue(BaseVm.NavState.ApiError(error.apiCall, error.internalCode))
    }

    /**
     * Does nothing when not ONLINE.
     */
    fun saveNotificationSettings() {
        if (networkState.value == NetworkState.ONLINE) {
            hasRunningNetworkCalls.value = true
            apiController.saveNotificationSettings(notificationGroups.value)
            // Analytics fires as soon as the request starts, without waiting for its result, once
            // for each option that is off. For example, two groups with 1 and 2 options off give 3
            // events.
            notificationGroups.value?.forEach { group ->
                group.options.forEach { option ->
                    if (!option.isOn)
                        analytics.trackOffNotification(option.id)
                }
            }
        }
    }
}
