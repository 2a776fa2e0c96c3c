/*
 * A Hilt component implements this single method to inject the fields of a
 * PartnerSearchResultsFragment.
 */
package com.mibetro.getcrupros.ui.partner_search_results_fragment;

public interface PartnerSearchResultsFragment_GeneratedInjector {
  void injectPartnerSearchResultsFragment(
      PartnerSearchResultsFragment partnerSearchResultsFragment);
}
