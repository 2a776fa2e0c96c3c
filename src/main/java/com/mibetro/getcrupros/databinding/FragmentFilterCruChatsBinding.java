/*
 * Exposes the filterList ListView of the CruChats filter layout and a FilterCruChatsVm slot. The
 * subclass passes the list in once and drives another view in the layout from the view model.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.mibetro.getcrupros.ui.cruchats.filter.FilterCruChatsVm;

public abstract class FragmentFilterCruChatsBinding extends ViewDataBinding {
  @NonNull
  public final ListView filterList;

  protected FilterCruChatsVm mViewModel;

  protected FragmentFilterCruChatsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView filterList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterList = filterList;
  }
}
