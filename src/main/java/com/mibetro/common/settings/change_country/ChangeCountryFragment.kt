/*
 * Shows a list of countries with a toolbar search box and lets the user save a new country after a
 * confirmation dialog. The view model keeps the selected country, the search query and the network
 * state, so they survive view recreation. Each network-state emission is passed to vm.loadData.
 * Network errors that the general handler does not resolve show an error dialog that finishes the
 * activity. Tapping a row stores the choice, marks it in the adapter, collapses search and
 * invalidates the menu so Save is re-evaluated. Confirming Save calls vm.updateCurrentCountry and
 * then signs out through the host activity.
 */
package com.mibetro.common.settings.change_country

import android.annotation.SuppressLint
import android.app.SearchManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.mibetro.common.R
import com.mibetro.common.base.BaseSubFragment
import com.mibetro.common.databinding.FragmentChangeCountryBinding
import com.mibetro.common.error.ErrorDialogHandler
import com.mibetro.common.ui.GetCruSearchView
import com.mibetro.common.ui.dialog.AlertDialogFactory
import com.mibetro.common.ui.dialog.AlertDialogFragment
import com.mibetro.common.ui.main.BaseMainActivity
import com.mibetro.common.widget.rv.LineDivider
import com.mibetro.data.core.MibetroException
import com.mibetro.data.remote.zookeeper.model.Country
import com.mibetro.rest.ServerErrorCode
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ChangeCountryFragment :
    Hilt_ChangeCountryFragment<FragmentChangeCountryBinding, ChangeCountryVm>(),
    ChangeCountryRvAdapter.ItemClickListener {
    override val vm: ChangeCountryVm by viewModels()
    private val adapter by lazy { ChangeCountryRvAdapter(this) }
    /**
     * Set in setupSearchView when the menu is created and null before that, so every use goes
     * through safe calls.
     */
    private var searchMenuView: MenuItem? = null
    private var searchView: GetCruSearchView? = null

    override val layoutRes get() = R.layout.fragment_change_country
    override fun getMenuRes() = R.menu.change_country

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.rv) {
            // The adapter gets the view model's selection before it is attached, so a country
            // chosen before recreation is already checked on the first bind.
            this@ChangeCountryFragment.adapter.updateSelectedItem(vm.selectedCountry)
            adapter = this@ChangeCountryFragment.adapter
            addItemDecoration(LineDivider(requireContext()))
        }

        vm.networkState.observe(viewLifecycleOwner) {
            // Each networkState emission is passed to loadData, so the data is requested again
            // whenever that state changes.
            vm.loadData(it)
        }

        vm.networkError.observe(
            viewLifecycleOwner,
            Observer<MibetroException> {
                // resolveGeneralError returns false when it does not handle the code itself. Only
                // then is the fallback dialog shown, and its positive button closes the whole
                // activity.
                if (!ErrorDialogHandler.resolveGeneralError(
                        requireContext(), childFragmentManager,
                        ServerErrorCode.valueOf(it.statusCode), false
                    )
                ) {
                    AlertDialogFactory.createError(requireContext(),
                        object : AlertDialogFragment.PositiveBtnCallback() {
                            override fun onPositiveButtonClick() {
                                requireActivity().finish()
                            }
                        }, ServerErrorCode.WB_GENERAL_ERROR).show(childFragmentManager)
                }
            }
        )
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Save is enabled only when the view model reports a country different from the current
        // one. onItemClicked invalidates the menu so this runs again after each tap.
        menu.findItem(R.id.save).isEnabled = vm.isNewCountrySelected()
    }

    @SuppressLint("CheckResult")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            item.itemId == R.id.search -> {
                searchMenuView?.expandActionView()
                // The close button is shown explicitly each time search is expanded from the menu
                // item.
                searchView?.setCloseButtonVisibility(View.VISIBLE)
                true
            }
            item.itemId == R.id.save -> {
                AlertDialogFactory.createCustomAlertDialog(
                    requireContext(),
                    object : AlertDialogFragment.PositiveBtnCallback() {
                        override fun onPositiveButtonClick() {
                            // The new country is stored before signOut, so the update is issued
                            // before the session ends.
                            vm.updateCurrentCountry()
                            (requireActivity() as BaseMainActivity<*>).signOut()
                        }
                    },
                    0,
                    R.string.common_btn_yes,
                    R.string.common_btn_no,
                    R.string.country_alert_change_country_message, vm.selectedCountry.name
                ).show(childFragmentManager)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        setupSearchView(menu)
    }

    private fun setupSearchView(menu: Menu) {
        searchMenuView = menu.findItem(R.id.search)
        // This is a safe cast: if the action view is not a GetCruSearchView, searchView stays null
        // and no listeners are installed.
        searchView = (searchMenuView?.actionView as? GetCruSearchView)?.let {
            it.queryHint = getString(R.string.common_btn_search)
            val manager = ContextCompat.getSystemService(requireContext(), SearchManager::class.java)
            it.setSearchableInfo(manager?.getSearchableInfo(requireActivity().componentName))
            it.setIconifiedByDefault(true)
            it.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false lets the SearchView run its default submit handling with the
                // searchable info set above.
                override fun onQueryTextSubmit(query: String?) = false

                override fun onQueryTextChange(query: String?): Boolean {
                    // Each keystroke updates the shared query, which may be null. Because it is
                    // posted, observers see it asynchronously.
                    vm.searchQuery.postValue(query)
                    return false
                }
            })

            // Tapping the close button collapses the whole action view rather than only clearing
            // the text. The collapse listener below then clears the query.
            it.closeButton?.setOnClickListener {
                searchMenuView?.collapseActionView()
            }
            it
        }

        // Restores a non-empty query kept in the view model after the menu is rebuilt. For
        // example, "fr" re-expands search and refills the field without submitting.
        vm.searchQuery.value?.let {
            if (it.isNotEmpty()) {
                searchMenuView?.expandActionView()
                searchView?.setQuery(it, false)
            }
        }

        searchMenuView?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Clearing the text goes through onQueryTextChange, so vm.searchQuery is reset
                // whenever search collapses.
                searchView?.setQuery(null, false)
                return true
            }
        })
    }

    override fun onItemClicked(country: Country, position: Int) {
        vm.selectedCountry = country
        adapter.updateSelectedItem(country)
        searchMenuView?.collapseActionView()
        // Rebuilds the menu so onPrepareOptionsMenu re-checks whether Save should be enabled.
        requireActivity().invalidateOptionsMenu()
    }

    override fun onDestroy() {
        // Clears the running-calls flag when the fragment is destroyed. It is posted, so it is
        // applied on the main thread afterwards.
        vm.hasRunningNetworkCalls.postValue(false)
        super.onDestroy()
    }
}
