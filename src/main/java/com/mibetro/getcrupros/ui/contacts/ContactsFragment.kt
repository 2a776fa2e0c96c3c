/*
 * Runs the contacts screen, which has tabs, a ViewPager, swipe-to-refresh, a search box in the
 * menu and an invite item that depends on the network, all driven by ContactsVm. When the view is
 * created it passes the activity's "ProviderId" extra to the view model, sets up the pager once
 * and subscribes to the view model's LiveData. Search text goes to vm.filter, and a non-empty
 * vm.filterQuery is restored when the menu is built. The menu is only saved in
 * onCreateOptionsMenu, so network updates that arrive before then leave the invite item unchanged.
 */
package com.mibetro.getcrupros.ui.contacts

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import com.mibetro.common.base.BaseVm
import com.mibetro.common.error.ErrorDialogHandler
import com.mibetro.common.extensions.getSearchManager
import com.mibetro.common.extensions.hideKeyboard
import com.mibetro.common.ui.GetCruSearchView
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.databinding.FragmentContactsBinding
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ContactsFragment : Hilt_ContactsFragment<FragmentContactsBinding, ContactsVm>() {

  override val vm by viewModels<ContactsVm>()

  private var searchView: GetCruSearchView? = null
  private var itemSearch: MenuItem? = null
  private var menu: Menu? = null

  override val layoutRes: Int get() = R.layout.fragment_contacts

  override val menuRes: Int get() = R.menu.contacts

  override fun onCreateView(view: View, savedInstanceState: Bundle?) {
    super.onCreateView(view, savedInstanceState)
    // If the activity intent has no "ProviderId" extra, -1 is passed.
    vm.initWithProviderId(requireActivity().intent.getIntExtra("ProviderId", -1))

    // The pager is only built when it has no adapter; otherwise the existing pages and current
    // page are kept. The starting page comes from selectedTab, or position 1 if it is null.
    if (binding.vp.adapter == null) {
      binding.vp.adapter = ContactsAdapter(requireContext(), childFragmentManager)
      binding.tabs.setupWithViewPager(binding.vp)
      // Defaults to the Cru tab
      binding.vp.setCurrentItem(vm.selectedTab.value ?: 1, false)
    }

    binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab falls back to 1, the same default used when the pager is first set up.
        vm.selectedTab.value = tab?.position ?: 1
      }

      override fun onTabUnselected(tab: TabLayout.Tab?) {}
      override fun onTabReselected(tab: TabLayout.Tab?) {}
    })

    // The invite item is enabled only when the state is ONLINE; it is disabled for any other
    // state.
    vm.networkState.observe(viewLifecycleOwner) { menu?.findItem(R.id.invite)?.isEnabled = it == NetworkState.ONLINE }

    binding.swipeRefreshLayout.setOnRefreshListener {
      vm.refresh()
      // The spinner is cleared right after refresh() is called, not when the refresh finishes.
      binding.swipeRefreshLayout.isRefreshing = false
    }

    vm.isSwipeToRefreshEnabled.observe(viewLifecycleOwner) {
      binding.swipeRefreshLayout.isEnabled = it
    }
  }

  override fun onChanged(t: BaseVm.NavState) {
    // The list is refreshed only when resolveGeneralError returns false and the state has
    // shouldRefreshList set; other nav states are ignored.
    when (t) {
      is ContactsNavState.ResolveGeneralError ->
        if (!ErrorDialogHandler.resolveGeneralError(requireContext(), childFragmentManager, t.error.internalCode, true) && t.shouldRefreshList) {
          vm.refreshList()
        }
      else -> { }
    }
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)

    this.menu = menu
    itemSearch = menu.findItem(R.id.search)
    searchView = itemSearch?.actionView as GetCruSearchView?

    searchView?.queryHint = getString(R.string.common_btn_search)

    getSearchManager()?.apply {
      searchView?.setSearchableInfo(getSearchableInfo(requireActivity().componentName))
    }

    searchView?.setIconifiedByDefault(true)

    searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

      override fun onQueryTextChange(newText: String): Boolean {
        vm.filter(newText)
        // Filtering runs on every text change, and returning false leaves the SearchView's default
        // handling in place.
        return false
      }

      override fun onQueryTextSubmit(query: String): Boolean {
        return false
      }
    })

    // Collapsing the action view triggers onMenuItemActionCollapse below, which clears the query
    // and the filter.
    searchView?.closeButton?.setOnClickListener {
      itemSearch?.collapseActionView()
    }

    // If the view model still holds a non-empty query, the search is reopened and the text is set
    // again without submitting it.
    val query = vm.filterQuery
    if (!query.isNullOrEmpty()) {
      itemSearch?.expandActionView()
      searchView?.setQuery(query, false)
    }

    itemSearch?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {

      override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        return true
      }

      override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        // Clearing the text makes onQueryTextChange call filter(""), then filter(null) is also
        // called explicitly.
        searchView?.setQuery("", false)
        vm.filter(null)
        return true
      }
    })
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.invite -> {
        // The tab position sent is the pager's current page, not vm.selectedTab.
        val directions = ContactsFragmentDirections.actionContactsFragmentToInviteFragment(binding.vp.currentItem, vm.providerId)
        navController.navigate(directions)
        true
      }
      R.id.searchChats -> {
        // For expand SearchView we can use item.expandActionView
        itemSearch?.expandActionView()
        searchView?.setCloseButtonVisibility(View.VISIBLE)
        true
      }
      android.R.id.home -> {
        requireActivity().onBackPressed()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun onResume() {
    super.onResume()
    // The keyboard is hidden from the focused view, or from the fragment root if nothing has
    // focus.
    hideKeyboard(requireActivity().currentFocus ?: requireView())
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    /**
     * Titles are listed as customers, Cru, partners, so index 1 matches the default Cru position.
     */
    val allTabsTitlesIds = arrayListOf(R.string.contacts_lbl_customers, R.string.contacts_lbl_cru, R.string.contacts_lbl_partners)
  }
}
