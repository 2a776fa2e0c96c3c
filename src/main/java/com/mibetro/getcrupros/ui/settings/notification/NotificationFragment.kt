/*
 * Shows notification option groups in an expandable list under a header and saves the user's
 * changes from a Save menu item. The list is filled from NotificationVm.notificationGroups, and
 * each toggle in the adapter comes back through onItemClicked, which sets vm.hasChanged.
 * updateMenu enables Save only while the network is ONLINE and something has changed, and it runs
 * again on each network change, each toggle and each menu creation. Navigation events from the
 * view model arrive in onChanged, where PopBack leaves the screen and ApiError shows an error
 * dialog.
 */
package com.mibetro.getcrupros.ui.settings.notification

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.viewModels
import com.mibetro.common.base.BaseVm
import com.mibetro.common.error.ErrorDialogHandler
import com.mibetro.common.ui.dialog.AlertDialogFactory
import com.mibetro.common.ui.dialog.AlertDialogFragment
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.databinding.FragmentNotificationBinding
import com.mibetro.rest.ServerErrorCode
import timber.log.Timber

class NotificationFragment : Hilt_NotificationFragment<FragmentNotificationBinding, NotificationVm>(),
    ListAdapter.Contract {
    override val layoutRes = R.layout.fragment_notification
    override val menuRes = R.menu.settings_save
    override val vm by viewModels<NotificationVm>()
    /**
     * Lazy, so requireContext() is only called once the adapter is first used in onCreateView,
     * when the fragment is attached.
     */
    private val adapter by lazy {
        ListAdapter(this, requireContext())
    }
    /**
     * Stays null until onPrepareOptionsMenu runs, so updateMenu calls made before that change
     * nothing.
     */
    private var saveItem: MenuItem? = null

    override fun onCreateView(view: View, savedInstanceState: Bundle?) {
        super.onCreateView(view, savedInstanceState)
        // Going OFFLINE disables Save even if there are unsaved toggles, and going back ONLINE
        // enables it again.
        vm.networkState.observe(viewLifecycleOwner) { updateMenu() }

        val viewHeader: View = layoutInflater.inflate(
            R.layout.li_explist_header, binding.notificationSettings, false)

        // The header has no data and is not selectable, so taps on it do nothing.
        binding.notificationSettings.addHeaderView(viewHeader, null, false)
        binding.notificationSettings.setAdapter(adapter)

        // Fill the list only once, when the first non-empty result arrives
        vm.notificationGroups.observe(viewLifecycleOwner) {
            // The null-or-empty check keeps the info view hidden when the server returns no
            // groups.
            if (!it.isNullOrEmpty() && binding.notificationSettings.expandableListAdapter.isEmpty) {
                binding.root.findViewById<View>(R.id.notificationInfo).visibility = View.VISIBLE
                adapter.setData(it)
                val count = adapter.groupCount
                // Expands every group so all options show without tapping. For example, 3 groups
                // expand indices 0, 1 and 2.
                for (i in 0 until count) {
                    binding.notificationSettings.expandGroup(i)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called by the adapter on a toggle. The flag is never reset here, so switching an option back
     * still counts as a change.
     */
    override fun onItemClicked() {
        vm.hasChanged = true
        updateMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        updateMenu()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        saveItem = menu.findItem(R.id.save)
        saveItem?.isEnabled = vm.hasChanged
    }

    /**
     * Only starts the request. The screen is left later, when the view model posts PopBack.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.save) {
            vm.saveNotificationSettings()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun updateMenu() {
        saveItem?.isEnabled  = vm.networkState.value == NetworkState.ONLINE && vm.hasChanged
    }

    private fun fallbackWithError(error: ServerErrorCode, errorCode: Int) {
        AlertDialogFactory
            .createError(requireContext(),
                object : AlertDialogFragment.PositiveBtnCallback() {
                    override fun onPositiveButtonClick() {
                        // Leaves the screen once the user confirms the error.
                        navController.navigateUp()
                    }
                }, error)
            .show(childFragmentManager)
    }

    override fun onChanged(t: BaseVm.NavState) {
        Timber.d("123123123 $t")
        when (t) {
            BaseVm.NavState.PopBack -> navController.navigateUp()
            is BaseVm.NavState.ApiError -> {
                // A false result is treated as unhandled, and the screen then shows its own error
                // dialog.
                if (!ErrorDialogHandler.resolveGeneralError(
                        requireContext(), childFragmentManager, t.errorCode, false)
                ) {
                    fallbackWithError(t.errorCode, t.errorCode.value)
                }
            }
            else -> super.onChanged(t)
        }
    }
}
