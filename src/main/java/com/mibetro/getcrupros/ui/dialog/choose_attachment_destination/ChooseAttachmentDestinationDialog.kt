/*
 * Shows a dialog where the user picks a destination for an attachment and reports the choice to
 * the hosting activity. newInstance stores a visits count and a menu item id in the arguments.
 * onCreateDialog passes the count to the view model and keeps the id. Navigation states from the
 * view model arrive in onChanged, which maps each one to an AttachmentDestination, hands it and
 * the menu item id to the activity's Callback, and then dismisses.
 */
package com.mibetro.getcrupros.ui.dialog.choose_attachment_destination

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import androidx.fragment.app.viewModels

import com.mibetro.common.base.BaseDialogFragment
import com.mibetro.common.base.BaseVm
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.databinding.DialogChooseAttachmentDestinationBinding

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ChooseAttachmentDestinationDialog
    : Hilt_ChooseAttachmentDestinationDialog<DialogChooseAttachmentDestinationBinding, ChooseAttachmentDestinationNavState, ChooseAttachmentDestinationVm>() {

    interface Callback {

        fun onAttachDestinationSelected(attachmentDestination: AttachmentDestination, menuItemId: Int)
    }

    override val layoutRes: Int
        get() = R.layout.dialog_choose_attachment_destination

    override val vm: ChooseAttachmentDestinationVm by viewModels()
    private var callback: Callback? = null
    private var menuItemId = 0

    // Any other state, Cancel included, only dismisses and does not notify the callback.
    override fun onChanged(state: BaseVm.NavState) = when (state) {
        ChooseAttachmentDestinationNavState.ToChat -> {
            callback?.onAttachDestinationSelected(AttachmentDestination.CHAT, menuItemId)
            dismiss()
        }
        ChooseAttachmentDestinationNavState.ToLastVisit -> {
            callback?.onAttachDestinationSelected(AttachmentDestination.LAST_VISIT, menuItemId)
            dismiss()
        }
        ChooseAttachmentDestinationNavState.ToEarlierVisits -> {
            callback?.onAttachDestinationSelected(AttachmentDestination.EARLIER_VISITS, menuItemId)
            dismiss()
        }
        else -> {
            dismiss()
        }
    }

    override fun onCreateDialog(dialog: Dialog) {
        // Missing arguments or keys give 0 for both values.
        vm.visitsCount = arguments?.getInt(VISITS_COUNT_KEY) ?: 0
        menuItemId = arguments?.getInt(MENU_ITEM_ID_KEY) ?: 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the activity does not implement Callback, so the dialog can only be
        // hosted by such activities.
        callback = requireActivity() as Callback
    }

    companion object {
        private const val VISITS_COUNT_KEY = "visitsCount"
        private const val MENU_ITEM_ID_KEY = "menuItemId"

        /**
         * Lets Java callers call newInstance directly on the class.
         */
        @JvmStatic
        fun newInstance(visitsCount: Int, menuItemId: Int): ChooseAttachmentDestinationDialog {
            val chooseAttachmentDestinationDialog = ChooseAttachmentDestinationDialog()
            // Values go into the arguments bundle, which the framework restores when the fragment
            // is recreated.
            chooseAttachmentDestinationDialog.arguments = Bundle().apply {
                putInt(VISITS_COUNT_KEY, visitsCount)
                putInt(MENU_ITEM_ID_KEY, menuItemId)
            }
            return chooseAttachmentDestinationDialog
        }
    }

}
