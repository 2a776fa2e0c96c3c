/*
 * Reads a color attribute from a TypedArray and passes it to one of two callbacks, depending on
 * how the value is stored.
 */
package com.mibetro.common.ui.document_cell

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.TypedValue
import androidx.core.content.ContextCompat

internal fun TypedArray.extractColor(context: Context, index: Int, onColorAsInt: (Int) -> Unit, onColorAsColorStateList: (ColorStateList) -> Unit) {
    val typedValue = TypedValue()
    getValue(index, typedValue)
    when (typedValue.type) {
        // References and strings are resolved as color state lists
        TypedValue.TYPE_REFERENCE,
        TypedValue.TYPE_STRING -> {
            val colorStateList = ContextCompat.getColorStateList(context, typedValue.resourceId)
            // The !! throws if the referenced resource yields no color state list.
            onColorAsColorStateList.invoke(colorStateList!!)
        }
        else -> {
            // Any other type, such as an inline color, is passed on as its raw data int.
            onColorAsInt.invoke(typedValue.data)
        }
    }
}
