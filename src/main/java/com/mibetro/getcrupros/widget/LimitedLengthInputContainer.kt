/*
 * Wraps an EditText and a counter TextView in one ConstraintLayout that caps input length and
 * shows how many characters remain. The init block inflates the layout and reads the maximum
 * length and the hint pattern from styled attributes. onFinishInflate then applies them and
 * attaches two TextWatchers: the first snapshots the text before each change, and the second
 * updates the counter and notifies listeners only on real changes. The companion binding adapters
 * connect the "text" attribute both ways, tracking a single inverse listener per view.
 */
package com.mibetro.getcrupros.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import com.mibetro.common.base.RequiresLayoutResId
import com.mibetro.common.extensions.inputMethodManager
import com.mibetro.common.util.localization.NumberFormattingManager
import com.mibetro.getcrupros.R
import android.widget.EditText
import android.widget.TextView
import timber.log.Timber

/**
 * Container that contains text input and counter of available symbols
 */
class LimitedLengthInputContainer @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0

) : ConstraintLayout(context, attributeSet, defStyleAttr), RequiresLayoutResId {
    /**
     * Read from styleable index 1 with default 0; drives the LengthFilter, the counter and the
     * truncation in setText(CharSequence?). With 0 the filter admits no input.
     */
    private var maxInputLength: Int = 0
    /**
     * Format pattern that receives the localized maximum length; null falls back to an empty
     * pattern.
     */
    private var hint: String? = null
    private val onTextChangedListeners = arrayListOf<OnTextChangedListener>()

    /**
     * Listener installed by bindText, kept so that a rebind can remove it first and onChange is
     * not fired twice per edit.
     */
    private var inverseTextListener: OnTextChangedListener? = null

    /**
     * Set in the first watcher's beforeTextChanged and compared in the second watcher's
     * afterTextChanged to skip notifications when the content ends up identical.
     */
    private var textBeforeChange: String? = null

    /**
     * Set after every text change, programmatic ones included; only dropWasEditedFlag clears it.
     */
    private var isTextWasEdited: Boolean = false

    /**
     * Looked up with findViewById on each access, not cached.
     */
    private val inviteMessage: EditText get() = findViewById(R.id.inviteMessage)
    private val inviteMessageCounter: TextView get() = findViewById(R.id.inviteMessageCounter)

    init {
        inflate(context, layoutRes, this)

        context.obtainStyledAttributes(attributeSet, R.styleable.LimitedLengthInputContainer, defStyleAttr, defStyleRes)
                .apply {
                    try {
                        // indexes within R.styleable.LimitedLengthInputContainer
                        maxInputLength = getInteger(1, 0)
                        hint = getString(0)
                    } finally {
                        recycle()
                    }
                }
    }

    private fun setMaxInputLength() {
        // The number is formatted for the locale before it goes into the hint, so a limit of 1000
        // may appear with a grouping separator.
        val maxLengthInputString = NumberFormattingManager.getDecimalInstance().format(maxInputLength)
        inviteMessage.hint = String.format(hint ?: "", maxLengthInputString)
        updateCounterText()

        val filters = inviteMessage.filters
        // Any existing LengthFilter is replaced while other filters are kept, so a second call
        // does not stack two length limits.
        if(filters == null || filters.isEmpty()){
            inviteMessage.filters = arrayOf(InputFilter.LengthFilter(maxInputLength))
        }else{

            val newFilters = filters.toList().toMutableList()
            newFilters
                .filterIsInstance(InputFilter.LengthFilter::class.java)
                .forEach { newFilters.remove(it) }
            newFilters += InputFilter.LengthFilter(maxInputLength)
            inviteMessage.filters = newFilters.toTypedArray()
        }
    }

    /**
     * Setup depends on this callback, which Android calls when the view is inflated from XML.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        setMaxInputLength()

        inviteMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                textBeforeChange = s?.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
                    Unit

            override fun afterTextChanged(s: Editable?) = Unit
        })

        inviteMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                    Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
                    Unit

            override fun afterTextChanged(s: Editable?) {
                updateCounterText()
                // Listeners fire only when the text differs from the snapshot, so setting the same
                // string again notifies no one.
                if (s?.toString() != textBeforeChange) {
                    Timber.d("s=$s, text=${inviteMessage.text}")
                    for (listener in onTextChangedListeners) {
                        listener.onTextChanged(s)
                    }
                }
                // Marked as edited even when the text did not change.
                isTextWasEdited = true
            }
        })

        // Tapping anywhere in the container focuses the input, puts the cursor at the end and
        // opens the keyboard, but only if focus was granted.
        setOnClickListener {
            if (inviteMessage.requestFocus()) {
                inviteMessage.setSelection(inviteMessage.length())
                context.inputMethodManager?.showSoftInput(inviteMessage, 0)
            }
        }
    }

    fun clearFocusFromInput() {
        inviteMessage.clearFocus()
    }

    fun requestFocusToInput(): Boolean {
        return inviteMessage.requestFocus()
    }

    /**
     * Set input text.
     */
    fun setText(text: String?) {
        inviteMessage.setText(text)
    }

    /**
     * Set input text cut to the max length, keeping the cursor position when nothing is selected.
     */
    fun setText(text: CharSequence?) {
        // Returning early keeps the cursor in place and avoids extra watcher callbacks.
        if (TextUtils.equals(text, inviteMessage.text.toString())) {
            return
        }
        // -1 marks a range selection, which resets the cursor to 0 below.
        val selection = if (inviteMessage.selectionStart == inviteMessage.selectionEnd) {
            inviteMessage.selectionStart
        } else {
            -1
        }
        if (text != null) {
            // Example: with a limit of 10, a 15-character text is cut to its first 10 characters.
            inviteMessage.setText(text.subSequence(0, Math.min(text.length, maxInputLength)))
        } else {
            inviteMessage.setText("")
        }
        if (!inviteMessage.hasFocus()) {
            context.inputMethodManager?.hideSoftInputFromWindow(inviteMessage.windowToken, 0)
        }
        if (selection >= 0) {
            // Clamped to the new length: a cursor at 5 with new text of length 3 lands at 3.
            inviteMessage.setSelection(Math.min(selection, inviteMessage.length()))
        } else {
            inviteMessage.setSelection(0)
        }
    }

    /**
     * Get input text.
     */
    val text: String
        get() = inviteMessage.text.toString().trim()

    /**
     * Method to check was text changed after creation.
     */
    fun wasChanged(): Boolean = isTextWasEdited

    override val layoutRes: Int get() =
            R.layout.widget_limitied_length_input_container

    interface OnTextChangedListener {
        fun onTextChanged(s: Editable?)
    }

    companion object {

        @BindingAdapter("text")
        @JvmStatic
        fun bindText(
                view: LimitedLengthInputContainer,
                text: String?,
                inverseBindingListener: InverseBindingListener?
        ) {
            // Compares the trimmed text. Since text is String?, Kotlin picks the setText(String?)
            // overload, which neither truncates nor keeps the cursor.
            if (view.text != text) {
                view.setText(text)
            }

            // Drop the previous inverse listener before possibly adding a new one.
            view.inverseTextListener?.let { view.removeOnTextChangedListener(it) }
            view.inverseTextListener = null
            if (inverseBindingListener != null) {
                val listener = object : OnTextChangedListener {
                    override fun onTextChanged(s: Editable?) {
                        inverseBindingListener.onChange()
                    }
                }
                view.inverseTextListener = listener
                view.addOnTextChangedListener(listener)
            }
        }

        @InverseBindingAdapter(attribute = "text")
        @JvmStatic
        fun bindTextInverse(view: LimitedLengthInputContainer): String? =
                view.text
    }

    fun addOnTextChangedListener(listener: OnTextChangedListener) {
        onTextChangedListeners.add(listener)
    }

    fun removeOnTextChangedListener(listener: OnTextChangedListener) {
        onTextChangedListeners.remove(listener)
    }

    /**
     * After this call, wasChanged reports only edits made from then on.
     */
    fun dropWasEditedFlag() {
        isTextWasEdited = false
    }

    /**
     * Fill counter text view with remaining available symbols numb
     */
    private fun updateCounterText() {
        // Example: a limit of 200 with 150 characters shows "50". Unlike the hint, this number is
        // not locale-formatted.
        val symbolsLeft = (maxInputLength - inviteMessage.text.length).toString()
        inviteMessageCounter.text = symbolsLeft
    }

}
