/*
 * Holds the adapter's items in one list that the item count reads, and inflates every view holder
 * from a data-binding layout id that the subclass supplies for each view type.
 */
package com.mibetro.common.widget.rv

import android.view.ViewGroup

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.mibetro.common.base.RequiresVhLayoutResId

import java.util.ArrayList

abstract class BaseRvAdapter<ItemType, BindingType: ViewDataBinding> : RecyclerView.Adapter<BaseVh<BindingType>>(),
    RequiresVhLayoutResId {

    protected val dataSet = ArrayList<ItemType>()

    override fun getItemCount() = dataSet.size

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVh<BindingType> {
        return BaseVh.inflate(parent, getVhLayoutRes(viewType))
    }

    /**
     * Replaces every item and redraws all rows; subclasses override this.
     */
    open fun setItems(newData: List<ItemType>) {
        dataSet.clear()
        dataSet.addAll(newData)
        notifyDataSetChanged()
    }
}
