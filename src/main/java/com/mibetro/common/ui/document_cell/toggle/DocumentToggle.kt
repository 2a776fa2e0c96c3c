/*
 * Inflates a label and a switch into this FrameLayout, then forwards the checked state, the
 * enabled state and change events to that switch.
 */
package com.mibetro.common.ui.document_cell.toggle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.mibetro.common.databinding.WidgetDocumentToggleBinding

/**
 * A labelled switch row of the document screen; the label is the view's android:text.
 */
class DocumentToggle @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

	private val binding = WidgetDocumentToggleBinding.inflate(LayoutInflater.from(context), this, true)

	init {
		// Reads only android:text; getText gives null when the attribute is absent, and then the
		// layout's own label text stays.
		val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
		typedArray.getText(0)?.let { binding.label.text = it }
		// Returns the TypedArray for reuse; it must not be read after this.
		typedArray.recycle()
	}

	fun setChecked(checked: Boolean) {
		binding.toggle.isChecked = checked
	}

	/**
	 * A read-only toggle shows its state but can't be switched.
	 */
	fun setReadOnly(readOnly: Boolean) {
		binding.toggle.isEnabled = !readOnly
	}

	fun setOnCheckedChangeListener(listener: ((isChecked: Boolean) -> Unit)?) {
		// A null listener still installs a switch listener, one that does nothing. setChecked
		// calls that change the state also reach the listener.
		binding.toggle.setOnCheckedChangeListener { _, isChecked -> listener?.invoke(isChecked) }
	}
}
