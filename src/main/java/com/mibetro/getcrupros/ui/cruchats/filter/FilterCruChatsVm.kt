/*
 * Holds one provider's filtering state for the chat filter screen and merges it with filter
 * definitions fetched from the server. init must run first. It sets the provider id and takes the
 * given Filtering, or falls back to the one stored in the database. loadNetworkData asks the API
 * controller for the filters, and the controller reports back through this object's callbacks.
 * resultGetFilters fills date options, merges the server options into the local filtering, then
 * tidies the info and posts FilteringUpdated. saveFiltering persists the filtering and posts
 * FilteringSaved, while errors post an ApiError state.
 */
package com.mibetro.getcrupros.ui.cruchats.filter

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.mibetro.common.base.BaseVm
import com.mibetro.common.base.NetworkingVm
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.database.controllers.DBClientProviderController
import com.mibetro.domain.analytics.Analytics
import com.mibetro.domain.model.filtering.FilterRequest
import com.mibetro.domain.model.filtering.FilterTypeEnum
import com.mibetro.domain.model.filtering.Filtering
import com.mibetro.domain.model.filtering.FilteringInfo
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.rest.api.CruChatFilteringApiController
import com.mibetro.rest.dto.misc.HttpError
import kotlinx.coroutines.launch
import timber.log.Timber

class FilterCruChatsVm constructor(
  val networkState: LiveData<NetworkState>,
  private val dataStoreManager: DataStoreManager,
  private val dbClientProviderController: DBClientProviderController,
  private val analytics: Analytics,
  private val context: Context
) : NetworkingVm(), CruChatFilteringApiController.CruChatFilteringApiCallback {


  /**
   * Created on first use, with this object registered as the callback receiver.
   */
  private val filteringApi: CruChatFilteringApiController by lazy {
    CruChatFilteringApiController(
      dataStoreManager.serverConfig,
      this
    )
  }

  var filtering: Filtering? = null
    private set

  /**
   * Cached server result. While it is non-null, loadNetworkData sends no request.
   */
  private var filteringInfo: FilteringInfo? = null

  var providerId: Int = 0
    private set

  private var autoSaveAfterMerge: Boolean = true

  fun init(providerId: Int, filtering: Filtering?, autoSaveAfterMerge: Boolean) {
    this.providerId = providerId
    this.autoSaveAfterMerge = autoSaveAfterMerge
    this.filtering = filtering ?: dbClientProviderController.getFiltering(providerId)
  }

  fun loadNetworkData() {
    // Sends at most one request per cached result. reloadDataAfterFilterChanged clears the cache
    // to force another.
    if (filteringInfo == null) {
      hasRunningNetworkCalls.value = true
      filteringApi.getFilters(providerId)
    }
  }

  fun reloadDataAfterFilterChanged() {
    filteringInfo = null
    // Drops the filter stored under the TYPE id before the refetch merges fresh options.
    filtering?.removeFilter(FilterRequest.IDS.TYPE.value)
    loadNetworkData()
  }

  private fun updateDateOptions(info: FilteringInfo) {
    info.filters?.filter { it.type == FilterTypeEnum.DATE_FILTER }?.forEach {
      it.generateDateOptions(context)
    }
  }

  private fun mergeFilter(info: FilteringInfo) {
    // Both merges are computed before the check, so neither is skipped. With no filtering, each
    // one defaults to true.
    val mergeResult1 = filtering?.mergeWithSortingOptions(info.sortingOptions) ?: true
    val mergeResult2 = filtering?.mergeWithFilteringOptions(info.filters) ?: true
    if (mergeResult1 || mergeResult2) {
      // Persists only when autoSaveAfterMerge was left true in init and either merge returned
      // true.
      if (autoSaveAfterMerge) {
        dbClientProviderController.updateFiltering(providerId, filtering)
      }
    }
  }

  override fun notifyError(error: HttpError) {
    // postValue lets these callbacks update LiveData from any thread.
    hasRunningNetworkCalls.postValue(false)
    navState.postValue(BaseVm.NavState.ApiError(error))
  }

  override fun resultGetFilters(filteringInfo: FilteringInfo) {
    hasRunningNetworkCalls.postValue(false)
    Timber.i("resultGetFilters: %s", filteringInfo)
    // Date options are generated and the merge runs on the raw server info. Only after that are
    // tree filters transformed and filters without options removed.
    updateDateOptions(filteringInfo)
    mergeFilter(filteringInfo)
    filteringInfo.transformTreeFilters()
    filteringInfo.removeFiltersWithoutOptions()
    this.filteringInfo = filteringInfo
    navState.postValue(FilteringUpdated(filteringInfo, filtering))
  }

  fun saveFiltering() {
    viewModelScope.launch {
      // Clears the text filter so it is not persisted.
      filtering?.filterText = ""
      dbClientProviderController.updateFiltering(providerId, filtering)
      // Reports an empty filter when there is no filtering at all.
      analytics.trackCruChatsFilter(isEmpty = filtering?.hasNoOption() ?: true)
      navState.postValue(FilteringSaved(filtering))
    }
  }

  class FilteringUpdated(val filteringInfo: FilteringInfo, val filtering: Filtering?) :
    BaseVm.NavState()

  class FilteringSaved(val filtering: Filtering?) : BaseVm.NavState()

}
