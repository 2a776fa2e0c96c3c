/*
 * Loads a provider's contacts into three lists: customers, the CRU_MEMBER and CRU_LEAD roles, and
 * partner companies. All three are read from the local database and filtered by a text query.
 * initWithProviderId or refresh asks the contacts API for id lists, and resultGetContacts stores
 * them. Then getUsersInfo and getPartnersInfo download details only for records the database
 * reports as outdated or missing. Three flags track which detail loads have finished, and
 * hasRunningNetworkCalls stays true until all three are set. Each completion or error re-reads the
 * lists using the stored providerId and filterQuery.
 */
package com.mibetro.getcrupros.ui.contacts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.mibetro.common.base.NetworkingVm
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.database.controllers.DBClientContactController
import com.mibetro.database.controllers.DBClientController
import com.mibetro.database.controllers.DBPartnerContactController
import com.mibetro.database.controllers.DBProviderController
import com.mibetro.domain.model.client.Client
import com.mibetro.domain.model.client.ClientContact
import com.mibetro.domain.model.client.ClientIdInfo
import com.mibetro.domain.model.client.ClientRoleEnum
import com.mibetro.domain.model.client.UserIdInfo
import com.mibetro.domain.model.partner.PartnerIdInfo
import com.mibetro.domain.model.partner.PartnerInviteInfo
import com.mibetro.domain.model.provider.ICompany
import com.mibetro.domain.model.provider.Provider
import com.mibetro.domain.model.provider.ProviderIdInfo
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.rest.api.ContactsApiController
import com.mibetro.rest.api.get_info.GetInfoApiController
import com.mibetro.rest.api.get_info.PagedGetInfoApiController
import com.mibetro.rest.api.get_info.factory.ClientGetInfoFactory
import com.mibetro.rest.api.get_info.factory.PartnerInvitesGetInfoFactory
import com.mibetro.rest.api.get_info.factory.ProviderGetInfoFactory
import com.mibetro.rest.dto.misc.HttpError

import java.util.TreeSet

import timber.log.Timber

class ContactsVm(private val stateHandle: SavedStateHandle, private val dbClientContactController: DBClientContactController, private val dbPartnerContactController: DBPartnerContactController, private val dbClientController: DBClientController, private val dbProviderController: DBProviderController, val networkState: LiveData<NetworkState>, private val dataStoreManager: DataStoreManager) : NetworkingVm(), ContactsApiController.ContactsApiCallback {
  var filterQuery: String? = null
    private set
  /**
   * Set when the matching detail load finishes or fails, and notifyError sets all three. Nothing
   * here resets them, so after the first load every later update posts hasRunningNetworkCalls as
   * false.
   */
  private var invitedPartnersUpToDate = false
  private var providersUpToDate = false
  private var usersUpToDate = false
  /**
   * Built on first use, so it takes the server config current at the first getContacts call.
   */
  private val contactsAPI: ContactsApiController by lazy {
    ContactsApiController(dataStoreManager.serverConfig, this)
  }
  /**
   * Stays -1 until initWithProviderId sets it; the API call and every database read and write key
   * on this value.
   */
  var providerId = -1
    private set
  private val customerDataMutable = MutableLiveData<List<ClientContact>?>()
  private val cruDataMutable = MutableLiveData<List<ClientContact>?>()
  private val subsDataMutable = MutableLiveData<List<ICompany>?>()
  val selectedTab = MutableLiveData(1)
  private val isSwipeToRefreshEnabledMutable = MutableLiveData(true)

  init {
    // Starts in the loading state; onNetworkSuccess and onNetworkError clear it only once all
    // three flags are true.
    hasRunningNetworkCalls.value = true
  }

  val customerData: LiveData<List<ClientContact>?>
    get() = customerDataMutable
  val cruData: LiveData<List<ClientContact>?>
    get() = cruDataMutable
  val subsData: LiveData<List<ICompany>?>
    get() = subsDataMutable
  val isSwipeToRefreshEnabled: LiveData<Boolean>
    get() = isSwipeToRefreshEnabledMutable

