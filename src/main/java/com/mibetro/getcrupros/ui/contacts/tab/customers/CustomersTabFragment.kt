/*
 * Shows the customer contacts with the same adapter type as the cru tab, but fed from the view
 * model's customer data.
 */
package com.mibetro.getcrupros.ui.contacts.tab.customers

import android.os.Bundle
import android.view.View

import com.mibetro.domain.phone.PhoneTextFormatter
import com.mibetro.getcrupros.ui.contacts.tab.CruCustomersTabAdapter
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class CustomersTabFragment : Hilt_CustomersTabFragment() {

    @Inject
    protected lateinit var phoneTextFormatter: PhoneTextFormatter

    /**
     * Created on first access in onCreateView, so requireContext() works and the Hilt-injected
     * formatter is already set.
     */
    private val adapter by lazy { CruCustomersTabAdapter(requireContext(), phoneTextFormatter, this) }

    override fun onCreateView(view: View, savedInstanceState: Bundle?) {
        super.onCreateView(view, savedInstanceState)
        binding.contactsList.adapter = adapter
        // A null value becomes an empty list, which clears the shown rows.
        vm.customerData.observe(viewLifecycleOwner) { data ->
            adapter.setData(data ?: ArrayList())
        }
    }
}
