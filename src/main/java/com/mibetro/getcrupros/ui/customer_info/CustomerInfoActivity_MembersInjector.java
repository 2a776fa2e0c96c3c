/*
 * Static setters that write each dependency straight into a field of a CustomerInfoActivity
 * instance. The fields must therefore be reachable from this package, not private. Each setter
 * overwrites whatever value the field held before, and the three can be called in any order.
 */
package com.mibetro.getcrupros.ui.customer_info;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.domain.phone.PhoneTextFormatter;
import com.mibetro.domain.usecase.DialUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CustomerInfoActivity_MembersInjector {
  public static void injectPhoneTextFormatter(CustomerInfoActivity instance,
      PhoneTextFormatter phoneTextFormatter) {
    instance.phoneTextFormatter = phoneTextFormatter;
  }

  public static void injectDialUseCase(CustomerInfoActivity instance, DialUseCase dialUseCase) {
    instance.dialUseCase = dialUseCase;
  }

  public static void injectDataStoreManager(CustomerInfoActivity instance,
      DataStoreManager dataStoreManager) {
    instance.dataStoreManager = dataStoreManager;
  }
}
