/*
 * Static helper that assigns the network-state provider straight to the activity's package-visible
 * networkUtil field.
 */
package com.mibetro.getcrupros.signature;

import com.mibetro.domain.platform.network.state.NetworkStateProvider;

public final class SignatureContactConfirmationActivity_MembersInjector {
  public static void injectNetworkUtil(SignatureContactConfirmationActivity instance, NetworkStateProvider networkUtil) {
    instance.networkUtil = networkUtil;
  }
}
