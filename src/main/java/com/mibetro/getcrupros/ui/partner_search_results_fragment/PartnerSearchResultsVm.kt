/*
 * Holds the paged results of a partner search by provider, name and phone, which are fetched
 * through AddContactsApiController. The controller calls back into this view model. The search
 * starts in init, and searchMore asks for further pages of pageSizeSearch items. Each result
 * callback removes the current provider from the page, appends the page to searchResultsList,
 * publishes that list through searchResults and advances the page counter. showFirstLayout is true
 * while any results exist. hasRunningNetworkCalls is set to true at start and cleared by the first
 * page, by errors or by a refused searchMore.
 */
package com.mibetro.getcrupros.ui.partner_search_results_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.mibetro.common.base.BaseVm
import com.mibetro.common.base.NetworkingVm
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.domain.model.client.Client
import com.mibetro.domain.model.client.ClientRoleEnum
import com.mibetro.domain.model.partner.Partner
import com.mibetro.domain.model.partner.PartnerIdInfo
import com.mibetro.domain.model.provider.ICompany
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.rest.api.AddContactsApiController
import com.mibetro.rest.dto.misc.HttpError

class PartnerSearchResultsVm(
    private val networkState: LiveData<NetworkState>,
    private val dataStoreManager: DataStoreManager,
    private val stateHandle: SavedStateHandle
) : NetworkingVm(), AddContactsApiController.AddContactsApiCallback {

    private var searchedPagesNumber = 0
    private val pageSizeSearch = 20
    /**
     * A value of -1 means no page has arrived yet; the first callback replaces it with the
     * server's total.
     */
    private var totalSearchResultsCount = -1
    private var searchResultsList = ArrayList<ICompany>()
    val searchResults = MutableLiveData<List<ICompany>>()
    val showFirstLayout = MediatorLiveData<Boolean>()

    /**
     * Casting through Number accepts any numeric type stored under the key; a missing key throws.
     */
    val providerId : Int = (stateHandle.get<Any>("providerId")!! as Number).toInt()
    val name : String? = stateHandle.get<String>("name")
    val phone : String? = stateHandle.get<String>("phone")

    private val contactsApi by lazy { AddContactsApiController(dataStoreManager.serverConfig, this) }

    init {
        hasRunningNetworkCalls.value = true
        showFirstLayout.addSource(searchResults) {
            showFirstLayout.value = searchResults.value?.size ?: 0 > 0
        }
        runSearch()
    }

    private fun runSearch() {
        // The offset is the number of pages already loaded times 20, for example 40 after two
        // pages. Nothing is sent unless the state is ONLINE.
        if(networkState.value == NetworkState.ONLINE) contactsApi.searchByPhoneAndName(providerId, name, phone, searchedPagesNumber * pageSizeSearch, pageSizeSearch)
    }

    fun searchMore() {
        // For example, with a total of 44 and two pages loaded, 44 > 40 holds, so a third page is
        // fetched. After three pages, 44 > 60 fails.
        if(totalSearchResultsCount > searchedPagesNumber * pageSizeSearch && hasRunningNetworkCalls.value == false){
            runSearch()
        } else {
            hasRunningNetworkCalls.postValue(false)
        }
    }

    /**
     * Removes every entry whose id equals providerId from the list in place and reports whether
     * any entry was removed. A null list returns false.
     */
    private fun excludeProvider(list : MutableList<Partner>?, providerId : Int) : Boolean {
        var result = false
        if(list==null){
            return result
        }

        val iterator = list.listIterator()
        while (iterator.hasNext()){
            val partner = iterator.next()
            if(partner.id == providerId) {
                result = true
                iterator.remove()
            }
        }
        return result
    }

    override fun notifyError(e: HttpError?) {
        hasRunningNetworkCalls.postValue(false)
        // An ApiError navigation state is posted only when an error object is given.
        e?.let { navState.postValue(BaseVm.NavState.ApiError(e.apiCall, e.internalCode)) }
    }

    override fun resultSearchByPhoneAndName(
        list: MutableList<Partner>?,
        currentOffset: Int?,
        currentLimit: Int?,
        totalCount: Int
    ) {
        //the result this is array of partners, but logically in this App it's array of Providers

        val providerExcluded = excludeProvider(list, providerId)

        if(totalSearchResultsCount<0){
            // The provider's own entry is subtracted, so a totalCount of 45 becomes 44 when the
            // provider appeared in this page.
            totalSearchResultsCount = if(providerExcluded) totalCount-1 else totalCount
            searchResultsList.addAll(list!!)
            searchResults.postValue(searchResultsList)
            hasRunningNetworkCalls.postValue(false)
        } else {
            if(providerExcluded) totalSearchResultsCount--
            searchResultsList.addAll(list!!.filter { !searchResultsList.contains(it) })
            searchResults.postValue(searchResultsList)
        }

        searchedPagesNumber++
    }

    override fun resultInvitePro(client: Client?, clientRole: ClientRoleEnum?) {
        TODO("Not yet implemented")
    }
    override fun resultInviteCustomer(client: Client?) {
        TODO("Not yet implemented")
    }
    override fun resultConnectPartner(info: PartnerIdInfo?, partnerProviderId: Int?) {
        TODO("Not yet implemented")
    }
    override fun resultInvitePartner(info: PartnerIdInfo?) {
        TODO("Not yet implemented")
    }
}
