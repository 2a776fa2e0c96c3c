/*
 * Writes a NetworkStateProvider straight into a TimeBroadcastReceiver's field, so that field must
 * stay reachable from this package.
 */
package com.mibetro.common.util.network;

import com.mibetro.domain.platform.network.state.NetworkStateProvider;

public final class TimeBroadcastReceiver_MembersInjector {
  public static void injectNetworkStateProvider(TimeBroadcastReceiver instance,
      NetworkStateProvider networkStateProvider) {
    instance.networkStateProvider = networkStateProvider;
  }
}
