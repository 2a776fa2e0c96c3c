/*
 * Hilt entry point that declares how the dependency graph injects a SearchPartnersActivity
 * instance, tied to that class by the annotation.
 */
package com.mibetro.getcrupros.invite.search;

import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
      topLevelClass = SearchPartnersActivity.class
  )
@GeneratedEntryPoint
public interface SearchPartnersActivity_GeneratedInjector {
  void injectSearchPartnersActivity(SearchPartnersActivity searchPartnersActivity);
}
