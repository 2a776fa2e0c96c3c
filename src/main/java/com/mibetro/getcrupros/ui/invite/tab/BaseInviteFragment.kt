/*
 * Base for the invite tab fragments that adds keyboard dismissal to MvvmFragment each time a tab
 * resumes.
 */
package com.mibetro.getcrupros.ui.invite.tab

import androidx.databinding.ViewDataBinding
import com.mibetro.common.base.BaseVm
import com.mibetro.common.base.MvvmFragment
import com.mibetro.common.extensions.hideKeyboard

abstract class BaseInviteFragment<BindingType : ViewDataBinding, Vm : BaseVm>
    : MvvmFragment<BindingType, Vm>() {

    override fun onResume() {
        super.onResume()
        // hide the keyboard, using the focused view or the fragment's root view
        requireActivity().currentFocus.let{
            // currentFocus is null when no view has focus, so the root view is used instead;
            // requireView() throws if the fragment has no view.
            it ?: requireView()
        }.let { hideKeyboard(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
