/*
 * Shows a label and a value as plain text in a FrameLayout, with no editing, length limit or
 * listeners. The two texts and two colours come from XML attributes, read once in init through the
 * same setters callers use afterwards.
 */
package com.mibetro.common.ui.document_cell.text

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.mibetro.common.R
import com.mibetro.common.databinding.WidgetDocumentTextFieldBinding
import com.mibetro.common.ui.document_cell.extractColor

class DocumentTextField @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)  {

	/**
	 * Declared before init, so the views are inflated and attached before any setter runs.
	 */
	private val binding = WidgetDocumentTextFieldBinding.inflate(LayoutInflater.from(context), this, true)

	init {
		val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DocumentTextField)
		with(typedArray) {
			if (hasValue(R.styleable.DocumentTextField_labelText)) {
				setLabelText(getText(R.styleable.DocumentTextField_labelText))
			}
			if (hasValue(R.styleable.DocumentTextField_valueText)) {
				// The value text can be preset from XML here, which the input field does not
				// offer.
				setValueText(getText(R.styleable.DocumentTextField_valueText))
			}
			if (hasValue(R.styleable.DocumentTextField_labelColor)) {
				// extractColor receives both setLabelColor overloads, for a colour int and for a
				// ColorStateList.
				extractColor(
					context,
					R.styleable.DocumentTextField_labelColor,
					::setLabelColor,
					::setLabelColor
				)
			}
			if (hasValue(R.styleable.DocumentTextField_valueColor)) {
				extractColor(
					context,
					R.styleable.DocumentTextField_valueColor,
					::setValueColor,
					::setValueColor
				)
			}
			// Recycle only after every attribute has been read.
			recycle()
		}
	}

	// region Label
	fun setLabelText(text: CharSequence) {
		binding.label.text = text
	}

	fun setLabelColor(@ColorInt colorId: Int) {
		binding.label.setTextColor(colorId)
	}

	fun setLabelColor(colors: ColorStateList) {
		binding.label.setTextColor(colors)
	}
	// endregion

	// region Value
	fun setValueText(text: CharSequence) {
		binding.value.text = text
	}

	fun setValueColor(@ColorInt colorId: Int) {
		binding.value.setTextColor(colorId)
	}

	fun setValueColor(colors: ColorStateList) {
		binding.value.setTextColor(colors)
	}
	// endregion


}
