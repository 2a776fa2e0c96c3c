/*
 * Singleton that feeds two fixed location permission arrays into the shared PermissionManager
 * checks. The foreground array holds fine and coarse access, and the background array adds
 * background access on Android Q and later. Each helper forwards one array to the base class, and
 * JvmStatic exposes the members as statics to Java callers.
 */
package com.mibetro.common.permission

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment

object LocationPermissionManager : PermissionManager() {
  @JvmStatic
  val foregroundPermissions = arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
  @JvmStatic
  val backgroundPermissions = ArrayList<String>().apply {
    add(ACCESS_FINE_LOCATION)
    add(ACCESS_COARSE_LOCATION)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      add(ACCESS_BACKGROUND_LOCATION)
    }
  }.toTypedArray()

  @JvmStatic
  fun areForegroundLocationPermissionsGranted(context: Context): Boolean =
    arePermissionsGranted(context, foregroundPermissions)

  @JvmStatic
  fun areBackgroundLocationPermissionsGranted(context: Context): Boolean =
    arePermissionsGranted(context, backgroundPermissions)

  @JvmStatic
  fun shouldShowForegroundLocationPermissionRationale(activity: Activity): Boolean =
    shouldShowPermissionRationale(activity, foregroundPermissions)

  @JvmStatic
  fun requestForegroundLocationPermissions(fragment: Fragment?, activity: Activity?, requestCode: Int) {
    requestPermissions(fragment, activity, foregroundPermissions, requestCode)
  }

  @JvmStatic
  fun containsForegroundPermissions(requiredPermissions: Array<String>): Boolean {
    return containsPermission(requiredPermissions, foregroundPermissions)
  }
}
