/*
 * Shows the zoom-in actions settings screen from its layout and hands every toggle of the main
 * checkbox to the view model, which saves the resulting mode and updates the flags the layout
 * reads.
 */
package com.mibetro.getcrupros.ui.settings.zoom

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.databinding.FragmentZoomInActionsBinding

class ZoomInActionsFragment : Hilt_ZoomInActionsFragment<FragmentZoomInActionsBinding, ZoomInActionsVm>() {

    override val vm: ZoomInActionsVm by viewModels()

    override val layoutRes get() = R.layout.fragment_zoom_in_actions

    override fun onCreateView(view: View, savedInstanceState: Bundle?) {
        super.onCreateView(view, savedInstanceState)
        
        // The new checked state only switches the feature on or off; the view model keeps the
        // currently selected scope.
        binding.zoomInActionCheckBox.setOnCheckedChangeListener { _, isChecked ->
            vm.updateGroupAvailability(isChecked)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
