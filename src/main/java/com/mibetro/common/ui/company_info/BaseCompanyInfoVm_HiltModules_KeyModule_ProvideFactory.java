/*
 * Exposes the key module's class-name string as a javax.inject Provider. Both get and the static
 * provide return that string after Dagger's non-null check.
 */
package com.mibetro.common.ui.company_info;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BaseCompanyInfoVm_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive a null
    // key.
    return Preconditions.checkNotNullFromProvides(BaseCompanyInfoVm_HiltModules$KeyModule.provide());
  }
}
