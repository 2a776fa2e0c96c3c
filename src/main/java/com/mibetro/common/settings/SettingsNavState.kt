/*
 * Lists the navigation events a settings view model can post, each a singleton object, and the
 * base fragment acts only on SignOut.
 */
package com.mibetro.common.settings

import com.mibetro.common.base.BaseVm

sealed class SettingsNavState : BaseVm.NavState() {
    object SignOut : SettingsNavState()
    object SaveMediaToGallery : SettingsNavState()
    object Geofencing : SettingsNavState()
    object GeofencingFailed : SettingsNavState()
    object ZoomActions : SettingsNavState()
    object Notifications : SettingsNavState()
    object ClientName : SettingsNavState()
    object Country : SettingsNavState()
    object Language : SettingsNavState()
    object CombinePdf : SettingsNavState()
}
