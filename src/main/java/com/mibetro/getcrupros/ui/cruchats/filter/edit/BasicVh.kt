/*
 * Looks up a row's check box, name label and divider once at construction and keeps the references
 * for later binding.
 */
package com.mibetro.getcrupros.ui.cruchats.filter.edit

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.mibetro.getcrupros.R

class BasicVh(root: View) {
    val check: CheckBox = root.findViewById(R.id.checkedState)
    val name: TextView = root.findViewById(R.id.name)
    val divider: View = root.findViewById(R.id.divider)
}
