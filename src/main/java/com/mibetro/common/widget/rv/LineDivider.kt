/*
 * Item decoration that draws a horizontal line below each attached child except the last, on top
 * of the items and within the list's horizontal padding.
 */
package com.mibetro.common.widget.rv

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue
import androidx.recyclerview.widget.RecyclerView

/**
 * A thin line under every item but the last.
 */
class LineDivider(context: Context) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        color = 0x1F000000
        // 1 dp converted to pixels, for example 3 px at density 3.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Stops before the last attached child, so the range is empty with 0 or 1 children; adding
        // translationY keeps the line with a moving item.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val y = child.bottom + child.translationY
            c.drawLine(parent.paddingLeft.toFloat(), y, (parent.width - parent.paddingRight).toFloat(), y, paint)
        }
    }
}
