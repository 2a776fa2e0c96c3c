/*
 * Builds the invite screen's tab pager from the role of the view model's linked provider, and
 * clears the view model's data whenever the page changes. Navigation states from the view model
 * become one of four things: an error dialog that ends the activity, a country picker opened for a
 * result, a snackbar, or a move to partner search. The picked country ISO comes back through
 * onActivityResult under request code 112 and is posted to the view model's countryIso.
 */
package com.mibetro.getcrupros.ui.invite

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.mibetro.common.base.BaseVm
import com.mibetro.common.extensions.requireContentView
import com.mibetro.common.ui.dialog.AlertDialogFactory
import com.mibetro.common.ui.dialog.AlertDialogFragment
import com.mibetro.common.ui.select_phone_country.SelectPhoneCountryActivity
import com.mibetro.domain.model.client.ClientRoleEnum
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.databinding.FragmentInviteBinding
import com.mibetro.rest.ServerErrorCode
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import java.security.InvalidParameterException
import timber.log.Timber

/**
 * Invite fragment allows invite customers, subcontractors and team members, Depending on
 * invited user role.
 */
@AndroidEntryPoint
class InviteFragment: Hilt_InviteFragment<FragmentInviteBinding, InviteVm>() {
    override val layoutRes: Int get() = R.layout.fragment_invite

    override val vm: InviteVm by viewModels()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null provider is ignored, and each non-null value sets a new adapter, so a later
        // emission replaces the tabs.
        vm.linkedProvider.observe(viewLifecycleOwner, {
            Timber.d("LinkedProvider=$it")
            it?.let{
                initSubFragments(it.role)
            }
        })
        binding.vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener
        {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {  }

            // ViewPager calls this whenever the current page changes, after a swipe or after
            // setCurrentItem.
            override fun onPageSelected(position: Int) {
                vm.clearDataWhenSwitchingTabs()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Only CRU_MEMBER and CRU_LEAD are accepted, and any other role throws from inside the
     * LiveData observer.
     */
    private fun initSubFragments(role: ClientRoleEnum) {
        when(role) {
            ClientRoleEnum.CRU_MEMBER -> {
                // With one page the adapter only ever creates position 0, the customers tab, so
                // the tab strip is hidden.
                binding.vp.adapter = InviteFragmentAdapter(requireContext(), childFragmentManager, 1)
                binding.tabs.visibility = View.GONE
            }
            ClientRoleEnum.CRU_LEAD -> {
                binding.vp.adapter = InviteFragmentAdapter(requireContext(), childFragmentManager, 3)
                binding.tabs.setupWithViewPager(binding.vp)
                // A missing arguments bundle opens tab 1, the CRU tab. A bundle without
                // tabPosition gives 0 from getInt, the customers tab.
                binding.vp.setCurrentItem(
                        arguments?.getInt("tabPosition") ?: 1, false)
            }
            else -> throw InvalidParameterException("Invalid role:$role")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            // 112 matches the request code used when SelectPhoneCountryActivity is started in
            // onChanged. A cancel or null data leaves countryIso as it was.
            112 -> {
                if(resultCode == Activity.RESULT_OK && data != null) {
                    // The result uses the same extra key that carried the current ISO out. It may
                    // be null and is posted unchanged.
                    val iso = data.getStringExtra("CurrentCountryIso")
                    Timber.i("iso=$iso")
                    vm.countryIso.postValue(iso)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * States that are not specific to this screen fall through to the base handler.
     */
    override fun onChanged(state: BaseVm.NavState) {
        when (state) {
            is InviteNavState.NoLinkedProvider -> {
                AlertDialogFactory.createError(requireContext(), object: AlertDialogFragment.PositiveBtnCallback() {
                    override fun onPositiveButtonClick() {
                        // The activity's result code is the error code's value, so the caller can
                        // tell this exit apart.
                        requireActivity().setResult(ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER.value)
                        requireActivity().finish()
                    }
                }, ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER).show(childFragmentManager)
            }
            is InviteNavState.SelectPhoneCountry -> {
                startActivityForResult(
                    Intent(requireContext(), SelectPhoneCountryActivity::class.java)
                        .putExtra("CurrentCountryIso",
                                  state.currentCountryIso),
                    112)
            }
            is InviteNavState.InviteSuccess -> {
                Snackbar.make(requireContentView(), state.stringRes, Snackbar.LENGTH_SHORT).show()
            }
            is InviteNavState.SearchSubs -> {
                // Company name and phone become nullable string arguments of the action, and
                // providerId becomes an int.
                navController.navigate(
                    InviteFragmentDirections
                        .actionInviteFragmentToPartnerSearchResultsFragment(
                            providerId = state.providerId,
                            name = state.companyName,
                            phone = state.phone))
            }
            else -> super.onChanged(state)
        }
    }
}
