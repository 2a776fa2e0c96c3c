/*
 * Shows the location-unavailable dialog from the stored context, passing the caller's positive
 * action along with the stored hideCoverView function. Any exception thrown while showing it is
 * recorded to Crashlytics and swallowed, so callers never see it.
 */
package com.mibetro.common.messages

import android.content.Context
import com.mibetro.common.dialog.showLocationUnavailableDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics

class DefBotRequestParamHandling(
    private val context: Context,
    private val hideCoverView: () -> Unit
) : BotRequestParamsHandling {

  override fun onLocationUnavailable(positiveFun: () -> Unit) {
    try {
      context.showLocationUnavailableDialog(positiveFun, hideCoverView)
    } catch (e: Exception) {
      FirebaseCrashlytics.getInstance().recordException(e)
    }
  }
}
