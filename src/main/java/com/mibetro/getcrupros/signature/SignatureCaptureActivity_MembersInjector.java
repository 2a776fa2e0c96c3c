package com.mibetro.getcrupros.signature;

import com.mibetro.domain.platform.network.state.NetworkStateProvider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SignatureCaptureActivity_MembersInjector {
  // Direct field write, so networkUtil must not be private.
  public static void injectNetworkUtil(SignatureCaptureActivity instance, NetworkStateProvider networkUtil) {
    instance.networkUtil = networkUtil;
  }
}
