/*
 * Holds the single ExpandableListView of the edit-filter layout and a slot for an EditFilterVm.
 * The subclass passes the view in once and sets mViewodel through setViewodel.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.mibetro.getcrupros.ui.cruchats.filter.edit.EditFilterVm;

public abstract class FragmentEditFilterBinding extends ViewDataBinding {
  @NonNull
  public final ExpandableListView options;

  protected EditFilterVm mViewodel;

  protected FragmentEditFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExpandableListView options) {
    super(_bindingComponent, _root, _localFieldCount);
    this.options = options;
  }
}
