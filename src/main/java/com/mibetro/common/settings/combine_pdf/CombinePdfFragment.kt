/*
 * Loads the stored combine-to-PDF mode when the view is created, derives the mode for the checked
 * state and the mode for the unchecked state, and binds a checkbox to them. The checkbox starts
 * checked when the stored mode reports isOn(). Each later toggle saves the matching mode back
 * through the injected manager.
 */
package com.mibetro.common.settings.combine_pdf

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.viewModels
import com.mibetro.common.R
import com.mibetro.common.base.BaseFragment
import com.mibetro.common.databinding.FragmentCombinePdfBinding
import com.mibetro.common.managers.CombineToPdfModeManager
import com.mibetro.domain.model.file.CombinePdfMode
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class CombinePdfFragment : Hilt_CombinePdfFragment<FragmentCombinePdfBinding, CombinePdfVm>() {

    @Inject
    protected lateinit var combineToPdfModeManager: CombineToPdfModeManager

    override val vm: CombinePdfVm by viewModels()

    // Modes saved when the checkbox is unchecked / checked
    private lateinit var negativeMode: CombinePdfMode
    private lateinit var positiveMode: CombinePdfMode

    override val layoutRes get() = R.layout.fragment_combine_pdf

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The stored mode keeps the slot it belongs to, and its getOppositeMode() fills the other
        // slot, so both lateinit fields are set before the listener below can read them.
        val mode = combineToPdfModeManager.get()
        if (mode.isOn()) {
            positiveMode = mode
            negativeMode = mode.getOppositeMode()
        } else {
            negativeMode = mode
            positiveMode = mode.getOppositeMode()
        }

        // isChecked is set before the listener is attached, so setting the initial state saves
        // nothing.
        requireView().findViewById<CheckBox>(R.id.checkedState).apply {
            isChecked = mode.isOn()
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    combineToPdfModeManager.save(positiveMode, "Settings Activity")
                } else {
                    combineToPdfModeManager.save(negativeMode, "Settings Activity")
                }
            }
        }
    }
}
