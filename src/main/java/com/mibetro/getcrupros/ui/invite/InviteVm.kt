/*
 * Backs an invite screen for one linked provider. It reads the provider id from saved state, loads
 * that provider, and builds an E.164 phone number from the typed number and the chosen country.
 * Mediator LiveData combine the phone, country, company name and network state into the enabled
 * flags of the invite and search buttons. Invite actions call AddContactsApiController, which
 * reports back through the callback methods implemented here. Those callbacks store the client and
 * its contact locally, then post a navigation state. Search and country picking only post
 * navigation states that carry the current inputs.
 */
package com.mibetro.getcrupros.ui.invite

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.mibetro.common.base.NetworkingVm
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.common.util.DateTimeUtil
import com.mibetro.data.local.Prefs
import com.mibetro.database.controllers.DBClientContactController
import com.mibetro.database.controllers.DBClientController
import com.mibetro.database.controllers.DBClientProviderController
import com.mibetro.domain.analytics.Analytics
import com.mibetro.domain.model.client.Client
import com.mibetro.domain.model.client.ClientRoleEnum
import com.mibetro.domain.model.client.UserIdInfo
import com.mibetro.domain.model.partner.Partner
import com.mibetro.domain.model.partner.PartnerIdInfo
import com.mibetro.domain.model.provider.LinkedProvider
import com.mibetro.domain.phone.PhoneTextFormatter
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.getcrupros.R
import com.mibetro.rest.api.AddContactsApiController
import com.mibetro.rest.dto.misc.HttpError
import timber.log.Timber
import java.util.NoSuchElementException

/**
 * Implements the AddContactsApiController callback, so results of this class's own invite calls
 * land here; the partner-related callbacks are left empty.
 */
