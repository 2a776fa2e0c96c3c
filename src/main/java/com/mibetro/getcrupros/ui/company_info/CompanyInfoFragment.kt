/*
 * Fragment that reacts to the base class's company-info action by showing a short snackbar with
 * the partner-connected text on the content view, then navigating up to the previous destination.
 */
package com.mibetro.getcrupros.ui.company_info

import com.mibetro.common.extensions.requireContentView
import com.mibetro.common.ui.company_info.BaseCompanyInfoFragment
import com.mibetro.getcrupros.R
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CompanyInfoFragment : BaseCompanyInfoFragment() {

    override fun onCompanyInfoAction() {
        Snackbar.make(
            requireContentView(),
            R.string.invite_alert_connected_partner_success_text,
            Snackbar.LENGTH_SHORT
        ).show()
        navController.navigateUp()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
