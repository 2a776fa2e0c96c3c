/*
 * Invite tab showing the cru layout and bound to the parent fragment's InviteVm, with keyboard
 * hiding on resume inherited from BaseInviteFragment.
 */
package com.mibetro.getcrupros.ui.invite.tab.cru

import androidx.fragment.app.viewModels
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.databinding.FragmentInviteCruNewBinding
import com.mibetro.getcrupros.ui.invite.InviteVm
import com.mibetro.getcrupros.ui.invite.tab.BaseInviteFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class InviteCruTabFragment : BaseInviteFragment<FragmentInviteCruNewBinding, InviteVm>(){

	/**
	 * Scoping to the parent fragment gives each child of that parent the same InviteVm instance;
	 * requireParentFragment() throws if this fragment is not nested.
	 */
	override val vm: InviteVm by viewModels(ownerProducer = { requireParentFragment() })

	override val layoutRes: Int
		get() = R.layout.fragment_invite_cru_new

	override fun onDestroyView() {
		super.onDestroyView()
	}

}
