package com.mibetro.common.ui.select_phone_country;

/**
 * The activity's generated component implements this, and Hilt_SelectPhoneCountryActivity casts to
 * it to inject.
 */
public interface SelectPhoneCountryActivity_GeneratedInjector {
  void injectSelectPhoneCountryActivity(
      SelectPhoneCountryActivity selectPhoneCountryActivity);
}
