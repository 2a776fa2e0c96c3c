/*
 * Static setters that assign CompanyInfoFragment's three @Inject fields directly; they can do this
 * because those fields are protected and this class is in the same package.
 */
package com.mibetro.common.ui;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.domain.phone.PhoneTextFormatter;
import com.mibetro.domain.usecase.DialUseCase;

public final class CompanyInfoFragment_MembersInjector {
  public static void injectPhoneTextFormatter(CompanyInfoFragment instance,
      PhoneTextFormatter phoneTextFormatter) {
    instance.phoneTextFormatter = phoneTextFormatter;
  }

  public static void injectDialUseCase(CompanyInfoFragment instance, DialUseCase dialUseCase) {
    instance.dialUseCase = dialUseCase;
  }

  public static void injectDataStoreManager(CompanyInfoFragment instance,
      DataStoreManager dataStoreManager) {
    instance.dataStoreManager = dataStoreManager;
  }
}
