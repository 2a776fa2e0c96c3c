/*
 * Carries out the navigation events that the view model posts to navState: going up the back
 * stack, hiding the keyboard or sending an email. Each event is handled as soon as it arrives.
 */
package com.mibetro.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.mibetro.common.extensions.hideKeyboard
import com.mibetro.common.util.ipc.EmailAdapter

abstract class MvvmNavFragment<BindingType : ViewDataBinding, Vm : BaseVm> : MvvmFragment<BindingType, Vm>(),
    Observer<BaseVm.NavState> {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Observing with viewLifecycleOwner ends the subscription when the view is destroyed, so a
        // recreated view registers once again without stacking observers.
        vm.navState.observe(viewLifecycleOwner, this)
        return view
    }

    /**
     * States other than these three are ignored here.
     */
    override fun onChanged(state: BaseVm.NavState) {
        if (state == BaseVm.NavState.PopBack) {
            navController.navigateUp()
        } else if (state == BaseVm.NavState.HideKeyboard) {
            hideKeyboard()
        } else if (state is BaseVm.NavState.SendEmail) {
            EmailAdapter.send(requireContext(), state.email)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
