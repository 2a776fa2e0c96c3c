/*
 * Data-bound fragment base: it inflates the layout with data binding, ties the binding to the
 * fragment's lifecycle, sets the view model as the viewModel variable and then calls the view hook
 * with the binding root before returning it. Subclasses set up views in onCreateView(View,
 * Bundle?).
 */
package com.mibetro.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.mibetro.common.BR

abstract class MvvmFragment<BindingType : ViewDataBinding, Vm : BaseVm> : BaseFragment() {

    protected lateinit var binding: BindingType

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, layoutRes, container, false)

        binding.lifecycleOwner = this
        binding.setVariable(BR.viewModel, vm)

        onCreateView(binding.root, savedInstanceState)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    protected abstract val vm: Vm

    /**
     * Runs before the root is returned, so the view is not yet attached to the container.
     */
    open fun onCreateView(view: View, savedInstanceState: Bundle?) {}
}
