/*
 * Keeps the edited client name, tracks whether it differs from the stored one, and sends it
 * through ProfileApiController, which reports back through the two callback methods. sendRequest
 * only starts the call when online. On success the name goes to prefs and any stored client record
 * before a PopBack nav state; on failure a NetworkError nav state is posted.
 */
package com.mibetro.common.settings.change_name

import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.mibetro.common.base.BaseVm
import com.mibetro.common.base.NetworkingVm
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.data.local.Prefs
import com.mibetro.database.controllers.DBClientController
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.rest.api.ProfileApiController
import com.mibetro.rest.dto.misc.HttpError

class ChangeNameVm
@ViewModelInject constructor(
    private val prefs: Prefs,
    private val dbClientController: DBClientController,
    val networkState: LiveData<NetworkState>,
    private val dataStoreManager: DataStoreManager
) : NetworkingVm(), ProfileApiController.ProfileApiCallback {
    private val updateProfileApi = ProfileApiController(dataStoreManager.serverConfig, this)
    private val currentClientName = prefs.clientName
    val clientName: MutableLiveData<String?> = MutableLiveData(prefs.clientName)
    val hasUnsavedData = MediatorLiveData<Boolean>()

    init {
        clientName.postValue(currentClientName)
        // True only for a non-blank name that differs from the name read at construction: with
        // "Ann" stored, typing " " gives false.
        hasUnsavedData.addSource(clientName) { t ->
            hasUnsavedData.postValue(t != currentClientName && t?.trim().isNullOrEmpty().not())
        }
    }

    override fun notifyError(error: HttpError?) {
        hasRunningNetworkCalls.postValue(false)
        error?.let { navState.postValue(BaseVm.NavState.NetworkError(it)) }
    }

    override fun resultUpdateProfile() {
        hasRunningNetworkCalls.postValue(false)
        val newName = clientName.value
        newName?.let { prefs.clientName = it }
        // The database record is updated only when one exists for the client id.
        dbClientController.get(prefs.clientId)?.also {
            it.name = newName
            dbClientController.update(it)
        }
        navState.postValue(BaseVm.NavState.PopBack)
    }

    fun sendRequest() {
        safeNetworkCallTemporary {
            if (networkState.value == NetworkState.ONLINE) {
                updateProfileApi.updateProfile(clientName.value!!)
                navState.postValue(BaseVm.NavState.HideKeyboard)
            }
        }
    }
}
