/*
 * Holds the name label and check box of one group row, looked up once.
 */
package com.mibetro.getcrupros.ui.cruchats.filter.edit

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.mibetro.getcrupros.R

class GroupVh(root: View) {
    val name: TextView = root.findViewById(R.id.name)
    val checkedState: CheckBox = root.findViewById(R.id.checkedState)
}
