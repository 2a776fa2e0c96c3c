package com.mibetro.getcrupros.scoring.feedbacks;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FeedbacksActivity_MembersInjector {
  // Direct field write, so networkUtil must not be private.
  public static void injectNetworkUtil(FeedbacksActivity instance, NetworkStateProvider networkUtil) {
    instance.networkUtil = networkUtil;
  }

  // Direct field write, so dataStoreManager must not be private.
  public static void injectDataStoreManager(FeedbacksActivity instance, DataStoreManager dataStoreManager) {
    instance.dataStoreManager = dataStoreManager;
  }
}
