/*
 * Writes the network state provider and the data store manager into CustomersActivity's protected
 * fields. Both must be assigned before onCreate, which reads networkUtil directly and relies on
 * dataStoreManager in onStart.
 */
package com.mibetro.getcrupros;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;

public final class CustomersActivity_MembersInjector {
  /**
   * Injecting results in com.mibetro.getcrupros.CustomersActivity.networkUtil
   */
  public static void injectNetworkUtil(CustomersActivity instance, NetworkStateProvider networkUtil) {
    instance.networkUtil = networkUtil;
  }

  /**
   * Injecting results in com.mibetro.getcrupros.CustomersActivity.dataStoreManager
   */
  public static void injectDataStoreManager(CustomersActivity instance,
      DataStoreManager dataStoreManager) {
    instance.dataStoreManager = dataStoreManager;
  }
}
