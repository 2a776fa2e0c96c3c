/*
 * Holds the name, icon and linked checkbox views for one child row.
 */
package com.mibetro.getcrupros.ui.participants.base

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

class ViewHolderChild {
    var name: TextView? = null
    var icon: ImageView? = null
    var stateLinked: CheckBox? = null
}
