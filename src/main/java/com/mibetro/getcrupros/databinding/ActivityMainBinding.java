/*
 * Holds the main layout's non-null fragment host and offline banner views, plus the MainVm the
 * layout binds; the concrete subclass supplies and sets these.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.mibetro.common.ui.OfflineModeBanner;
import com.mibetro.common.ui.main.MainVm;

public abstract class ActivityMainBinding extends ViewDataBinding {
  /**
   * Stays null until a view model is set, and the subclass reads it when binding.
   */
  protected MainVm mViewModel;

  @NonNull
  public final FragmentContainerView navHostMain;

  @NonNull
  public final OfflineModeBanner offlineBanner;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView navHostMain, OfflineModeBanner offlineBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navHostMain = navHostMain;
    this.offlineBanner = offlineBanner;
  }
}
