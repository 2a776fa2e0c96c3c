/*
 * Declares the injection method that supplies the dependencies of a BaseCompanyInfoFragment.
 */
package com.mibetro.common.ui.company_info;

public interface BaseCompanyInfoFragment_GeneratedInjector {
  void injectBaseCompanyInfoFragment(BaseCompanyInfoFragment baseCompanyInfoFragment);
}
