/*
 * Lists the navigation events the invite view model can post, each carrying what InviteFragment
 * needs: a country ISO, a message resource, or partner search details.
 */
package com.mibetro.getcrupros.ui.invite

import androidx.annotation.StringRes
import com.mibetro.common.base.BaseVm

sealed class InviteNavState : BaseVm.NavState() {
    object NoLinkedProvider : InviteNavState()

    class SelectPhoneCountry(val currentCountryIso: String) : InviteNavState()

    class InviteSuccess(@StringRes val stringRes: Int) : InviteNavState()

    class SearchSubs(val providerId: Int, val companyName: String, val phone: String?) : InviteNavState()
}
