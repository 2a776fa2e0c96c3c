/*
 * Declares the binding for the change-country layout, exposing its cover, placeholder text view
 * and RecyclerView plus the bound ChangeCountryVm. No setViewModel is declared here, so only the
 * implementing class offers one.
 */
package com.mibetro.common.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.common.settings.change_country.ChangeCountryVm;
import com.mibetro.common.ui.CoverView;

public abstract class FragmentChangeCountryBinding extends ViewDataBinding {
  @NonNull
  public final CoverView cover;

  @NonNull
  public final TextView placeholder;

  @NonNull
  public final RecyclerView rv;

  protected ChangeCountryVm mViewModel;

  protected FragmentChangeCountryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CoverView cover, TextView placeholder, RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cover = cover;
    this.placeholder = placeholder;
    this.rv = rv;
  }
}
