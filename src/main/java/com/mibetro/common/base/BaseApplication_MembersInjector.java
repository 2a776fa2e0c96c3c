/*
 * Static setters that write injected dependencies straight into BaseApplication fields:
 * preferences, the Hilt worker factory, the dial use case, the phone text formatter and the data
 * store manager. Each one assigns without any check, so a null argument leaves its field null, and
 * a field is set only when its setter is called.
 */
package com.mibetro.common.base;

import androidx.hilt.work.HiltWorkerFactory;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.data.local.Prefs;
import com.mibetro.domain.phone.PhoneTextFormatter;
import com.mibetro.domain.usecase.DialUseCase;

public final class BaseApplication_MembersInjector {
  public static void injectPrefs(BaseApplication instance, Prefs prefs) {
    instance.prefs = prefs;
  }

  public static void injectWorkerFactory(BaseApplication instance,
      HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectDialUseCase(BaseApplication instance, DialUseCase dialUseCase) {
    instance.dialUseCase = dialUseCase;
  }

  public static void inject_phoneTextFormatter(BaseApplication instance,
      PhoneTextFormatter _phoneTextFormatter) {
    instance._phoneTextFormatter = _phoneTextFormatter;
  }

  public static void inject_dataStoreManager(BaseApplication instance,
      DataStoreManager _dataStoreManager) {
    instance._dataStoreManager = _dataStoreManager;
  }
}
