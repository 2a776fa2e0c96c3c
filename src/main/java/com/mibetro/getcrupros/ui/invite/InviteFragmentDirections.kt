/*
 * Builds the navigation action from the invite screen to partner search results. It packs
 * providerId, name and phone into a Bundle under those exact keys, which the destination reads.
 */
package com.mibetro.getcrupros.ui.invite

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mibetro.getcrupros.R

class InviteFragmentDirections private constructor() {
  companion object {
    fun actionInviteFragmentToPartnerSearchResultsFragment(
      providerId: Int,
      name: String?,
      phone: String?
    ): NavDirections = ActionInviteFragmentToPartnerSearchResultsFragment(providerId, name, phone)
  }

  private data class ActionInviteFragmentToPartnerSearchResultsFragment(
    private val providerId: Int,
    private val name: String?,
    private val phone: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_inviteFragment_to_partnerSearchResultsFragment

    /**
     * A fresh Bundle is built on each read. A null name or phone is stored as a null string under
     * its key.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("providerId", this.providerId)
        result.putString("name", this.name)
        result.putString("phone", this.phone)
        return result
      }
  }
}
