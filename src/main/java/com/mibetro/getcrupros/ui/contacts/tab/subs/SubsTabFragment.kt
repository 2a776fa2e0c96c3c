/*
 * Shows the subs list: binds a lazily built SubsTabAdapter to the contacts list and replaces its
 * data on each subsData update, treating null as empty.
 */
package com.mibetro.getcrupros.ui.contacts.tab.subs

import android.os.Bundle
import android.view.View

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SubsTabFragment : Hilt_SubsTabFragment() {

    private val mAdapter by lazy { SubsTabAdapter(requireContext()) }

    override fun onCreateView(view: View, savedInstanceState: Bundle?) {
        super.onCreateView(view, savedInstanceState)
        binding.contactsList.adapter = mAdapter
        vm.subsData.observe(viewLifecycleOwner) { data -> mAdapter.setData(data ?: ArrayList()) }
    }
}
