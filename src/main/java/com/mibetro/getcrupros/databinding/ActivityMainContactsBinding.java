/*
 * Holds the contacts layout's non-null offline banner view and the TmpContactsVm it binds; the
 * concrete subclass supplies and sets both.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.mibetro.common.ui.OfflineModeBanner;
import com.mibetro.getcrupros.ui.contacts.TmpContactsVm;

public abstract class ActivityMainContactsBinding extends ViewDataBinding {
  /**
   * Null until setViewModel is called on the subclass.
   */
  protected TmpContactsVm mViewModel;

  @NonNull
  public final OfflineModeBanner offlineBanner;

  protected ActivityMainContactsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      OfflineModeBanner offlineBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.offlineBanner = offlineBanner;
  }
}
