/*
 * Shows partner search results in a paginated list fed by the view model's searchResults. Reaching
 * the end of the list asks the view model for more while the adapter shows a pagination item.
 * Tapping a result opens company info for it. Both invite controls open the invite form, prefilled
 * from the view model's providerId, name and phone. API errors from the search endpoint open a
 * general error dialog, and other navigation states go to the base class.
 */
package com.mibetro.getcrupros.ui.partner_search_results_fragment

import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.Button
import androidx.fragment.app.viewModels
import com.mibetro.common.base.BaseVm
import com.mibetro.common.error.ErrorDialogHandler
import com.mibetro.common.util.provider.AbsProviderAdapter
import com.mibetro.common.util.provider.PaginatedProviderAdapter
import com.mibetro.domain.model.provider.ICompany
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.databinding.FragmentPartnerSearchResults2Binding
import com.mibetro.getcrupros.invite.search.SearchResultsListAdapter
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PartnerSearchResultsFragment : Hilt_PartnerSearchResultsFragment<FragmentPartnerSearchResults2Binding, PartnerSearchResultsVm>(),
    AbsProviderAdapter.OnItemClickListener, AbsListView.OnScrollListener {

    /**
     * Created on first access, which needs an attached context. It routes item clicks to
     * onItemClick.
     */
    private val listAdapter: PaginatedProviderAdapter by lazy {
        PaginatedProviderAdapter(SearchResultsListAdapter(requireContext())).apply {
            setOnItemClickListener(this@PartnerSearchResultsFragment)
        }
    }

    override val vm: PartnerSearchResultsVm by viewModels()
    override val layoutRes get() = R.layout.fragment_partner_search_results_2

    override fun onCreateView(view: View, savedInstanceState: Bundle?) {
        super.onCreateView(view, savedInstanceState)
        binding.srfProviderList.adapter = listAdapter
        binding.srfProviderList.setOnScrollListener(this)
        view.findViewById<Button>(R.id.inviteList).setOnClickListener { invite() }
        binding.inviteNoResults.setOnClickListener { invite() }
        // A null list is shown as an empty one.
        vm.searchResults.observe(viewLifecycleOwner) { list ->
            listAdapter.setData(list ?: emptyList())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemClick(partner: ICompany) {
        navController.navigate(
            PartnerSearchResultsFragmentDirections
                .actionPartnerSearchResultsFragmentToCompanyInfoFragment2(
                    providerId = vm.providerId,
                    company = partner
                )
        )
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // Without this guard, an empty list gives 0 + 0 >= 0 and would request more.
        if (totalItemCount == 0) {
            return
        }
        // With first 10, visible 5 and total 15, this is true. It is true on every callback while
        // the end stays visible, gated only by the pagination item.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            if (listAdapter.hasPaginationItem()) {
                vm.searchMore()
            }
        }
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

    }

    fun invite() {
        navController.navigate(
            PartnerSearchResultsFragmentDirections
                .actionPartnerSearchResultsFragmentToInvitePartnerFragment2(
                    providerId = vm.providerId,
                    companyName = vm.name,
                    phoneNumber = vm.phone,
                )
        )
    }

    override fun onChanged(state: BaseVm.NavState) {
        if (state is BaseVm.NavState.ApiError) {
            handleError(state)
        } else {
            super.onChanged(state)
        }
    }

    private fun handleError(e: BaseVm.NavState.ApiError) {

        // ApiErrors from any other call show nothing, because there is no else branch.
        when (e.apiCall) {
            "/api/providers/searchByPhoneAndName/" -> ErrorDialogHandler.resolveGeneralError(requireContext(), childFragmentManager, e.errorCode, true)
        }
    }
}
