/*
 * Provides the shared base for settings screens: it enables the options menu so the toolbar home
 * button closes the whole activity, and reloads the view model from stored preferences on every
 * resume. It also answers the sign-out navigation state with a confirmation dialog.
 */
package com.mibetro.common.settings

import android.os.Bundle
import android.view.MenuItem
import androidx.databinding.ViewDataBinding
import com.mibetro.common.R
import com.mibetro.common.base.BaseVm
import com.mibetro.common.base.MvvmNavFragment
import com.mibetro.common.ui.dialog.AlertDialogFactory
import com.mibetro.common.ui.dialog.AlertDialogFragment
import com.mibetro.common.ui.main.BaseMainActivity

abstract class BaseSettingsFragment<BindingType : ViewDataBinding, VmType : BaseSettingsVm> :
    MvvmNavFragment<BindingType, VmType>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment is not offered toolbar item clicks, so the home handling below
        // would never run.
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Home finishes the host activity rather than going back within the fragment
                // stack.
                requireActivity().finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onChanged(state: BaseVm.NavState) {
        // Only SignOut is handled here, and every other settings state does nothing unless a
        // subclass overrides this.
        when (state) {
            SettingsNavState.SignOut -> {
                signOut()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume picks up preference values changed while the fragment was in
        // the background.
        vm.readDataFromSharedPrefs()
    }

    private fun signOut() {
        AlertDialogFactory.createCustomAlertDialog(
            requireContext(),
            object : AlertDialogFragment.PositiveBtnCallback() {
                // The cast requires the host to be a BaseMainActivity, and any other host throws
                // ClassCastException when the user confirms.
                override fun onPositiveButtonClick() {
                    (requireActivity() as BaseMainActivity<*>).signOut()
                }
            },
            0,
            R.string.settings_btn_logout,
            R.string.common_btn_cancel,
            R.string.settings_alert_logout_tip
        ).show(childFragmentManager)
    }
}
