/*
 * Assigns a provided Analytics to InviteProFragment.analytics while Hilt injects the fragment.
 */
package com.mibetro.getcrupros.invite;

import com.mibetro.domain.analytics.Analytics;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InviteProFragment_MembersInjector {
  // Direct field write, so analytics must not be private.
  public static void injectAnalytics(InviteProFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
