/*
 * Shared base for runtime permission helpers: it checks grants, decides on rationale, builds a
 * rationale dialog, matches permission lists and issues requests. Below API 23 (M), permissions
 * are granted at install. On those devices every grant check reports true, rationale is never
 * shown and requests are skipped. None of these methods keep state; callers supply the arrays.
 */
package com.mibetro.common.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.mibetro.common.R
import com.mibetro.common.ui.dialog.AlertDialogFactory
import com.mibetro.common.ui.dialog.AlertDialogFragment
import timber.log.Timber
import java.util.Locale

abstract class PermissionManager {
  /**
   * Stops at the first permission not granted; an empty array returns true.
   */
  fun arePermissionsGranted(context: Context, permissions: Array<String>): Boolean {
    if (canRunWithoutRuntimePermissions()) {
      Timber.d("all permissions granted, low api device")
      return true
    }
    permissions.forEach { permission ->
      if (ContextCompat.checkSelfPermission(
          context,
          permission
        ) != PackageManager.PERMISSION_GRANTED
      ) {
        Timber.d("not all permissions granted, permission=$permission")
        return false
      }
    }
    Timber.d("all permissions granted")
    return true
  }

  protected fun canRunWithoutRuntimePermissions(): Boolean {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
  }

  /**
   * Returns true as soon as any single permission needs a rationale, so the array order only
   * changes what gets logged.
   */
  fun shouldShowPermissionRationale(activity: Activity, permissions: Array<String>): Boolean {
    if (canRunWithoutRuntimePermissions()) {
      Timber.d("rationale could not be shown, low api device")
      return false
    }
    permissions.forEach { permission ->
      if (activity.shouldShowRequestPermissionRationale(permission)) {
        Timber.d("rationale should be shown, permission=$permission")
        return true
      } else {
        Timber.d("rationale should not be shown, permission=$permission")
      }
    }
    return false
  }

  fun getPermissionRationaleDialog(
    context: Context,
    callback: AlertDialogFragment.Callback,
    @StringRes message: Int
  ): AlertDialogFragment {
    // The dialog's positive button reads enable and its negative button reads cancel, with the
    // given message resource as the body.
    return AlertDialogFactory.createCustomAlertDialog(
      context,
      callback,
      0,
      R.string.enable,
      R.string.common_btn_cancel,
      message
    )
  }

  fun containsPermission(
    originalPermissions: Array<String>, permissionsToContain: Array<String>
  ): Boolean {
    val original = originalPermissions.map { permission -> permission.lowercase(Locale.ENGLISH) }
    val toContain =
      permissionsToContain.map { permission -> permission.lowercase(Locale.ENGLISH) }
    // Both lists are lowercased with a fixed English locale, so matching ignores case. For
    // example, original [A, b] and toContain [B] give validResult [b] and return true. One shared
    // entry is enough; not all need to match.
    val validResult = toContain.filter(original::contains)
    Timber.d("validResult=$validResult, from=${originalPermissions.contentToString()}, " + "checking=${permissionsToContain.contentToString()}")
    return validResult.isNotEmpty()
  }

  fun requestPermissions(
    fragment: Fragment?, activity: Activity?, permissions: Array<String>, requestCode: Int
  ) {
    if (canRunWithoutRuntimePermissions()) {
      return
    }
    // When both are non-null, the request is issued twice, once from each; passing null for both
    // does nothing.
    activity?.requestPermissions(permissions, requestCode)
    fragment?.requestPermissions(permissions, requestCode)
  }

  /**
   * An empty grantResults, as from a cancelled request, yields false.
   */
  fun arePermissionsGranted(grantResults: IntArray) = grantResults.isNotEmpty() && grantResults.all { result -> result == PackageManager.PERMISSION_GRANTED }
}
