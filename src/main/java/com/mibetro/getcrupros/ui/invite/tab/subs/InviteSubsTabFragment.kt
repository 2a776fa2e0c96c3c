/*
 * Binds an invite tab layout to the InviteVm owned by its parent fragment.
 */
package com.mibetro.getcrupros.ui.invite.tab.subs

import androidx.fragment.app.viewModels

import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.databinding.FragmentInviteSubsNewBinding
import com.mibetro.getcrupros.ui.invite.InviteVm

class InviteSubsTabFragment :
    Hilt_InviteSubsTabFragment<FragmentInviteSubsNewBinding, InviteVm>() {

    /**
     * Scoping to requireParentFragment shares the parent's InviteVm instance; first access before
     * the fragment has a parent throws.
     */
    override val vm by viewModels<InviteVm>(ownerProducer = { requireParentFragment() })

    override val layoutRes: Int get() = R.layout.fragment_invite_subs_new

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
