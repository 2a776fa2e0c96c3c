package com.mibetro.getcrupros.invite;

import com.mibetro.domain.analytics.Analytics;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InviteCustomerFragment_MembersInjector {
  // Direct field write, so analytics must not be private.
  public static void injectAnalytics(InviteCustomerFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
