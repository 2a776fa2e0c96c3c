/*
 * Shows a non-cancelable alert about location being unavailable, runs the caller's positive or
 * negative callback when the matching button is tapped, and then dismisses the dialog.
 */
package com.mibetro.common.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.mibetro.common.R

fun Context.showLocationUnavailableDialog(
    positiveFun: () -> Unit,
    negativeFun: () -> Unit
) {
    AlertDialog.Builder(this)
        .setTitle(R.string.dialog_title_location_unavailable)
        .setMessage(R.string.dialog_message_location_unavailable)
        .setCancelable(false)
        .setPositiveButton(R.string.proceed) { di, _ ->
            positiveFun()
            di.dismiss()
        }
        .setNegativeButton(R.string.common_btn_cancel) { di, _ ->
            negativeFun()
            di.dismiss()
        }
        .show()
}
