/*
 * Static helpers that each assign one dependency directly into a field of a given WonBotActivity,
 * so those fields must be reachable from this package. Each helper touches a separate field, so
 * they can be called in any order.
 */
package com.mibetro.getcrupros;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.managers.FileNameValidator;
import com.mibetro.domain.platform.network.ping.GoogleServerAvailability;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.domain.usecase.DialUseCase;
import com.mibetro.media.util.MediaStoreManager;

public final class WonBotActivity_MembersInjector {
  /**
   * There is no null check: a null argument is stored as is, and calling a helper again overwrites
   * the earlier value.
   */
  public static void injectFileNameValidator(WonBotActivity instance,
      FileNameValidator fileNameValidator) {
    instance.fileNameValidator = fileNameValidator;
  }

  public static void injectNetworkUtil(WonBotActivity instance, NetworkStateProvider networkUtil) {
    instance.networkUtil = networkUtil;
  }

  public static void injectGoogleServerAvailability(WonBotActivity instance,
      GoogleServerAvailability googleServerAvailability) {
    instance.googleServerAvailability = googleServerAvailability;
  }

  public static void injectMediaStoreUtils(WonBotActivity instance, MediaStoreManager mediaStoreUtils) {
    instance.mediaStoreUtils = mediaStoreUtils;
  }

  public static void injectDialUseCase(WonBotActivity instance, DialUseCase dialUseCase) {
    instance.dialUseCase = dialUseCase;
  }

  public static void injectDataStoreManager(WonBotActivity instance,
      DataStoreManager dataStoreManager) {
    instance.dataStoreManager = dataStoreManager;
  }
}