  fun filter(filterQuery: String?) {
    this.filterQuery = filterQuery
    refreshList(filterQuery)
  }

  fun initWithProviderId(providerId: Int) {
    this.providerId = providerId
    contactsAPI.getContacts(providerId)
  }

  fun refresh() {
    contactsAPI.getContacts(providerId)
  }

  private fun refreshList(q: String?) {
    // postValue lets this run from network callback threads; each role group is queried separately
    // with the same query.
    customerDataMutable.postValue(filterCustomerData(listOf(ClientRoleEnum.CUSTOMER), q))
    cruDataMutable.postValue(filterCustomerData(listOf(ClientRoleEnum.CRU_MEMBER, ClientRoleEnum.CRU_LEAD), q))
    filterSubsData(q)
  }

  fun refreshList() {
    refreshList(filterQuery)
  }

  /**
   * Named contacts come first, case-insensitively by name; unnamed ones follow, ordered by
   * dtInvited ascending. Example: "bob", "Al", and unnamed contacts invited at 5 and 3 sort as Al,
   * bob, 3, 5. A null query is passed as an empty string.
   */
  private fun filterCustomerData(roles: List<ClientRoleEnum>, q: String?): List<ClientContact>? {
    val result = dbClientContactController.getByRoles(providerId, roles, q ?: "")
    result?.sortWith(Comparator { c1: ClientContact?, c2: ClientContact? ->
      val n1 = c1!!.name.isNotEmpty()
      val n2 = c2!!.name.isNotEmpty()
      if (n1 && n2) {
        c1.name!!.compareTo(c2.name, ignoreCase = true)
      } else if (n1) {
        -1
      } else if (!n2) {
        //compare by invitation time
        (c1.dtInvited - c2.dtInvited).toInt()
      } else {
        //named contacts go first
        1
      }
    })
    Timber.d("roles=$roles, q=$q, result=${result?.size ?: 0}")
    return result
  }

  private fun filterSubsData(q: String?) {
    Timber.d(q)
    // A missing result becomes an empty list so sorting and the change check still run.
    val result = dbPartnerContactController[providerId, q ?: ""]
        ?: ArrayList()
    result.sortWith(Comparator { c1: ICompany, c2: ICompany ->
      c1.name!!.compareTo(c2.name, ignoreCase = true)
    })
    // List equality compares contents, so observers are notified only when the sorted partner list
    // actually changed.
    if (result != subsDataMutable.value) {
      subsDataMutable.postValue(result)
    }
  }

  /**
   * Redundant contacts are removed before the upsert so users absent from the response disappear.
   * Partners are deleted for the provider and reinserted. The detail fetches read the database
   * only after these writes.
   */
  override fun resultGetContacts(users: List<UserIdInfo>, partners: List<PartnerIdInfo?>) {
    dbClientContactController.deleteRedundant(users, providerId)
    dbClientContactController.insertOrUpdate(users, providerId)
    getUsersInfo(users)

    dbPartnerContactController.delete(providerId)
    dbPartnerContactController.insertOrUpdate(partners, providerId)
    getPartnersInfo(partners)
  }

  /**
   * Marks every load as finished so the spinner clears and cached lists are shown. The error is
   * reported as non-primary.
   */
  override fun notifyError(e: HttpError) {
    invitedPartnersUpToDate = true
    providersUpToDate = true
    usersUpToDate = true
    refreshList()
    onNetworkError(e, /*isPrimary*/false)
  }

