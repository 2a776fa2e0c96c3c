/*
 * Holds the name view of one group row.
 */
package com.mibetro.getcrupros.ui.participants.base

import android.widget.TextView

class ViewHolderGroup {
    var name: TextView? = null
}
