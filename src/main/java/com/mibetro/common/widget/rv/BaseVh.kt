/*
 * Wraps a data binding in a RecyclerView view holder, so adapters reach the row's bound views
 * through binding, with the binding's root as the holder's item view.
 */
package com.mibetro.common.widget.rv

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class BaseVh<BindingType : ViewDataBinding>(val binding: BindingType) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun <BindingType : ViewDataBinding> inflate(parent: ViewGroup, layoutRes: Int): BaseVh<BindingType> {
            // Inflated without attaching, since RecyclerView adds the row itself.
            val binding: BindingType = DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutRes, parent, false)
            return BaseVh(binding)
        }
    }
}
