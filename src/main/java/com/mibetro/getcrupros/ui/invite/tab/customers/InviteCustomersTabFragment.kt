/*
 * Invite tab showing the customer layout, sharing InviteVm with its parent fragment and hiding the
 * keyboard on resume through BaseInviteFragment.
 */
package com.mibetro.getcrupros.ui.invite.tab.customers

import androidx.fragment.app.viewModels
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.databinding.FragmentInviteCustomerNewBinding
import com.mibetro.getcrupros.ui.invite.InviteVm
import com.mibetro.getcrupros.ui.invite.tab.BaseInviteFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class InviteCustomersTabFragment : BaseInviteFragment<FragmentInviteCustomerNewBinding, InviteVm>() {

	/**
	 * The view model lives as long as the parent fragment, so its state survives this tab's view
	 * being destroyed while the parent remains.
	 */
	override val vm: InviteVm by viewModels(ownerProducer = { requireParentFragment() })

	override val layoutRes: Int
		get() = R.layout.fragment_invite_customer_new

	override fun onDestroyView() {
		super.onDestroyView()
	}

}
