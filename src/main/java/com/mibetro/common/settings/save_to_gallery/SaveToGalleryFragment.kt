/*
 * Turns on saving media to the gallery once storage permissions are held. A SaveToGalleryIntent
 * navigation state starts the flow. If permissions are already granted, the view model is told at
 * once. Otherwise the system request goes out and onRequestPermissionsResult finishes the flow. A
 * denial shows a settings dialog, stores false and unchecks the checkbox.
 */
package com.mibetro.common.settings.save_to_gallery

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.viewModels
import com.mibetro.common.R
import com.mibetro.common.base.BaseFragment
import com.mibetro.common.base.BaseVm
import com.mibetro.common.databinding.FragmentSaveToGalleryBinding
import com.mibetro.common.permission.PermissionManagerImpl
import com.mibetro.common.util.permissions.PermissionHandler
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SaveToGalleryFragment : Hilt_SaveToGalleryFragment<FragmentSaveToGalleryBinding, SaveToGalleryVm>() {

    override val vm: SaveToGalleryVm by viewModels()

    override val layoutRes get() = R.layout.fragment_save_to_gallery

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This call is needed for onOptionsItemSelected below to be called, where the home item
        // acts as back.
        setHasOptionsMenu(true)
    }

    /**
     * Only SaveToGalleryIntent is handled here, and every other nav state is ignored.
     */
    override fun onChanged(state: BaseVm.NavState) {
        when (state) {
            SaveToGalleryNavState.SaveToGalleryIntent -> {
                handleSaveToGalleryIntent()
            }
            else -> Unit
        }
    }

    private fun handleSaveToGalleryIntent() {
        if (PermissionHandler.areStoragePermissionsGranted(requireContext())) {
            vm.setSaveMediaToGallery(true)
        } else {
            // 1000 is the storage permission request code
            requestPermissions(
                PermissionHandler.getStoragePermissions(),
                1000
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes match neither branch and change nothing. For code 1000,
        // any result that arePermissionsGranted rejects counts as a denial.
        if (requestCode == 1000 &&
            PermissionManagerImpl.arePermissionsGranted(grantResults)
        ) {
            vm.setSaveMediaToGallery(true)
        } else if (requestCode == 1000) {
            PermissionHandler.buildSettingsDialog(R.string.permission_alert_storage, requireActivity())
            vm.setSaveMediaToGallery(false)
            // Resets the checkbox so it matches the false value just stored.
            binding.checkbox.isChecked = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                requireActivity().onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object
}
