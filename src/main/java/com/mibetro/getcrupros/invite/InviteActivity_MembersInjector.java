/*
 * Assigns a provided NetworkStateProvider to InviteActivity.networkUtil while Hilt injects the
 * activity.
 */
package com.mibetro.getcrupros.invite;

import com.mibetro.domain.platform.network.state.NetworkStateProvider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InviteActivity_MembersInjector {
  // Direct field write, so networkUtil must not be private.
  public static void injectNetworkUtil(InviteActivity instance, NetworkStateProvider networkUtil) {
    instance.networkUtil = networkUtil;
  }
}
