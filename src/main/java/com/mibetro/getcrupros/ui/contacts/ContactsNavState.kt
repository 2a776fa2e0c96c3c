/*
 * Navigation states for the contacts screen; ResolveGeneralError carries an HttpError and a flag
 * saying whether to refresh the list.
 */
package com.mibetro.getcrupros.ui.contacts

import com.mibetro.common.base.BaseVm
import com.mibetro.rest.dto.misc.HttpError

sealed class ContactsNavState : BaseVm.NavState() {
  class ResolveGeneralError(val error: HttpError, val shouldRefreshList: Boolean) : ContactsNavState()
}
