/*
 * Returns the package-qualified class name of PartnerSearchResultsVm as a constant string key.
 */
package com.mibetro.getcrupros.ui.partner_search_results_fragment;

public final class PartnerSearchResultsVm_HiltModules$KeyModule {
  public static String provide() {
    return "com.mibetro.getcrupros.ui.partner_search_results_fragment.PartnerSearchResultsVm";
  }
}
