/*
 * Holds static setters that assign the network state provider and the data store manager straight
 * into AbsMessagesActivity's fields, with no checks. Because they are assigned from outside the
 * class, those fields cannot be private.
 */
package com.mibetro.common.activity.abs_activity;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AbsMessagesActivity_MembersInjector {
  public static void injectNetworkStateProvider(AbsMessagesActivity instance,
      NetworkStateProvider networkStateProvider) {
    instance.networkStateProvider = networkStateProvider;
  }

  public static void injectDataStoreManager(AbsMessagesActivity instance,
      DataStoreManager dataStoreManager) {
    instance.dataStoreManager = dataStoreManager;
  }
}
