/*
 * Lets the user edit filter options in an expandable list backed by EditFilterVm. Setup attaches
 * the adapter and starts loading, and a DataLoaded state fills the adapter with groups, options,
 * date range and mode. The adapter reports selection changes through the Contract callbacks, which
 * mark the vm as changed and rebuild the menu so Apply becomes enabled. Apply stores a
 * FilterChanged result carrying vm.request on the previous back stack entry under "key_result" and
 * navigates up. While the screen is resumed, a broadcast for the same provider returns
 * ReloadFreshList instead.
 */
package com.mibetro.getcrupros.ui.cruchats.filter.edit

import android.app.SearchManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels

import com.mibetro.common.base.BaseVm
import com.mibetro.common.ui.GetCruSearchView
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.databinding.FragmentEditFilterBinding
import com.mibetro.getcrupros.ui.cruchats.filter.FilterCruChatsFragment

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EditFilterFragment :
    Hilt_EditFilterFragment<FragmentEditFilterBinding, EditFilterVm>(),
    EditFilterListAdapter.Contract {

    override val vm: EditFilterVm by viewModels()

    /**
     * One instance is kept so the unregister in onPause removes exactly what onResume registered.
     */
    private val filterUpdateReceiver = FilterUpdatedReceiver()

    /**
     * Lazy because requireContext throws before the fragment is attached, so the adapter can't be
     * built at construction.
     */
    internal val adapter: EditFilterListAdapter by lazy {
        EditFilterListAdapter(this, requireContext())
    }

    override val layoutRes get() = R.layout.fragment_edit_filter
    override fun getMenuRes() = R.menu.options_multiselect

    override fun onCreateView(root: View, savedInstanceState: Bundle?) {
        super.onCreateView(root, savedInstanceState)
        binding.options.setAdapter(adapter)
        // Returning true consumes the click, which stops the list's own expand and collapse. This
        // happens only in MULTIPLE_TREE_SELECT mode; in other modes groups still toggle as usual.
        binding.options.setOnGroupClickListener { _, _, groupPosition, _ ->
            adapter.changeGroupSelection(groupPosition)
            adapter.mode == FilterSelectionMode.MULTIPLE_TREE_SELECT
        }
        // Loading starts only after the adapter is attached, so the list can show the data when it
        // arrives.
        vm.loadData()
    }

    override fun onResume() {
        super.onResume()
        // NOT_EXPORTED means broadcasts from other apps are not delivered to this receiver.
        ContextCompat.registerReceiver(
            requireActivity(),
            filterUpdateReceiver,
            IntentFilter("UpdatedFilterForProvider"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so the receiver is only active while the screen
        // is resumed.
        requireActivity().unregisterReceiver(filterUpdateReceiver)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (vm.isFilteringEnable()) setupFilteringMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Apply stays disabled until notifySelectionChanged sets the flag and invalidates the
        // menu, which reruns this check.
        menu.findItem(R.id.apply).isEnabled = vm.isSelectionChanged
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.apply) {
            vm.onFiltersApplied()
            val nc = navController
            // The result is set before navigateUp so the previous screen can read it. With no
            // previous entry, the safe call skips it.
            nc.previousBackStackEntry?.savedStateHandle?.set(
                "key_result",
                FilterCruChatsFragment.Result.FilterChanged(vm.request)
            )
            nc.navigateUp()
            true
        } else
            super.onOptionsItemSelected(item)
    }

    override fun expandList() {
        repeat(adapter.groupCount) {
            binding.options.expandGroup(it)
        }
    }

    private fun setupFilteringMenu(menu: Menu) {
        val searchItem = menu.findItem(R.id.search)
        val searchView = searchItem.actionView as GetCruSearchView
        searchItem.isVisible = true

        val searchManager =
            requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager?;
        searchView.queryHint = vm.title
        // Searchable info is attached only when the search service is available.
        if (searchManager != null) {
            searchView.setSearchableInfo(
                searchManager.getSearchableInfo(requireActivity().componentName)
            );
        }
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false;
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Each keystroke reruns the adapter's Filter. Returning false leaves default
                // handling to the SearchView.
                adapter.filter.filter(newText);
                if (newText.isEmpty()) {
                    // With the text cleared, the close button stays visible so the user can still
                    // collapse search.
                    searchView.setCloseButtonVisibility(View.VISIBLE)
                }
                return false;
            }
        });
        searchView.closeButton?.setOnClickListener {
            // The close button collapses the whole action view, and the collapse listener below
            // resets the query and the list.
            searchItem.collapseActionView()
        }
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true; // Return true to expand action view
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                searchView.setQuery("", /*submit=*/false);
                // An empty filter restores the full, unfiltered list.
                adapter.filter.filter("");
                return true;// Return true to collapse action view
            }
        });
    }

    override fun notifySelectionChanged() {
        // Only the first change sets the flag and rebuilds the menu; later changes skip it.
        if (!vm.isSelectionChanged) {
            vm.isSelectionChanged = true
            requireActivity().invalidateOptionsMenu()
        }
    }

    override fun getFm(): FragmentManager {
        return childFragmentManager
    }

    override fun onChanged(state: BaseVm.NavState) {
        // Only DataLoaded is handled here; every other state goes to the base class.
        if (state is EditFilterVm.DataLoaded)
            adapter.setData(state.groups, state.options, state.dateRange, state.mode)
        else
            super.onChanged(state)
    }

    private inner class FilterUpdatedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A negative providerId means there is no provider to match, so every broadcast is
            // ignored. A missing extra reads as -1. For example, with providerId 5, ProviderId 5
            // triggers the reload result, while an intent without the extra is ignored.
            if (intent == null || vm.providerId < 0)
                return
            if (vm.providerId == intent.getIntExtra("ProviderId", -1)) {
                val nc = navController
                nc.previousBackStackEntry?.savedStateHandle?.set(
                    "key_result",
                    FilterCruChatsFragment.Result.ReloadFreshList
                )
                nc.navigateUp()
            }
        }
    }
}
