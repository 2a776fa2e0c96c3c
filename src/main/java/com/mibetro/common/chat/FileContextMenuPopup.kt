/*
 * Pop-up that offers share and edit actions for a file, built on ContextMenuPopupHelper. The init
 * block binds the popup view straight away and asks the Callback which actions are enabled. Each
 * enabled action gets its Operation as the view tag and a shared click listener, and each disabled
 * one is hidden. A tap reports the view and operation to the callback and then closes the pop-up.
 */
package com.mibetro.common.chat

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View

import com.mibetro.common.R
import com.mibetro.common.ui.ContextMenuPopupHelper

/**
 * this component presents file operations options in popup view
 */
class FileContextMenuPopup(
    context: Context, viewport: Rect,
    private val callback: Callback

) : ContextMenuPopupHelper(context, viewport) {

    init {
        bindPopupView()
    }

    enum class Operation{
        SHARE, EDIT
    }

    interface Callback {
        fun isEditEnable(): Boolean
        fun isShareEnabled(): Boolean
        fun canShowContextMenu(): Boolean
        fun onOperationSelected(anchorView: View, operation: Operation)
    }


    override fun createPopupView(): View {
        return LayoutInflater.from(mContext).inflate(R.layout.popup_file_action, null)
    }

    private fun bindPopupView() {
        val clickListener: View.OnClickListener = View.OnClickListener { view: View ->
            val operation = view.tag as Operation
            callback.onOperationSelected(view, operation)
            closePopup()
        }

        getPopupView().findViewById<View>(R.id.share).also { shareView->
            if (callback.isShareEnabled()) {
                shareView.setTag(Operation.SHARE)
                shareView.setOnClickListener(clickListener)
            } else {
                shareView.visibility = View.GONE
            }

        }

        getPopupView().findViewById<View>(R.id.edit).also{
            if (callback.isEditEnable()) {
                it.setTag(Operation.EDIT)
                it.setOnClickListener(clickListener)
            } else {
                it.visibility = View.GONE
            }
        }
    }

    override  fun onLongClick(view: View): Boolean {
         return if (callback.canShowContextMenu()) {
            super.onLongClick(view)
        } else {
            // When the menu must not show, the long click is still consumed and only isLongClick
            // is set, without calling the helper.
            isLongClick = true
            true
        }
    }

}
