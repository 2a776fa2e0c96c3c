/*
 * Field-injection helper that assigns a DataStoreManager directly into a BaseMainActivity's
 * package-visible field.
 */
package com.mibetro.common.ui.main;

import androidx.databinding.ViewDataBinding;

import com.mibetro.common.managers.DataStoreManager;

public final class BaseMainActivity_MembersInjector<BindingType extends ViewDataBinding> {
  public static <BindingType extends ViewDataBinding> void injectDataStoreManager(
      BaseMainActivity<BindingType> instance, DataStoreManager dataStoreManager) {
    // This is a plain assignment with no null check, so whatever the caller passes is stored as
    // is.
    instance.dataStoreManager = dataStoreManager;
  }
}
