/*
 * Returns the fully qualified BaseCompanyInfoVm class name as a plain string.
 */
package com.mibetro.common.ui.company_info;

public final class BaseCompanyInfoVm_HiltModules$KeyModule {
  public static String provide() {
    return "com.mibetro.common.ui.company_info.BaseCompanyInfoVm";
  }
}
