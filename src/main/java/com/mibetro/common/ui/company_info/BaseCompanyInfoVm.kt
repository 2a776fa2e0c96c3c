/*
 * Backs the company-info screen with the company kept in SavedStateHandle under "company" and the
 * owner id kept under "providerId". Whenever the company changes, the services text and the
 * invitation date are rebuilt from the local database. Extended provider info is fetched once at
 * creation, and invite sends a connect-partner request. Both API controllers report back through
 * the callback methods below. Each callback clears hasRunningNetworkCalls and publishes its data
 * or a NavState, such as ApiError or OnCompanyInfoAction, for the fragment to handle.
 */
package com.mibetro.common.ui.company_info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.mibetro.common.base.BaseVm.NavState
import com.mibetro.common.base.NetworkingVm
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.database.controllers.DBPartnerContactController
import com.mibetro.database.controllers.DBProviderController
import com.mibetro.database.controllers.DBTradeController
import com.mibetro.domain.analytics.Analytics
import com.mibetro.domain.model.client.Client
import com.mibetro.domain.model.client.ClientRoleEnum
import com.mibetro.domain.model.partner.Partner
import com.mibetro.domain.model.partner.PartnerIdInfo
import com.mibetro.domain.model.provider.ConnectionStatusEnum
import com.mibetro.domain.model.provider.ICompany
import com.mibetro.domain.model.provider.ProviderExtInfo
import com.mibetro.domain.phone.PhoneTextFormatter
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.domain.usecase.DialUseCase
import com.mibetro.rest.api.AddContactsApiController
import com.mibetro.rest.api.ProviderExtInfoApiController
import com.mibetro.rest.dto.misc.HttpError
import timber.log.Timber

class BaseCompanyInfoVm(
        val networkState: LiveData<NetworkState>,
        val phoneTextFormatter: PhoneTextFormatter,
        private val dialUseCase: DialUseCase,
        private val dataStoreManager: DataStoreManager,
        private val dbTradeController: DBTradeController,
        private val stateHandle: SavedStateHandle,
        private val analytics: Analytics,
        private val dbPartnerContactController: DBPartnerContactController,
        private val dbProviderController: DBProviderController
) : NetworkingVm() , ProviderExtInfoApiController.ProviderExtInfoApiCallback, AddContactsApiController.AddContactsApiCallback {

    private val providerExtInfoApiController = ProviderExtInfoApiController(dataStoreManager.serverConfig, this)
    private val addContactsApiController = AddContactsApiController(dataStoreManager.serverConfig, this)

    val providerInfoExtended = MutableLiveData<ProviderExtInfo>()
    val company = stateHandle.getLiveData<ICompany>("company")
    /**
     * The "providerId" entry must be in the saved state before creation, because a missing entry
     * makes the constructor throw.
     */
    private val providerId = stateHandle.get<Int>("providerId")!!
    /**
     * As with any MediatorLiveData, the company source feeds this value only while the mediator
     * has an active observer.
     */
    val services = MediatorLiveData<String>()
    val invitationDate = MediatorLiveData<Long>()

    init {
        services.apply {
            addSource(company) {
                // Trade names for the company's tradeIds are joined with commas, so trades
                // "Plumbing" and "Heating" give "Plumbing,Heating". If the controller returns
                // null, the value becomes null.
                value = dbTradeController.get(it.tradeIds)?.joinToString(",") { trade -> trade.name }
            }
        }

        invitationDate.apply {
            addSource(company) {
                // The date is set only when an invitation record exists for this owner and
                // company. Otherwise the previous value stays.
                dbPartnerContactController.getInvitedPartner(providerId, it.id)?.run {
                    invitationDate.value = this.dtInvited
                }
            }
        }

        // This runs once. If the company is unset or the network is not ONLINE at creation, this
        // class makes no request and never retries.
        loadExtInfo()
    }

    private fun loadExtInfo() {
        company.value?.run {
            val id = this.id
            // The state is compared by identity against the ONLINE constant.
            if (networkState.value === NetworkState.ONLINE) {
                providerExtInfoApiController.getExtInfo(listOf(id))
            }
        }
    }

    fun dial() {
        // With no company or no phone, this returns without dialing.
        dialUseCase.dialProviderInfo(company.value?.phone ?: return)
    }

    /**
     * Invite fails fast when no company is set. The loading flag is raised before the request and
     * is cleared in resultConnectPartner or notifyError.
     */
    fun invite() {
        val id = company.value?.id
                ?: throw IllegalArgumentException("Company id could not be null")
        hasRunningNetworkCalls.value = true
        Timber.e("inviteeId " + id + " ownerProviderId " + providerId)
        addContactsApiController.connectPartner(providerId, id)
        analytics.trackInviteAction("sub")
    }

    /**
     * The extended-info email wins over the company email. If both are null, no state is posted.
     */
    fun sendEmail() { navState.postValue(NavState.SendEmail(providerInfoExtended.value?.email
            ?: company.value?.email ?: return)) }

    /**
     * postValue lets this run on any thread. A null error clears the loading flag but posts no
     * ApiError.
     */
    override fun notifyError(errorFromServer: HttpError?) {
        hasRunningNetworkCalls.postValue(false)
        errorFromServer ?: return
        navState.postValue(NavState.ApiError(errorFromServer.apiCall, errorFromServer.internalCode))
    }

    override fun resultInviteCustomer(customer: Client?) {
        TODO("Not yet implemented")
    }

    override fun resultInvitePro(client: Client?, role: ClientRoleEnum?) {
        TODO("Not yet implemented")
    }

    override fun resultInvitePartner(inviteInfo: PartnerIdInfo?) {
        TODO("Not yet implemented")
    }

    /**
     * Only the first provider is used, because a single id was requested. An empty or null list
     * leaves the previous info unchanged.
     */
    override fun resultGetExtInfo(providers: List<ProviderExtInfo>?) {
        hasRunningNetworkCalls.postValue(false)
        if (providers?.isNotEmpty() == true) {
            providerInfoExtended.postValue(providers[0])
        }
    }

    /**
     * A null inviteId means the partner connected directly (CONNECTED), and any other value means
     * INVITED. The local status and database change only when inviteeId matches the shown company.
     * OnCompanyInfoAction is posted whenever inviteInfo is non-null, match or not.
     */
    override fun resultConnectPartner(inviteInfo: PartnerIdInfo?, inviteeId: Int?) {
        hasRunningNetworkCalls.postValue(false)
        val company = this.company.value ?: return
        inviteInfo?.let { invInfo ->
            val state = if (invInfo.inviteId == null) ConnectionStatusEnum.CONNECTED else ConnectionStatusEnum.INVITED
            if (inviteeId != null && company.id == inviteeId) {
                (company as Partner).setConnectionState(state)
                // The invite record and the provider row are both saved so that later database
                // reads, such as the invitation date, see the new state.
                dbPartnerContactController.insertOrUpdate(listOf(invInfo), providerId)
                dbProviderController.insertOrUpdate(company)
            }
            navState.postValue(NavState.OnCompanyInfoAction)
        }
    }

    override fun resultSearchByPhoneAndName(
        partnerList: MutableList<Partner>?,
        clientId: Int?,
        clientRole: Int?,
        providerId: Int
    ) {
        TODO("Not yet implemented")
    }

}
