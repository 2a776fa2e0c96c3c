/*
 * Backs an invite-partner form: providerId, company name and phone come from saved state, and the
 * user adds email and message. enableInviteBtn is a MediatorLiveData fed by network state, phone
 * validity, email and company name. Each source recomputes both contact checks from the other
 * values and passes them to updateInviteBtn. invite() sends the form through a lazily built
 * AddContactsApiController with this VM as its callback. The callback either posts an API error or
 * stores the partner and posts a navigation state.
 */
package com.mibetro.getcrupros.ui.invite_partner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.mibetro.common.base.BaseVm
import com.mibetro.common.base.PhoneAwareVm
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.common.util.ipc.EmailAdapter
import com.mibetro.data.local.Prefs
import com.mibetro.database.controllers.DBPartnerContactController
import com.mibetro.domain.model.client.Client
import com.mibetro.domain.model.client.ClientRoleEnum
import com.mibetro.domain.model.partner.Partner
import com.mibetro.domain.model.partner.PartnerIdInfo
import com.mibetro.domain.phone.PhoneTextFormatter
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.rest.api.AddContactsApiController
import com.mibetro.rest.api.AddContactsApiController.AddContactsApiCallback
import com.mibetro.rest.dto.misc.HttpError

import timber.log.Timber

class InvitePartnerVm(
    private val networkState: LiveData<NetworkState>,
    prefs: Prefs,
    phoneTextFormatter: PhoneTextFormatter,
    savedStateHandle: SavedStateHandle,
    private val dataStoreManager: DataStoreManager,
    private val dbPartnerContactController: DBPartnerContactController
) : PhoneAwareVm(prefs, phoneTextFormatter, savedStateHandle), AddContactsApiCallback {

    /**
     * Built on the first invite() call, once dataStoreManager can supply its server config.
     */
    private val contactsApi by lazy { AddContactsApiController(dataStoreManager.serverConfig, this) }

    val enableInviteBtn = MediatorLiveData<Boolean>()
    /**
     * Throws IllegalStateException when the screen is opened without a providerId argument, so the
     * VM is never built without one.
     */
    private val providerId: Int = checkNotNull(savedStateHandle.get<Int>("providerId"))
    /**
     * May start as null when no company name was passed; updateInviteBtn then counts its length as
     * 0.
     */
    val companyName = MutableLiveData<String>(savedStateHandle.get("companyName"))
    val email = MutableLiveData<String>()
    val message = MutableLiveData<String>()

    init {
        savedStateHandle.get<String>("phoneNumber")?.let {
            // The country ISO is derived from the same saved phone string, so the phone formatter
            // and validity check see a matching country.
            countryIso.postValue(phoneTextFormatter.getCountryIso(it))
        }
        phoneNumber.postValue(savedStateHandle.get("phoneNumber"))

        // An empty phone is accepted when an email is given, and an empty email when a phone is given.
        enableInviteBtn.addSource(networkState) { state ->
            val isPhoneOk = (phoneNumber.value.isNullOrEmpty() && !email.value.isNullOrBlank())
                || isPhoneValid.value ?: false
            val isEmailOk = (email.value.isNullOrEmpty() && !phoneNumber.value.isNullOrBlank())
                || EmailAdapter.isEmailValid(email.value ?: "")

            updateInviteBtn(state, isPhoneOk, isEmailOk, companyName.value)
        }
        enableInviteBtn.addSource(isPhoneValid) { isOk ->
            val state = networkState.value
            // Uses the value just emitted by isPhoneValid, where null counts as not valid.
            val isPhoneOk = (phoneNumber.value.isNullOrEmpty() && !email.value.isNullOrBlank()) || isOk == true
            val isEmailOk = (email.value.isNullOrEmpty() && !phoneNumber.value.isNullOrBlank())
                || EmailAdapter.isEmailValid(email.value ?: "")

            updateInviteBtn(state, isPhoneOk, isEmailOk, companyName.value)
        }
        enableInviteBtn.addSource(email) { emailText ->
            val state = networkState.value
            // Reads the emitted text instead of email.value so the check uses the text that
            // triggered this update.
            val isPhoneOk = (phoneNumber.value.isNullOrEmpty() && !emailText.isNullOrBlank())
                || isPhoneValid.value ?: false
            val isEmailOk = (emailText.isNullOrEmpty() && !phoneNumber.value.isNullOrBlank())
                || EmailAdapter.isEmailValid(emailText ?: "")

            updateInviteBtn(state, isPhoneOk, isEmailOk, companyName.value)
        }
        enableInviteBtn.addSource(companyName) { companyNameText ->
            val state = networkState.value
            val isPhoneOk = (phoneNumber.value.isNullOrEmpty() && !email.value.isNullOrBlank())
                || isPhoneValid.value ?: false
            val isEmailOk = (email.value.isNullOrEmpty() && !phoneNumber.value.isNullOrBlank())
                || EmailAdapter.isEmailValid(email.value ?: "")

            updateInviteBtn(state, isPhoneOk, isEmailOk, companyNameText)
        }
    }

    fun invite() {
        // setValue, so invite() must be called on the main thread; the flag stays true until a
        // callback clears it.
        hasRunningNetworkCalls.value = true
        // Null fields are sent as empty strings, so the API always receives all five values.
        contactsApi.invitePartner(
            providerId,
            companyName.value ?: "",
            phoneNumber.value ?: "",
            email.value ?: "",
            message.value ?: ""
        )
    }

    private fun updateInviteBtn(
        state: NetworkState?,
        isPhoneOk: Boolean,
        isEmailOk: Boolean,
        companyName: String?
    ) {
        Timber.d("networkState=$state, isPhoneOk=$isPhoneOk, isEmailOk=$isEmailOk, companyName=$companyName")
        // Example: online, company " A " trims to length 1 and keeps the button off; "AB" enables
        // it if either contact check passes. A null or offline state always disables it.
        val enabled = state == NetworkState.ONLINE && (companyName?.trim()?.length ?: 0) > 1 && (isPhoneOk || isEmailOk)
        enableInviteBtn.postValue(enabled)
    }

    override fun notifyError(error: HttpError?) {
        // A null error only clears the busy flag and posts no navigation.
        hasRunningNetworkCalls.value = false
        error?.let { e ->
            navState.postValue(BaseVm.NavState.ApiError(e.apiCall, e.internalCode))
        }
    }

    override fun resultSearchByPhoneAndName(
        listPartners: MutableList<Partner>?,
        providerId: Int?,
        providerType: Int?,
        estimateNumber: Int
    ) {
        TODO("Not yet implemented")
    }

    override fun resultInviteCustomer(clientResponse: Client?) {
        TODO("Not yet implemented")
    }

    override fun resultInvitePro(clientResponse: Client?, clientRoleEnum: ClientRoleEnum?) {
        TODO("Not yet implemented")
    }

    override fun resultConnectPartner(partnerIdInfo: PartnerIdInfo?, partnerStatus: Int?) {
        TODO("Not yet implemented")
    }

    override fun resultInvitePartner(partnerIdInfo: PartnerIdInfo?) {
        // postValue can be called off the main thread, unlike the setValue used in invite().
        hasRunningNetworkCalls.postValue(false)
        // The single partnerIdInfo, null included, is wrapped in a list and stored under this
        // providerId before the screen navigates on.
        dbPartnerContactController.insertOrUpdate(listOf(partnerIdInfo), providerId)
        navState.postValue(BaseVm.NavState.OnResultInvitePartner)
    }


}
