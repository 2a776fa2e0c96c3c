/*
 * Holds static setters that assign the network state provider, phone formatter and dial use case
 * straight into AbsCruChatsActivity's protected fields. This direct access is why those fields
 * cannot be private.
 */
package com.mibetro.common.activity.abs_activity;

import com.mibetro.domain.phone.PhoneTextFormatter;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.domain.usecase.DialUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AbsCruChatsActivity_MembersInjector {
  // Assigns without any check; onResume, onPause and init dereference this field afterwards.
  public static void injectNetworkStateProvider(AbsCruChatsActivity instance,
      NetworkStateProvider networkStateProvider) {
    instance.networkStateProvider = networkStateProvider;
  }

  public static void injectPhoneTextFormatter(AbsCruChatsActivity instance,
      PhoneTextFormatter phoneTextFormatter) {
    instance.phoneTextFormatter = phoneTextFormatter;
  }

  public static void injectDialUseCase(AbsCruChatsActivity instance, DialUseCase dialUseCase) {
    instance.dialUseCase = dialUseCase;
  }
}
