/*
 * Builds the navigation actions that leave the partner search results screen: one goes to the
 * invite-partner destination and one to the company info destination. Each action is a private
 * data class that implements NavDirections. Callers can reach it only through the companion's
 * factory functions, which return the NavDirections interface type. The destination reads each
 * value back from the Bundle under the same string key that is written here.
 */
package com.mibetro.getcrupros.ui.partner_search_results_fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mibetro.domain.model.provider.ICompany
import com.mibetro.getcrupros.R
import java.io.Serializable

class PartnerSearchResultsFragmentDirections {
  private data class ActionPartnerSearchResultsFragmentToInvitePartnerFragment2(
    public val providerId: Int,
    public val companyName: String?,
    public val phoneNumber: String?
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_partnerSearchResultsFragment_to_invitePartnerFragment2

    /**
     * A new Bundle is built on every read. A null companyName or phoneNumber is stored as a null
     * string under its key.
     */
    public override val arguments: Bundle
      @SuppressLint("SyntheticAccessor")
      get() {
        val result = Bundle()
        result.putInt("providerId", this.providerId)
        result.putString("companyName", this.companyName)
        result.putString("phoneNumber", this.phoneNumber)
        return result
      }
  }

  private data class ActionPartnerSearchResultsFragmentToCompanyInfoFragment2(
    public val providerId: Int,
    public val company: ICompany
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_partnerSearchResultsFragment_to_companyInfoFragment2

    public override val arguments: Bundle
      @SuppressLint("SyntheticAccessor")
      get() {
        val result = Bundle()
        result.putInt("providerId", this.providerId)
        // The check is made on the declared ICompany type, not on the runtime class of company, so
        // the same branch is taken for every instance. Parcelable is chosen when both interfaces
        // apply, and if neither applies, reading arguments throws.
        if (Parcelable::class.java.isAssignableFrom(ICompany::class.java)) {
          result.putParcelable("company", this.company as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ICompany::class.java)) {
          result.putSerializable("company", this.company as Serializable)
        } else {
          throw UnsupportedOperationException(ICompany::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    /**
     * The factory hides the private class, so callers depend only on the actionId and arguments of
     * NavDirections.
     */
    public fun actionPartnerSearchResultsFragmentToInvitePartnerFragment2(
      providerId: Int,
      companyName: String?,
      phoneNumber: String?
    ): NavDirections = ActionPartnerSearchResultsFragmentToInvitePartnerFragment2(providerId,
        companyName, phoneNumber)

    public fun actionPartnerSearchResultsFragmentToCompanyInfoFragment2(providerId: Int,
        company: ICompany): NavDirections =
        ActionPartnerSearchResultsFragmentToCompanyInfoFragment2(providerId, company)
  }
}
