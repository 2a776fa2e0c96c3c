/*
 * Declares one operation that receives a CompanyInfoFragment to inject into.
 */
package com.mibetro.getcrupros.ui.company_info;

public interface CompanyInfoFragment_GeneratedInjector {
  void injectCompanyInfoFragment(CompanyInfoFragment companyInfoFragment);
}
