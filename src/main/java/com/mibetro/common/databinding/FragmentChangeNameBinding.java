/*
 * Declares the binding for the change-name layout, exposing its cover view, the
 * AutoCompleteTextView for the name and the bound ChangeNameVm; views and model are read by the
 * implementing class.
 */
package com.mibetro.common.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.mibetro.common.settings.change_name.ChangeNameVm;
import com.mibetro.common.ui.CoverView;

public abstract class FragmentChangeNameBinding extends ViewDataBinding {
  @NonNull
  public final CoverView cover;

  @NonNull
  public final AutoCompleteTextView name;

  protected ChangeNameVm mViewModel;

  protected FragmentChangeNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoverView cover, AutoCompleteTextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cover = cover;
    this.name = name;
  }
}
