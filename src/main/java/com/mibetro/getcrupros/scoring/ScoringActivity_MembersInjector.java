package com.mibetro.getcrupros.scoring;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ScoringActivity_MembersInjector {
  // Direct field write, so networkUtil must not be private.
  public static void injectNetworkUtil(ScoringActivity instance, NetworkStateProvider networkUtil) {
    instance.networkUtil = networkUtil;
  }

  // Direct field write, so dataStoreManager must not be private.
  public static void injectDataStoreManager(ScoringActivity instance, DataStoreManager dataStoreManager) {
    instance.dataStoreManager = dataStoreManager;
  }
}
