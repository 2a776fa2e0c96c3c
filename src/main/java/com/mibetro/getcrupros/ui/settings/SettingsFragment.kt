/*
 * Turns navigation states from the settings view model into screen changes. Each SettingsNavState
 * is mapped to a generated direction and passed to navController, and any other state goes to the
 * base class. The geofencing entry is guarded by a Play Services check. A failed geofence schedule
 * shows an error dialog through the hosting activity instead of navigating.
 */
package com.mibetro.getcrupros.ui.settings

import androidx.fragment.app.viewModels
import com.mibetro.common.base.BaseActivity
import com.mibetro.common.base.BaseVm
import com.mibetro.common.notification.GCMUtil
import com.mibetro.common.settings.SettingsNavState
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.databinding.FragmentSettingsBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment<FragmentSettingsBinding, SettingsVm>() {

    /**
     * Scoped to this fragment by viewModels(), so it outlives configuration changes, and its
     * navState emissions arrive here through onChanged.
     */
    override val vm: SettingsVm by viewModels()

    override val layoutRes = R.layout.fragment_settings

    override fun onChanged(state: BaseVm.NavState) {
        when (state) {
            SettingsNavState.Geofencing -> {
                // When Play Services is missing, the user gets the platform error dialog and stays
                // on this screen.
                if (GCMUtil.isPlayServicesAvailable(requireContext())) {
                    navController.navigate(SettingsFragmentDirections.actionSettingFragmentToGeofencingSettingsFragment())
                } else {
                    GCMUtil.showPlayServicesErrorDialog(requireActivity())
                }
            }
            // Casts the host to BaseActivity, so this fragment must be hosted by one or this
            // branch throws ClassCastException.
            SettingsNavState.GeofencingFailed -> {
                (requireActivity() as BaseActivity).showGeofenceErrorDialog(true)
            }
            SettingsNavState.ZoomActions -> navController.navigate(SettingsFragmentDirections.actionSettingFragmentToZoomInActionsFragment())
            SettingsNavState.Notifications -> navController.navigate(SettingsFragmentDirections.actionSettingFragmentToNotificationFragment())
            SettingsNavState.Country -> navController.navigate(SettingsFragmentDirections.actionSettingFragmentToChangeCountryFragment())
            SettingsNavState.Language -> navController.navigate(SettingsFragmentDirections.actionSettingFragmentToChangeLanguageFragment())
            SettingsNavState.SaveMediaToGallery ->
                navController.navigate(SettingsFragmentDirections.actionSettingFragmentToSaveMediaToGalleryFragment())
            SettingsNavState.ClientName -> navController.navigate(
                SettingsFragmentDirections.actionSettingFragmentToChangeNameFragment()
            )
            SettingsNavState.CombinePdf -> navController
                .navigate(SettingsFragmentDirections.actionSettingFragmentToCombinePdfFragment())
            else -> super.onChanged(state)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
