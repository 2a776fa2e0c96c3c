package com.mibetro.common.base

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.mibetro.common.BR

abstract class MvvmActivity<BindingType : ViewDataBinding, Vm : BaseVm> : BaseActivity(),
    Observer<BaseVm.NavState> {

    protected lateinit var binding: BindingType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is inflated before the view model is bound, so vm must work from
        // onCreate on.
        binding = DataBindingUtil.setContentView(this, layoutRes)
        binding.lifecycleOwner = this
        binding.setVariable(BR.viewModel, vm)

        // The activity receives its own nav events; subclasses handle them by overriding
        // onChanged.
        vm.navState.observe(this, this)
    }

    protected abstract val vm: Vm

    override fun onChanged(navState: BaseVm.NavState) {
    }
}
