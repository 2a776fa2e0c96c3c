/*
 * Abstract fragment for one contacts tab that binds the shared list layout and keeps the
 * parent-scoped ContactsVm told whether a refresh is allowed. Both the scroll listener and
 * onResume pass the list's first visible position to updateIfCanRefresh, which allows refresh only
 * at position 0. As the adapter's contract, it hands dial taps to the injected DialUseCase.
 */
package com.mibetro.getcrupros.ui.contacts.tab

import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import androidx.fragment.app.viewModels
import com.mibetro.common.base.MvvmNavFragment
import com.mibetro.domain.usecase.DialUseCase
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.databinding.FragmentContactsTabBinding
import com.mibetro.getcrupros.ui.contacts.ContactsVm
import javax.inject.Inject
import timber.log.Timber

/**
 * Base fragment for a contacts tab; shares the parent fragment's view model.
 */
abstract class BaseContactsTabFragment : MvvmNavFragment<FragmentContactsTabBinding, ContactsVm>(),
        CruCustomersTabAdapter.Contract {

    /**
     * lateinit, so reading it before the injector sets it throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    protected lateinit var dialUseCase: DialUseCase

    override val layoutRes: Int
        get() = R.layout.fragment_contacts_tab
    /**
     * Scoped to the parent fragment, so every tab under the same parent shares one ContactsVm;
     * requireParentFragment throws if this fragment is not nested.
     */
    override val vm: ContactsVm by viewModels(ownerProducer = { requireParentFragment() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.contactsList.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int,
                                  totalItemCount: Int) {
                updateIfCanRefresh(firstVisibleItem)
            }
        })
    }

    // Refreshing is only allowed while the list is scrolled to the top.
    private fun updateIfCanRefresh(firstVisibleItem: Int) {
        Timber.d("firstVisibleItem=$firstVisibleItem")
        // Example: firstVisibleItem 0 gives true, 3 gives false.
        val canUpdate = firstVisibleItem == 0
        vm.setIfCanRefresh(canUpdate)
    }

    override fun onResume() {
        super.onResume()
        // Re-sends the flag when the screen returns, since the list may not scroll and so may fire
        // no callback.
        updateIfCanRefresh(binding.contactsList.firstVisiblePosition)
    }

    /**
     * Receives dial taps that rows pass up through the adapter.
     */
    override fun onDial(phoneNumber: String) {
        dialUseCase.dialContacts(phoneNumber)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
