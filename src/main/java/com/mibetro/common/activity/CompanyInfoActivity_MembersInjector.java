/*
 * Writes the injected NetworkStateProvider straight into CompanyInfoActivity.networkUtil, so that
 * field must stay non-private.
 */
package com.mibetro.common.activity;

import com.mibetro.domain.platform.network.state.NetworkStateProvider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CompanyInfoActivity_MembersInjector {
  public static void injectNetworkUtil(CompanyInfoActivity instance,
      NetworkStateProvider networkUtil) {
    instance.networkUtil = networkUtil;
  }
}
