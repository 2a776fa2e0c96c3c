/*
 * Shows the cru contacts: after the base setup it binds a lazily built adapter to the list and
 * pushes each update of the view model's cru data into it.
 */
package com.mibetro.getcrupros.ui.contacts.tab.cru

import android.os.Bundle
import android.view.View

import com.mibetro.domain.phone.PhoneTextFormatter
import com.mibetro.getcrupros.ui.contacts.tab.CruCustomersTabAdapter
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class CruTabFragment : Hilt_CruTabFragment() {

    @Inject
    protected lateinit var phoneTextFormatter: PhoneTextFormatter

    private val adapter by lazy { CruCustomersTabAdapter(requireContext(), phoneTextFormatter, this) }

    override fun onCreateView(view: View, savedInstanceState: Bundle?) {
        super.onCreateView(view, savedInstanceState)
        binding.contactsList.adapter = adapter
        // Null data is replaced by an empty list, so the list is cleared rather than left stale.
        vm.cruData.observe(viewLifecycleOwner) { data ->
            adapter.setData(data ?: ArrayList())
        }
    }
}
