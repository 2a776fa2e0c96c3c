/*
 * Sets the network state provider on a VisitDetailCellView by writing its protected field directly
 * from the same package.
 */
package com.mibetro.common.ui;

import com.mibetro.domain.platform.network.state.NetworkStateProvider;

import dagger.internal.QualifierMetadata;

@QualifierMetadata
public final class VisitDetailCellView_MembersInjector {
  public static void injectNetworkUtil(VisitDetailCellView instance,
      NetworkStateProvider networkUtil) {
    instance.networkUtil = networkUtil;
  }
}
