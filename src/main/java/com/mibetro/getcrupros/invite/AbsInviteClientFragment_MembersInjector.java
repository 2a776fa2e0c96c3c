/*
 * Assigns the two injected dependencies onto an AbsInviteClientFragment. This reaches its
 * protected fields directly, so they must not become private.
 */
package com.mibetro.getcrupros.invite;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.domain.phone.PhoneTextFormatter;

public final class AbsInviteClientFragment_MembersInjector {
  public static void injectPhoneTextFormatter(AbsInviteClientFragment instance,
      PhoneTextFormatter phoneTextFormatter) {
    instance.phoneTextFormatter = phoneTextFormatter;
  }

  public static void injectDataStoreManager(
      AbsInviteClientFragment instance, DataStoreManager dataStoreManager) {
    instance.dataStoreManager = dataStoreManager;
  }
}