  private fun getUsersInfo(ids: List<UserIdInfo>) {
    // Ordering by id drops duplicate clients. For example, users pointing to clients 7, 3 and 7
    // yield the set [3, 7].
    val clientIds = TreeSet<ClientIdInfo>({ c1, c2 -> c1.id - c2.id })
    for (curId in ids) {
      clientIds.add(curId.user!!)
    }
    val outdatedClientIds = dbClientController.getOutdatedClientIds(ArrayList<ClientIdInfo>(clientIds))
    // A null or empty result means every client is current, so no request is made and the flag is
    // set at once.
    if (outdatedClientIds?.isNotEmpty() == true) {
      PagedGetInfoApiController(ClientGetInfoFactory(dataStoreManager.serverConfig), object : GetInfoApiController.GetInfoCallback<Client> {
        override fun resultGetInfo(list: List<Client>, isLast: Boolean) {
          dbClientController.insertOrUpdate(list)
          usersUpToDate = true
          onNetworkSuccess()
        }

        override fun notifyError(e: HttpError) {
          usersUpToDate = true
          onNetworkError(e)
        }
      }).getInfo(outdatedClientIds)
    } else {
      usersUpToDate = true
      onNetworkSuccess()
    }
  }

  private fun getPartnersInfo(ids: List<PartnerIdInfo?>) {
    val providerInfos = ArrayList<ProviderIdInfo>(ids.size)
    for (curId in ids) {
      // Entries whose providerId is 0 are left out of the provider refresh.
      if (curId!!.providerId != 0) {
        providerInfos.add(ProviderIdInfo(curId.providerId, curId.dtUpdated))
      }
    }
    val outdatedProviderIds = dbProviderController.getOutdatedProviderIds(providerInfos)
    if (outdatedProviderIds?.isNotEmpty() == true) {
      PagedGetInfoApiController(ProviderGetInfoFactory(dataStoreManager.serverConfig), object : GetInfoApiController.GetInfoCallback<Provider> {
        override fun resultGetInfo(list: List<Provider>, isLast: Boolean) {
          dbProviderController.insertOrUpdate(list)
          providersUpToDate = true
          onNetworkSuccess()
        }

        override fun notifyError(e: HttpError) {
          providersUpToDate = true
          onNetworkError(e)
        }
      }).getInfo(outdatedProviderIds)
    } else {
      providersUpToDate = true
      onNetworkSuccess()
    }
    // This runs whichever branch the provider check took, so the provider and invite requests can
    // be in flight together.
    val outdatedInvitedPartnerIds = dbPartnerContactController.getMissingInvitedPartnerIds(providerId)
    if (outdatedInvitedPartnerIds?.isNotEmpty() == true) {
      PagedGetInfoApiController(PartnerInvitesGetInfoFactory(dataStoreManager.serverConfig), object : GetInfoApiController.GetInfoCallback<PartnerInviteInfo> {
        override fun resultGetInfo(list: List<PartnerInviteInfo>, isLast: Boolean) {
          dbPartnerContactController.insertOrUpdate(list)
          invitedPartnersUpToDate = true
          onNetworkSuccess()
        }

        override fun notifyError(e: HttpError) {
          invitedPartnersUpToDate = true
          onNetworkError(e)
        }
      }).getInfo(outdatedInvitedPartnerIds)
    } else {
      invitedPartnersUpToDate = true
      onNetworkSuccess()
    }
  }

  /**
   * Lists are re-read first; loading is then reported as still running while any of the three
   * flags is false.
   */
  private fun onNetworkSuccess() {
    refreshList()
    hasRunningNetworkCalls.postValue(!invitedPartnersUpToDate || !providersUpToDate || !usersUpToDate)
  }

  /**
   * Detail-load failures use the default of primary; only the contacts-list failure in notifyError
   * passes false.
   */
  private fun onNetworkError(e: HttpError, isPrimary: Boolean = true) {
    hasRunningNetworkCalls.postValue(!invitedPartnersUpToDate || !providersUpToDate || !usersUpToDate)
    navState.postValue(ContactsNavState.ResolveGeneralError(e, isPrimary))
  }

  /**
   * Posted so it can be called from any thread; observers enable or disable swipe-to-refresh with
   * it.
   */
  fun setIfCanRefresh(isEnabled: Boolean) {
    isSwipeToRefreshEnabledMutable.postValue(isEnabled)
  }
  companion object
}
