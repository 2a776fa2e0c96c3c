/*
 * A Provider whose get delegates to the static provide, which returns the PartnerSearchResultsVm
 * key string after Dagger's non-null check and throws if that string is null.
 */
package com.mibetro.getcrupros.ui.partner_search_results_fragment;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PartnerSearchResultsVm_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PartnerSearchResultsVm_HiltModules$KeyModule.provide());
  }
}
