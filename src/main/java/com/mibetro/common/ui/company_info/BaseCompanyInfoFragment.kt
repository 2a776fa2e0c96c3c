/*
 * Turns navigation states from the company-info view model into screen actions. A company-info
 * action goes to the subclass hook, an API error becomes a dialog chosen by the failed endpoint
 * and its error code, and every other state goes to the base class. Subclasses must implement
 * onCompanyInfoAction and must not bypass this onChanged if they want the error dialogs.
 */
package com.mibetro.common.ui.company_info

import androidx.fragment.app.viewModels
import com.mibetro.common.R
import com.mibetro.common.base.BaseVm.NavState
import com.mibetro.common.databinding.FragmentCompanyInfo2Binding
import com.mibetro.common.error.ErrorDialogHandler
import com.mibetro.common.ui.dialog.AlertDialogFactory
import com.mibetro.common.ui.dialog.AlertDialogFragment
import com.mibetro.rest.ServerErrorCode
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
abstract class BaseCompanyInfoFragment : Hilt_BaseCompanyInfoFragment<FragmentCompanyInfo2Binding, BaseCompanyInfoVm>() {

    override val vm by viewModels<BaseCompanyInfoVm>()

    override val layoutRes: Int get() {
        return R.layout.fragment_company_info_2
    }

    /**
     * Only the two company-info states are handled here, and everything else must still reach
     * super so that shared navigation keeps working.
     */
    override fun onChanged(state: NavState) {
        when (state) {
            is NavState.OnCompanyInfoAction -> onCompanyInfoAction()
            is NavState.ApiError -> handleApiError(state)
            else -> super.onChanged(state)
        }
    }

    /**
     * The endpoint path in apiCall picks the branch. An error from any other path shows no dialog.
     */
    private fun handleApiError(apiError: NavState.ApiError) {
        val error = apiError.errorCode
        when (apiError.apiCall) {
            "/api/contacts/connectPartner/" ->
                if (!ErrorDialogHandler.resolveGeneralError(requireContext(), childFragmentManager, error, false)) {
                    when (error) {
                        ServerErrorCode.CLIENT_HAS_NO_RIGHTS, ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER -> {
                            // The positive button callback does nothing, so pressing it only
                            // closes the dialog.
                            AlertDialogFactory.createError(requireContext(), object : AlertDialogFragment.PositiveBtnCallback() {
                                override fun onPositiveButtonClick() {}
                            }, apiError.errorCode)
                                    .show(childFragmentManager)
                        }
                        ServerErrorCode.UNABLE_TO_RECEIVE_TEXT_MESSAGE -> {
                            // This code shows a fixed connect-partner message instead of the one
                            // built from the error code.
                            AlertDialogFactory.createError(requireContext(), null, getString(R.string.error_api_code_2024_connect_partner))
                                    .show(childFragmentManager)
                        }
                        else -> {
                            AlertDialogFactory.createError(requireContext(), null, apiError.errorCode)
                                    .show(childFragmentManager)
                        }
                    }
                }
            "/api/providers/getExtendedInfo/" -> {
                // Ext-info errors go to the activity's fragment manager with the flag set to true.
                // If the fragment is detached and activity is null, nothing is shown.
                activity?.run {
                    ErrorDialogHandler.resolveGeneralError(this, this.supportFragmentManager, error, true)
                }
            }
        }
    }

    /**
     * Called when the view model posts OnCompanyInfoAction, which happens after a successful
     * connect-partner response.
     */
    abstract fun onCompanyInfoAction()
}