class InviteVm(
    private val networkState: LiveData<NetworkState?>,
    private val dbClientController: DBClientController,
    private val dbClientContactController: DBClientContactController,
    private val dbClientProviderController: DBClientProviderController,
    private val analytics: Analytics,
    private val prefs: Prefs,
    private val phoneTextFormatter: PhoneTextFormatter,
    private val stateHandle: SavedStateHandle,
    private val dataStoreManager: DataStoreManager
): NetworkingVm(),
    AddContactsApiController.AddContactsApiCallback{

    /**
     * Passes this as the callback, so responses arrive in resultInviteCustomer, resultInvitePro or
     * notifyError.
     */
    private val addContactsApiController = AddContactsApiController(dataStoreManager.serverConfig, this)

    /**
     * Required navigation argument: the !! throws if it is absent from saved state, and init also
     * rejects zero or negative ids.
     */
    private val providerId: Int = stateHandle.get<Int>("providerId")!!
    /**
     * Looked up once at construction; a null result sends the screen to NoLinkedProvider and
     * leaves every mediator without sources.
     */
    private val linkedProviderRaw = dbClientProviderController[providerId]
    val linkedProvider = MutableLiveData(linkedProviderRaw)

    val phoneNumber = MutableLiveData<String>()
    val inviteMessage = MutableLiveData<String>()
    val isCruLead = MutableLiveData(false)

    val companyName = MutableLiveData<String>()

    val inviteButtonEnabled = MediatorLiveData<Boolean>()
    val searchButtonEnabled = MediatorLiveData<Boolean>()

    /**
     * Backed by SavedStateHandle so the chosen country survives recreation; the prefs value is
     * used only when nothing is saved under the key.
     */
    val countryIso = stateHandle.getLiveData(KEY_COUNTRY_ISO, prefs.currentCountryIso)

    //e164 is phoneNumber in E.164 format.
    private val phoneE164 = MediatorLiveData<String>()

    init{
        if(providerId <= 0){
            throw NoSuchElementException("Provider is not set")
        }
        // With no provider, no sources are wired, so both button flags stay null rather than
        // false.
        if(linkedProviderRaw == null){
            navState.postValue(InviteNavState.NoLinkedProvider)
        } else {

            // phoneE164 is rebuilt whenever either the raw number or the country changes, because
            // the same digits format differently per country.
            phoneE164.addSource(countryIso){ generatePhoneE164(phoneNumber.value, it) }
            phoneE164.addSource(phoneNumber){ generatePhoneE164(it, countryIso.value) }

            // Each of the four sources recomputes from the new value of its own source plus the
            // current values of the others, so a change to any input re-evaluates the flag.
            searchButtonEnabled.addSource(companyName) { it ->
                updateSearchButtonAvailability(it, phoneE164.value, countryIso.value, networkState.value)
            }

            searchButtonEnabled.addSource(phoneE164) { it ->
                updateSearchButtonAvailability(companyName.value, it, countryIso.value, networkState.value)
            }

            searchButtonEnabled.addSource(countryIso) { it ->
                updateSearchButtonAvailability(companyName.value, phoneE164.value, it, networkState.value)
            }

            searchButtonEnabled.addSource(networkState) { it ->
                updateSearchButtonAvailability(companyName.value, phoneE164.value, countryIso.value, it)
            }

            // The invite button listens to phoneE164 rather than phoneNumber, so it reacts after
            // the formatted value has been posted.
            inviteButtonEnabled.addSource(networkState) { it ->
                updateInviteButtonAvailability(phoneNumber.value, it, countryIso.value)
            }

            inviteButtonEnabled.addSource(countryIso) { it ->
                updateInviteButtonAvailability(phoneNumber.value, networkState.value, it)
            }

            inviteButtonEnabled.addSource(phoneE164) { it ->
                updateInviteButtonAvailability(it, networkState.value, countryIso.value)
            }
        }
    }

    /**
     * When either input is null nothing is posted, so phoneE164 keeps its previous value rather
     * than being cleared.
     */
    private fun generatePhoneE164(rawPhone: String?, cCode: String?){
        if(rawPhone != null && cCode != null){
            val e164 = phoneTextFormatter.toE164Format(rawPhone.trim(), cCode)
            Timber.d("e164=${e164}")
            phoneE164.postValue(e164)
        }else{
            Timber.d("Could not process phoneNumber=${rawPhone}, countryIso=${cCode}")
        }
    }

    /**
     * Enabled only when online and the number is valid for the country. Any null input posts
     * nothing and leaves the previous flag in place.
     */
    private fun updateInviteButtonAvailability(rawPhone: String?, networkState: NetworkState?, cCode: String?){
        if(rawPhone != null && networkState != null && cCode != null){
            val phoneValidForCountry = phoneTextFormatter.isNumberValidForCountry(rawPhone, cCode)
            val online = networkState == NetworkState.ONLINE
            val enabled = online && phoneValidForCountry
            Timber.d("enabled=${enabled}")
            inviteButtonEnabled.postValue(enabled)
        }else{
            Timber.d("Could not process e164=${rawPhone}, networkState=${networkState}, countryIso=${cCode}")
        }
    }

    private fun updateSearchButtonAvailability(
        companyName: String?,
        e164: String?,
        countryIso: String?,
        networkState: NetworkState?
    ){
        Timber.d("companyName=${companyName}, e164=${e164}, countryIso=${countryIso}, networkState=${networkState}")

        val isOnline = networkState == NetworkState.ONLINE
        // The name counts only with at least two characters after trimming: " A " gives false and
        // "AB" gives true.
        val hasWantedName = companyName?.trim()?.let { it.length > 1 } ?: false
        val hasNoWantedPhone = e164.isNullOrEmpty()
        val phoneExpectedAndPresent = (e164 != null && countryIso != null
                && phoneTextFormatter.isNumberValidForCountry(e164, countryIso))
        // Search is allowed when online and either the phone is valid, or a usable name is given
        // with no phone at all. For example, "Acme" with a null e164 enables search, while "Acme"
        // with a non-empty but invalid e164 does not.
        val enabled = isOnline && (phoneExpectedAndPresent || (hasWantedName && hasNoWantedPhone))

        Timber.d("enabled=${enabled}")
        searchButtonEnabled.postValue(enabled)
    }

    /**
     * Sends the invite using the last posted E.164 value and returns silently if none has been
     * produced yet.
     */
    fun inviteCustomer(){
        val currentE164: String? = phoneE164.value
        if(currentE164 == null) {
            Timber.d("Cannot proceed w currentE164=${currentE164}")
            return
        }

        // Set synchronously with value to block a second tap; any later change in one of the
        // mediator's sources can re-enable it.
        inviteButtonEnabled.value = false
        safeNetworkCallTemporary {
            // A missing message is sent as an empty string.
            val invMessage = inviteMessage.value?.trim() ?: ""
            Timber.d("providerId=${providerId}, currentE164=${currentE164}, inviteMessage=${invMessage}")
            addContactsApiController.inviteCustomer(providerId, currentE164, invMessage)
            analytics.trackInviteAction(ANALYTICS_ACTION_CUSTOMER)
        }
    }

    fun invitePro(){
        val currentE164 = phoneE164.value
        if(currentE164 == null) {
            Timber.d("Cannot proceed w currentE164=${currentE164}")
            return
        }

        inviteButtonEnabled.value = false
        safeNetworkCallTemporary {
            val invMessage = inviteMessage.value?.trim() ?: ""
            // The role follows the CruLead toggle and falls back to member when the toggle is
            // unset; the analytics label below reads the toggle again.
            val role = getRole(isCruLead.value ?: false)
            Timber.d("providerId=${providerId}, currentE164=${currentE164}, role=${role}, inviteMessage=${invMessage}")
            addContactsApiController.invitePro(providerId, currentE164, role, invMessage)
            analytics.trackInviteAction(if(isCruLead.value == true){
                ANALYTICS_ACTION_CRULEAD
            }else{
                ANALYTICS_ACTION_MEMBER
            })
        }
    }

    /**
     * Passes the phone into the search state only when it is valid for the current country,
     * otherwise null; the trimmed company name is always passed.
     */
    fun searchSubs(){
        val e164 = phoneE164.value
        val currCode = countryIso.value
        val e164ValidForCountry = (e164 != null
                && currCode != null
                && phoneTextFormatter.isNumberValidForCountry(e164, currCode))

        val e164Param = if(e164ValidForCountry) phoneE164.value else null

        navState.postValue(
            InviteNavState.SearchSubs(
            providerId = providerId,
            companyName = companyName.value?.trim() ?: "",
            phone = e164Param
        ))
    }

    fun selectPhoneCountry(){
        // Does nothing when no country is set, because return is evaluated inside the argument.
        navState.postValue(InviteNavState.SelectPhoneCountry(countryIso.value ?: return))
    }

    private fun getRole(cruLead: Boolean): ClientRoleEnum{
        return if(cruLead){
            ClientRoleEnum.CRU_LEAD
        }else{
            ClientRoleEnum.CRU_MEMBER
        }
    }

    /**
     * Clears the busy flag, then stores the client and links it to this provider as a CUSTOMER.
     * The timestamp is in epoch seconds, the current milliseconds divided by 1000. Finally it
     * posts the success state.
     */
    override fun resultInviteCustomer(client: Client) {
        hasRunningNetworkCalls.postValue(false)
        dbClientController.insertOrUpdate(listOf(client))
        dbClientContactController.insertOrUpdate(listOf(
            UserIdInfo(
                client,
                ClientRoleEnum.CUSTOMER,
                DateTimeUtil.now().time.div(1000L)
            )),
            providerId
        )
        navState.postValue(
            InviteNavState.InviteSuccess(
            stringRes = R.string.invite_alert_customer_success_text
        ))
    }

    /**
     * The locally stored role comes from the current toggle, not from the clientRoleEnum argument,
     * so flipping the toggle after sending changes what is saved.
     */
    override fun resultInvitePro(client: Client, clientRoleEnum: ClientRoleEnum) {
        hasRunningNetworkCalls.postValue(false)
        dbClientController.insertOrUpdate(listOf(client))
        dbClientContactController.insertOrUpdate(listOf(
            UserIdInfo(
                client,
                if(isCruLead.value == true) ClientRoleEnum.CRU_LEAD else ClientRoleEnum.CRU_MEMBER,
                DateTimeUtil.now().time.div(1000L)
            )),
            providerId
        )
        navState.postValue(
            InviteNavState.InviteSuccess(
                stringRes = R.string.invite_alert_cru_success_text
            ))

    }

    /**
     * Only clears the busy flag; the invite button stays disabled until one of its mediator's
     * sources changes.
     */
    override fun notifyError(error: HttpError) {
        hasRunningNetworkCalls.postValue(false)
    }

    /**
     * Uses postValue, so the cleared values arrive asynchronously and then reach phoneE164 and the
     * button mediators through their sources.
     */
    fun clearDataWhenSwitchingTabs(){
        phoneNumber.postValue("")
        inviteMessage.postValue("")
    }

    /**
     * Partner invite, connect and search callbacks are not used by this screen and do nothing.
     */
    override fun resultInvitePartner(partnerIdInfo: PartnerIdInfo){}
    override fun resultConnectPartner(partnerIdInfo: PartnerIdInfo, providerId: Int?) {}
    override fun resultSearchByPhoneAndName(
        subs: List<Partner>,
        clientId: Int?,
        providerId: Int?,
        totalSubs: Int
    ) {}

    companion object{
        /**
         * Saved-state key for the selected country.
         */
        private const val KEY_COUNTRY_ISO = "key_country_iso"
        /**
         * Labels passed to trackInviteAction, one per invite type.
         */
        private const val ANALYTICS_ACTION_CUSTOMER = "customer"
        private const val ANALYTICS_ACTION_CRULEAD = "cruLead"
        private const val ANALYTICS_ACTION_MEMBER = "cruMember"
    }
}
