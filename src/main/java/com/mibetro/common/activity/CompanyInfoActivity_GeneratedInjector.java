/*
 * Declares the method that injects dependencies into a CompanyInfoActivity instance.
 */
package com.mibetro.common.activity;

public interface CompanyInfoActivity_GeneratedInjector {
  void injectCompanyInfoActivity(CompanyInfoActivity companyInfoActivity);
}
