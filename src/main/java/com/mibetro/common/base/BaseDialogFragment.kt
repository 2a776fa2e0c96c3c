package com.mibetro.common.base

import androidx.databinding.ViewDataBinding

/**
 * A BaseDialog that also names the NavState type its view model sends.
 */
abstract class BaseDialogFragment<BindingType : ViewDataBinding, NavStateType : BaseVm.NavState, VmType : BaseVm> :
    BaseDialog<BindingType, VmType>()
