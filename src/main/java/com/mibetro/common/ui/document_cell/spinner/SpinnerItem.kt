/*
 * Pairs a value with a label; toString() returns the label for display.
 */
package com.mibetro.common.ui.document_cell.spinner

/**
 * A value with the text a DocumentSpinner shows for it.
 */
class SpinnerItem<T>(val value: T, val label: String) {
    override fun toString(): String = label
}
