/*
 * Loads a provider's KPI for a dashboard screen from the local database, then from the network,
 * and exposes progress as a screen state. loadData reads the cached KPI and then calls
 * loadNetworkData, whose callback saves the fetched KPI to the database and posts DisplayData.
 * Failures post Error only when no KPI is held. The state also tracks connectivity: coming online
 * from Error retries the fetch, and going offline while still in Load shows Error. providerId is
 * read on every load, so it must be set before loading starts.
 */
package com.mibetro.getcrupros.ui.dashboard.wos

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mibetro.common.base.BaseVm
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.database.controllers.DBClientProviderController
import com.mibetro.domain.analytics.Analytics
import com.mibetro.domain.model.provider.Kpi
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.rest.api.KpiApiController
import com.mibetro.rest.dto.misc.HttpError

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DashboardWOsVm(
    val analytics: Analytics,
    val networkState: LiveData<NetworkState>,
    val dataStoreManager: DataStoreManager,
    val dbClientProviderController: DBClientProviderController,
    private val context: Context
) : BaseVm() {

    var kpi: Kpi? = null
    private var loadDataJob: Job? = null
    var providerId = 0

    val showOfflineEmptyState = MutableLiveData(false)
    val showContentState = MutableLiveData(true)

    /**
     * Lazy, so the controller is built on first use, after kpiApiCallback below has been
     * initialized; an eager initializer here would receive a null callback.
     */
    private val kpiApi: KpiApiController by lazy {
        KpiApiController(dataStoreManager.serverConfig, kpiApiCallback)
    }

    val state: MediatorLiveData<DashboardWOsScreenState> = MediatorLiveData<DashboardWOsScreenState>().apply {
        value = DashboardWOsScreenState.Load
        addSource(networkState) {
            when (it) {
                NetworkState.ONLINE -> {
                    // Only an error state triggers a retry; Load and DisplayData are left as they
                    // are.
                    if (state.value is DashboardWOsScreenState.Error) {
                        postValue(DashboardWOsScreenState.Load)
                        loadNetworkData()
                    }
                }
                else -> {
                    if (state.value == DashboardWOsScreenState.Load) {
                        postValue(DashboardWOsScreenState.Error())
                    }
                }
            }
        }
    }

    private val kpiApiCallback = object : KpiApiController.KpiApiCallback {
        override fun notifyError(e: HttpError) {
            // A KPI already shown, from the cache or an earlier fetch, stays on screen when a
            // refresh fails.
            if (kpi == null) {
                state.postValue(DashboardWOsScreenState.Error())
            }
        }

        override fun resultGetKPI(dtoKpi: Kpi) {
            dbClientProviderController.updateKPI(providerId, dtoKpi)
            kpi = dtoKpi
            state.postValue(DashboardWOsScreenState.DisplayData)
        }
    }

    fun loadNetworkData() {
        kpiApi.getKPI(providerId, context)
    }

    fun loadData() {
        // Cancels any earlier run so only the latest call reads the database and starts a fetch.
        loadDataJob?.cancel()
        loadDataJob = viewModelScope.launch {
            if (kpi == null) {
                kpi = dbClientProviderController.getKpi(providerId)
                if (kpi != null) {
                    state.value = DashboardWOsScreenState.DisplayData
                }
            }
            // Re-emits the current state so observers are notified even when the cache lookup
            // changed nothing.
            state.postValue(state.value)
            loadNetworkData()
        }
    }
}
