/*
 * Static setters that assign the activity's networkUtil and dataStoreManager fields on a given
 * instance; each writes one field without checks, so a null argument is stored as given.
 */
package com.mibetro.getcrupros.geofencing;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;

public final class NearbyGeofenceActivity_MembersInjector {
  public static void injectNetworkUtil(NearbyGeofenceActivity instance, NetworkStateProvider networkUtil) {
    instance.networkUtil = networkUtil;
  }

  public static void injectDataStoreManager(NearbyGeofenceActivity instance, DataStoreManager dataStoreManager) {
    instance.dataStoreManager = dataStoreManager;
  }
}
