/*
 * Hilt entry point that declares how the dependency graph injects a SearchResultsFragment
 * instance, tied to that class by the annotation.
 */
package com.mibetro.getcrupros.invite.search;

import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SearchResultsFragment.class
)
@GeneratedEntryPoint
public interface SearchResultsFragment_GeneratedInjector {
  void injectSearchResultsFragment(SearchResultsFragment searchResultsFragment);
}
