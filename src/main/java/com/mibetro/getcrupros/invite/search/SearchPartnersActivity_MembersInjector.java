/*
 * Static setters that Hilt uses to assign the activity's two injected fields. They write the
 * fields directly, so the fields must stay visible to this package.
 */
package com.mibetro.getcrupros.invite.search;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;

public final class SearchPartnersActivity_MembersInjector {
  public static void injectNetworkUtil(SearchPartnersActivity instance,
      NetworkStateProvider networkUtil) {
    instance.networkUtil = networkUtil;
  }

  public static void injectDataStoreManager(SearchPartnersActivity instance,
      DataStoreManager dataStoreManager) {
    instance.dataStoreManager = dataStoreManager;
  }
}
