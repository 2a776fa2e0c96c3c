/*
 * Holds the filter layout's non-null fragment host and offline banner views and the TmpActivityVm
 * that the layout binds; the concrete subclass supplies all of them.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.mibetro.common.tmp.TmpActivityVm;
import com.mibetro.common.ui.OfflineModeBanner;

public abstract class ActivityTmpFilterBinding extends ViewDataBinding {
  /**
   * Null until a view model is set; the subclass binds the banner from it.
   */
  protected TmpActivityVm mViewModel;

  @NonNull
  public final FragmentContainerView navHostCruchatsFilter;

  @NonNull
  public final OfflineModeBanner offlineBanner;

  protected ActivityTmpFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView navHostCruchatsFilter, OfflineModeBanner offlineBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navHostCruchatsFilter = navHostCruchatsFilter;
    this.offlineBanner = offlineBanner;
  }
}
