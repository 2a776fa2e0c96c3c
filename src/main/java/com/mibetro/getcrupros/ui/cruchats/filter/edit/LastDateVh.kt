/*
 * Holds the views of one date row: a check box and name, plus start and end date labels, each
 * inside its own container with an arrow.
 */
package com.mibetro.getcrupros.ui.cruchats.filter.edit

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.mibetro.getcrupros.R

class LastDateVh(root: View) {
    val check: CheckBox = root.findViewById(R.id.checkedState)
    val name: TextView = root.findViewById(R.id.name)

    val startContainer: View = root.findViewById(R.id.llStartDate)
    val dateStart: TextView = root.findViewById(R.id.dateStart)
    /**
     * Both arrows share one id, so each is looked up inside its own container.
     */
    val dateStartArrow: View = startContainer.findViewById(R.id.arrowRight)

    val endContainer: View = root.findViewById(R.id.llEndDate)
    val dateEnd: TextView = root.findViewById(R.id.dateEnd)
    val dateEndArrow: View = endContainer.findViewById(R.id.arrowRight)
}
