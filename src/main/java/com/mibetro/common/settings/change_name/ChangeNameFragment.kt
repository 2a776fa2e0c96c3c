/*
 * Edits a name, enabling the save menu item only while the network is online, the view model
 * reports unsaved data and the field is not blank. Changes to either observed LiveData invalidate
 * the options menu so that onPrepareOptionsMenu recomputes the enabled state. Save calls the view
 * model, and nav states coming back either show error dialogs or hide the keyboard.
 */
package com.mibetro.common.settings.change_name

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.viewModels
import com.mibetro.common.R
import com.mibetro.common.base.BaseVm
import com.mibetro.common.databinding.FragmentChangeNameBinding
import com.mibetro.common.error.ErrorDialogHandler
import com.mibetro.common.extensions.hideKeyboard
import com.mibetro.common.ui.dialog.AlertDialogFactory
import com.mibetro.domain.platform.network.state.NetworkState
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ChangeNameFragment : Hilt_ChangeNameFragment<FragmentChangeNameBinding, ChangeNameVm>() {

    private val vmHolder: ChangeNameVm by viewModels<ChangeNameVm>()

    override val vm: ChangeNameVm
        get() = vmHolder

    override val layoutRes: Int
        get() = R.layout.fragment_change_name

    override fun getMenuRes(): Int = R.menu.settings_save

    override fun onChanged(navState: BaseVm.NavState) {
        when (navState) {
            is BaseVm.NavState.NetworkError -> {
                // A general error dialog is tried first; a plain error alert appears only when
                // that call reports the code unhandled.
                val errorHandledByTechWorks = ErrorDialogHandler.resolveGeneralError(
                    requireContext(),
                    childFragmentManager,
                    navState.error.internalCode,
                    false
                )
                if (!errorHandledByTechWorks) {
                    AlertDialogFactory.createError(requireContext(), null, navState.error.internalCode)
                        .show(childFragmentManager)
                }
            }
            is BaseVm.NavState.HideKeyboard -> hideKeyboard(binding.name)
            else -> super.onChanged(navState)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed,
        // and they only trigger a menu refresh rather than setting the item directly.
        vm.networkState.observe(viewLifecycleOwner, {
            requireActivity().invalidateOptionsMenu()
        })
        vm.hasUnsavedData.observe(viewLifecycleOwner, {
            requireActivity().invalidateOptionsMenu()
        })
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The text is read straight from the field, so whitespace-only input counts as empty: "  "
        // trims to "" and keeps save disabled.
        val nameIsEmpty = binding.name.text.toString().trim().isEmpty()
        menu.findItem(R.id.save).isEnabled =
            vm.networkState.value == NetworkState.ONLINE && (vm.hasUnsavedData.value == true) && !nameIsEmpty
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.save -> {
                vm.sendRequest();true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
