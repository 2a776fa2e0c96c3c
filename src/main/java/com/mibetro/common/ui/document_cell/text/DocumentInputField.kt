/*
 * Wraps a label view and an editable value view, inflated from a view binding, in a FrameLayout
 * and forwards text, colour, length, line-count and listener calls to them. Attributes read in
 * init go through the same public setters that callers use later. A value set in layout can
 * therefore be replaced at runtime by calling the setter again.
 */
package com.mibetro.common.ui.document_cell.text

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.mibetro.common.R
import com.mibetro.common.databinding.WidgetDocumentInputFieldBinding
import com.mibetro.common.ui.document_cell.extractColor

class DocumentInputField @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

	/**
	 * Declared before the init block, so the views exist by the time init calls the setters.
	 */
	private val binding = WidgetDocumentInputFieldBinding.inflate(LayoutInflater.from(context), this, true)

	private var isReadOnly = false

	init {
		val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DocumentInputField)
		with(typedArray) {
			if (hasValue(R.styleable.DocumentInputField_labelText)) {
				setLabelText(getText(R.styleable.DocumentInputField_labelText))
			}
			if (hasValue(R.styleable.DocumentInputField_valueLines)) {
				setValueLines(getInt(R.styleable.DocumentInputField_valueLines, 0))
			}
			if (hasValue(R.styleable.DocumentInputField_maxLength)) {
				setMaxLength(getInt(R.styleable.DocumentInputField_maxLength, 0))
			}
			if (hasValue(R.styleable.DocumentInputField_labelColor)) {
				// extractColor receives both setLabelColor overloads, one taking a colour int and
				// one taking a ColorStateList.
				extractColor(
					context,
					R.styleable.DocumentInputField_labelColor,
					::setLabelColor,
					::setLabelColor
				)
			}
			if (hasValue(R.styleable.DocumentInputField_valueColor)) {
				extractColor(
					context,
					R.styleable.DocumentInputField_valueColor,
					::setValueColor,
					::setValueColor
				)
			}
			// The TypedArray must be released after the last read; nothing may use it past this
			// point.
			recycle()
		}
	}

	fun setMaxLength(maxLength: Int) {
		// A limit of zero leaves the existing filters untouched.
		if (maxLength == 0) {
			return
		}

		// Any earlier LengthFilter is dropped and every other filter is kept, so repeated calls
		// replace the limit instead of stacking. For example, [AllCaps, LengthFilter(10)] followed
		// by setMaxLength(20) gives [AllCaps, LengthFilter(20)].
		val oldInputFilters = binding.value.filters?.filter { it !is InputFilter.LengthFilter } ?: emptyList()
		binding.value.filters = (oldInputFilters + InputFilter.LengthFilter(maxLength)).toTypedArray()
	}

	fun setReadOnly(readOnly: Boolean) {
		isReadOnly = readOnly
		binding.value.isClickable = readOnly
		binding.value.isFocusable = !readOnly
		binding.value.isFocusableInTouchMode = !readOnly
		binding.value.isCursorVisible = !readOnly
	}

	fun getValue(): CharSequence {
		return binding.value.text
	}

	@SuppressLint("ClickableViewAccessibility")
	fun setValueLines(lines: Int) {
		binding.value.apply {
			maxLines = lines
			// Equal minimum and maximum fix the field height at exactly the given number of rows.
			minLines = lines

			when {
				lines == 1 -> {
					inputType = InputType.TYPE_CLASS_TEXT
					ellipsize = TextUtils.TruncateAt.END
					imeOptions = EditorInfo.IME_ACTION_DONE
				}
				lines > 1 -> {
					inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
					ellipsize = null
					imeOptions = EditorInfo.IME_ACTION_NONE

					// While a finger is down, the parent is asked not to intercept touches, so
					// multi-line text can scroll inside a scrolling container. ACTION_MASK strips
					// the pointer-index bits, and the request is released on ACTION_UP. Returning
					// false lets the value view still handle the event itself.
					setOnTouchListener { v, event ->
						if (v.id == R.id.value) {
							v.parent.requestDisallowInterceptTouchEvent(true)
							if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
								v.parent.requestDisallowInterceptTouchEvent(false)
							}
						}

						false
					}
				}
				else -> {
					// Zero or negative counts throw, including a valueLines of 0 given in XML.
					throw IllegalArgumentException("valueLines must be greater than 0")
				}
			}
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
		binding.value.setText(text)
	}

	fun setValueColor(@ColorInt colorId: Int) {
		binding.value.setTextColor(colorId)
	}

	fun setValueColor(colors: ColorStateList) {
		binding.value.setTextColor(colors)
	}

	fun addTextChangedListener(textChanged: TextWatcher) {
		binding.value.addTextChangedListener(textChanged)
	}

	fun removeTextChangeListener(textChanged: TextWatcher) {
		binding.value.removeTextChangedListener(textChanged)
	}

	fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
		binding.value.setOnEditorActionListener(listener)
	}
	// endregion
}
