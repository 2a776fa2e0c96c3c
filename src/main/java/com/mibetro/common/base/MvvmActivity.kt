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

        // The layout is inflated before the view model is bound, so getVm() must work from
        // onCreate on.
        binding = DataBindingUtil.setContentView(this, layoutRes)
        binding.lifecycleOwner = this
        binding.setVariable(BR.viewModel, getVm())

        // The activity receives its own nav events; subclasses handle them by overriding
        // onChanged.
        getVm().navState.observe(this, this)
    }

    protected abstract fun getVm(): Vm

    override fun onChanged(navState: BaseVm.NavState?) {
    }
}
