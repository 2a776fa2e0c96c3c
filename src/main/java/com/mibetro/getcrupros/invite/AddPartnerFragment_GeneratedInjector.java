/*
 * Declares how the dependency graph injects an AddPartnerFragment.
 */
package com.mibetro.getcrupros.invite;

public interface AddPartnerFragment_GeneratedInjector {
  void injectAddPartnerFragment(AddPartnerFragment addPartnerFragment);
}
