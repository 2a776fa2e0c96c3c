/*
 * Holds static setters that write the network state provider, the server availability check, the
 * phone formatter and the data store manager straight into AbsLoginActivity's fields. Because the
 * fields are reached from outside the class, they cannot be private.
 */
package com.mibetro.common.activity.abs_activity;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.domain.phone.PhoneTextFormatter;
import com.mibetro.domain.platform.network.ping.GoogleServerAvailability;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AbsLoginActivity_MembersInjector {
  // The NetworkStateProvider lands in a field named networkUtil, so the field name and the type
  // differ.
  public static void injectNetworkUtil(AbsLoginActivity instance, NetworkStateProvider networkUtil) {
    instance.networkUtil = networkUtil;
  }

  public static void injectGoogleServerAvailability(AbsLoginActivity instance,
      GoogleServerAvailability googleServerAvailability) {
    instance.googleServerAvailability = googleServerAvailability;
  }

  public static void injectPhoneTextFormatter(AbsLoginActivity instance,
      PhoneTextFormatter phoneTextFormatter) {
    instance.phoneTextFormatter = phoneTextFormatter;
  }

  public static void injectDataStoreManager(AbsLoginActivity instance,
      DataStoreManager dataStoreManager) {
    instance.dataStoreManager = dataStoreManager;
  }
}
