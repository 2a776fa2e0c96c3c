/*
 * Declares the binding for the change-language layout, holding its ListView and RecyclerView and
 * the ChangeLanguageVm it shows. No setter is declared here; the implementing class supplies
 * setViewModel.
 */
package com.mibetro.common.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.common.settings.change_language.ChangeLanguageVm;

public abstract class FragmentChangeLanguageBinding extends ViewDataBinding {
  @NonNull
  public final ListView languages;

  @NonNull
  public final RecyclerView rvLanguages;

  protected ChangeLanguageVm mViewModel;

  protected FragmentChangeLanguageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView languages, RecyclerView rvLanguages) {
    super(_bindingComponent, _root, _localFieldCount);
    this.languages = languages;
    this.rvLanguages = rvLanguages;
  }
}
