/*
 * Builds the navigation action from contacts to invite. The public factory returns a private data
 * class whose arguments getter puts tabPosition and providerId into a new Bundle on every read.
 */
package com.mibetro.getcrupros.ui.contacts

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mibetro.getcrupros.R

class ContactsFragmentDirections private constructor() {
  private data class ActionContactsFragmentToInviteFragment(
    val tabPosition: Int,
    val providerId: Int
  ) : NavDirections {
    override val actionId: Int = R.id.action_contactsFragment_to_inviteFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("tabPosition", this.tabPosition)
        result.putInt("providerId", this.providerId)
        return result
      }
  }

  companion object {
    fun actionContactsFragmentToInviteFragment(tabPosition: Int, providerId: Int): NavDirections =
        ActionContactsFragmentToInviteFragment(tabPosition, providerId)
  }
}
