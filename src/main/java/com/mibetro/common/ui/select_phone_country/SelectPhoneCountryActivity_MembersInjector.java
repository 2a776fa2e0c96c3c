/*
 * Assigns the PhoneCountryMapper dependency straight into the activity's protected field, which
 * code in this package can reach.
 */
package com.mibetro.common.ui.select_phone_country;

import com.mibetro.domain.phone.PhoneCountryMapper;

public final class SelectPhoneCountryActivity_MembersInjector {
  public static void injectPhoneCountryMapper(SelectPhoneCountryActivity instance,
      PhoneCountryMapper phoneCountryMapper) {
    instance.phoneCountryMapper = phoneCountryMapper;
  }
}
