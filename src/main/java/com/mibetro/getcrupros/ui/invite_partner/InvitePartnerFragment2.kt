/*
 * Runs the invite-partner screen by reacting to navigation states from InvitePartnerVm. It opens
 * the phone-country picker for a result and feeds the returned ISO back into the view model. It
 * confirms a sent invite and returns to the invite screen. It turns API errors into dialogs,
 * passing them first to ErrorDialogHandler and handling unresolved codes itself.
 */
package com.mibetro.getcrupros.ui.invite_partner

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.viewModels

import com.mibetro.common.base.BaseVm.NavState
import com.mibetro.common.base.PhoneAwareVm
import com.mibetro.common.error.ErrorDialogHandler
import com.mibetro.common.extensions.hideKeyboard
import com.mibetro.common.extensions.requireContentView
import com.mibetro.common.ui.dialog.AlertDialogFactory
import com.mibetro.common.ui.dialog.AlertDialogFragment
import com.mibetro.common.ui.select_phone_country.SelectPhoneCountryActivity
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.databinding.FragmentInvitePartner22Binding
import com.mibetro.rest.ServerErrorCode
import com.google.android.material.snackbar.Snackbar

import timber.log.Timber

class InvitePartnerFragment2 :
    Hilt_InvitePartnerFragment2<FragmentInvitePartner22Binding, InvitePartnerVm>() {

    override val vm by viewModels<InvitePartnerVm>()

    override val layoutRes get() = R.layout.fragment_invite_partner2_2

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results for the picker's request code are handled here, and every other code goes
        // to the base class. A cancelled picker or absent data leaves the country unchanged.
        if (requestCode == 112) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val iso = data.getStringExtra("CurrentCountryIso")
                Timber.i("iso=$iso")
                // postValue queues the update for the main thread instead of setting it at once.
                vm.countryIso.postValue(iso)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onChanged(state: NavState) {
        when (state) {
            is PhoneAwareVm.SelectPhoneCountry -> {
                // The current ISO is sent under the same extra key that onActivityResult reads
                // back, and 112 is the request code matched there.
                startActivityForResult(
                    Intent(
                        requireContext(),
                        SelectPhoneCountryActivity::class.java
                    )
                        .putExtra("CurrentCountryIso", state.currentCountryIso),
                    112
                )
            }
            NavState.OnResultInvitePartner -> {
                // The snackbar hangs on the activity content view, not this fragment's view, which
                // the pop below removes; passing false keeps inviteFragment itself on the stack.
                Snackbar.make(
                    requireContentView(),
                    R.string.invite_alert_invited_partner_success_text,
                    Snackbar.LENGTH_SHORT
                )
                    .show()

                // Return to main invite screen
                navController.popBackStack(R.id.inviteFragment, false)
            }
            is NavState.ApiError -> {
                val ctx = requireContext()
                val fm = childFragmentManager
                // The general handler gets the code first, and the screen-specific dialogs below
                // appear only when it returns false.
                if (!ErrorDialogHandler.resolveGeneralError(ctx, fm, state.errorCode, false)) {
                    when (state.errorCode) {
                        // Both codes share one dialog whose positive button may close the whole
                        // activity.
                        ServerErrorCode.CLIENT_HAS_NO_RIGHTS, ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER ->
                            AlertDialogFactory.createError(requireContext(),
                                object : AlertDialogFragment.PositiveBtnCallback() {
                                    override fun onPositiveButtonClick() {
                                        // The code is read again from the captured state.
                                        // NOT_CONNECTED_WITH_PROVIDER, or any code whose value is
                                        // 1005, finishes the activity. Other codes, such as
                                        // CLIENT_HAS_NO_RIGHTS unless its value equals 1005, leave
                                        // the activity running.
                                        val errCode = (state as NavState.ApiError).errorCode.value
                                        // For these codes, finish the activity with the error code as its result
                                        if (errCode == ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER.value || errCode == 1005) {
                                            requireActivity().apply {
                                                // setResult comes before finish so that the calling
                                                // activity receives errCode as its result code.
                                                setResult(errCode)
                                                finish()
                                            }
                                        }
                                    }
                                },
                                state.errorCode
                            ).show(fm)
                        // This code shows a fixed invite-partner message string rather than text
                        // derived from the error code.
                        ServerErrorCode.UNABLE_TO_RECEIVE_TEXT_MESSAGE ->
                            AlertDialogFactory.createError(
                                requireContext(),
                                null,
                                getString(R.string.error_api_code_2024_invite_partner)
                            ).show(fm)

                        ServerErrorCode.PARTNER_ALREADY_CONNECTED ->
                            AlertDialogFactory.createError(
                                requireContext(),
                                null,
                                state.errorCode
                            ).show(fm)
                        else ->
                            AlertDialogFactory.createError(
                                requireContext(), null, state.errorCode
                            ).show(fm)
                    }
                }
            }
            else -> super.onChanged(state)
        }
    }

    override fun onPause() {
        super.onPause()
        // Hiding the keyboard here closes it whenever the fragment leaves the foreground,
        // including after the pop back to inviteFragment.
        hideKeyboard()
    }
}
