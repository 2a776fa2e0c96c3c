/*
 * A compound phone-input view that inflates a flag button and a text field, keeps a current
 * country, and reformats each edit with libphonenumber's as-you-type formatter. The country comes
 * from stored preferences at construction, from setCountryIso, or is inferred from a set or typed
 * number. setCountryIsoUI is the one place that swaps country, flag and formatter and notifies
 * country listeners. The text watcher reformats the whole text on every edit, notifies number
 * listeners when the result differs from the text before the edit, and writes it back under a
 * reentrancy flag. Companion binding adapters wire two-way data binding for number and country,
 * with one binding listener each.
 */
package com.mibetro.common.widget.phone

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import com.mibetro.common.R
import com.mibetro.common.base.BaseApplication
import com.mibetro.common.base.RequiresLayoutResId
import com.mibetro.common.extensions.hideKeyboard
import com.mibetro.domain.phone.PhoneCountry
import com.mibetro.domain.phone.PhoneCountryMapper
import com.mibetro.domain.phone.PhoneTextFormatter
import com.google.i18n.phonenumbers.AsYouTypeFormatter
import com.google.i18n.phonenumbers.PhoneNumberUtil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint
class PhoneNumberEdit @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Hilt_PhoneNumberEdit(context, attrs, defStyleAttr), RequiresLayoutResId {

    @Inject
    protected lateinit var phoneTextFormatter: PhoneTextFormatter

    @Inject
    protected lateinit var countryMapper: PhoneCountryMapper

    /**
     * Null only until init calls setCountryIso; in edit mode it stays null, so the getters'
     * checkNotNull calls throw there.
     */
    private var currentCountry: PhoneCountry? = null

    /**
     * Snapshot taken in beforeTextChanged and compared in afterTextChanged against the reformatted
     * text.
     */
    private var textBeforeChange: String? = null
    /**
     * Rebuilt on every country change; afterTextChanged clears it after each use, so it carries no
     * digits between edits.
     */
    private var formatter: AsYouTypeFormatter? = null

    private val onPhoneNumberChangedListeners = arrayListOf<OnPhoneNumberChangedListener>()
    private val onCountryIsoChangedListeners = arrayListOf<OnCountryIsoChangedListener>()
    /**
     * Kept so the next binding call can remove the listener it added before; same for the country
     * field below.
     */
    private var phoneNumberBindingListener: OnPhoneNumberChangedListener? = null
    private var countryIsoBindingListener: OnCountryIsoChangedListener? = null

    init {
        inflate(context, layoutRes, this)
        // The styled attributes give only the hint, which is applied to the inner field before the
        // array is recycled.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PhoneNumberEdit)
        val hint = typedArray.getString(R.styleable.PhoneNumberEdit_hint)
        findViewById<AutoCompleteTextView>(R.id.phoneNumberField).hint = hint
        typedArray.recycle()
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        if (!isInEditMode) {
            // Throws if no country code has been stored in preferences.
            setCountryIso(BaseApplication.getPreferences().currentCountryIso!!)
        }
    }

    override val layoutRes get() = R.layout.ui_phone_input

    fun getCountryIso() = checkNotNull(currentCountry).countryIso

    /**
     * Setting the country first makes setPhoneNumberForCountry compare the number against the new
     * country. Its setText runs the watcher, which may switch to the number's own country, so the
     * second call puts the requested country back.
     */
    fun setCountryIso(countryIso: String) {
        setCountryIsoUI(countryIso)
        setPhoneNumberForCountry()
        setCountryIsoUI(countryIso)
    }

    fun setText(text: CharSequence?) {
        findViewById<AutoCompleteTextView>(R.id.phoneNumberField).setText(text)
    }

    /**
     * If no country can be read from the number, the current one is kept; the number is then shown
     * in that country's format, and the setText runs the watcher again.
     */
    fun setPhoneNumber(phoneNumber: String) {
        val countryIso = phoneTextFormatter.getCountryIso(phoneNumber)
        if (countryIso != null) {
            setCountryIsoUI(countryIso)
        }
        val text = phoneTextFormatter.toPhoneFormat(phoneNumber, checkNotNull(currentCountry).countryIso)
        findViewById<AutoCompleteTextView>(R.id.phoneNumberField).setText(text)
    }

    fun getText() = findViewById<AutoCompleteTextView>(R.id.phoneNumberField).text.toString().trim()

    /**
     * Converts the trimmed display text to E.164 using the current country code.
     */
    fun getPhoneE164(): String {
        val text = findViewById<AutoCompleteTextView>(R.id.phoneNumberField).text.toString().trim()
        return phoneTextFormatter.toE164Format(text, checkNotNull(currentCountry).countryIso)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<AutoCompleteTextView>(R.id.phoneNumberField).addTextChangedListener(object : TextWatcher {
            // setText inside afterTextChanged fires this watcher again; the flag makes that nested
            // call return at once.
            private var mSelfChange = false

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                textBeforeChange = s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (mSelfChange) return
                mSelfChange = true
                var text = s.toString().trim()
                // The flag is reset before returning, or every later edit would be ignored.
                if (TextUtils.isEmpty(text)) {
                    mSelfChange = false
                    return
                }
                val current = checkNotNull(currentCountry)
                // A number that is not possible for the current country switches the country to
                // the one read from the text. The formatter is replaced too, so the digits below
                // are formatted for the new country.
                if (!phoneTextFormatter.isPhonePossibleForCountry(text, current.countryIso)) {
                    val countryIso = phoneTextFormatter.getCountryIso(text)
                    if (!countryIso.isNullOrBlank()) {
                        setCountryIsoUI(countryIso)
                    }
                }
                // Only digits and '+' are fed to the formatter, and its last return value is the
                // whole formatted text. Spaces, dashes and brackets, typed or left by an earlier
                // pass, are dropped and rebuilt. Text with no digit or '+', such as "abc", leaves
                // this empty and clears the field.
                var formatted = ""
                val charArray = text.toCharArray()
                for (aChar in charArray) {
                    if (Character.isDigit(aChar) || aChar == '+') {
                        formatted = formatter!!.inputDigit(aChar)
                    }
                }
                text = formatted.trim()
                // Listeners run before the field is rewritten. An edit that formats back to the
                // same text raises no notification.
                if (textBeforeChange != text) {
                    for (listener in onPhoneNumberChangedListeners) {
                        listener.onPhoneNumberChanged()
                    }
                }
                // The cursor is always moved to the end, even after an edit in the middle.
                findViewById<AutoCompleteTextView>(R.id.phoneNumberField).setText(text)
                findViewById<AutoCompleteTextView>(R.id.phoneNumberField).setSelection(text.length)
                // Cleared because the next edit feeds the whole text again from the start.
                formatter!!.clear()
                mSelfChange = false
            }
        })
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener?) {
        findViewById<AutoCompleteTextView>(R.id.phoneNumberField).setOnEditorActionListener(listener)
    }

    fun setOnCountryButtonClickListener(onClickListener: View.OnClickListener) {
        findViewById<AppCompatImageButton>(R.id.countryButton).setOnClickListener(onClickListener)
    }

    fun hideKb() {
        hideKeyboard()
    }

    fun addOnPhoneNumberChangedListener(onPhoneNumberChangedListener: OnPhoneNumberChangedListener) {
        onPhoneNumberChangedListeners.add(onPhoneNumberChangedListener)
    }

    fun addOnCountryIsoChangedListener(onCountryIsoChangedListener: OnCountryIsoChangedListener) {
        onCountryIsoChangedListeners.add(onCountryIsoChangedListener)
    }

    interface OnPhoneNumberChangedListener {
        fun onPhoneNumberChanged()
    }

    interface OnCountryIsoChangedListener {
        fun onCountryIsoChanged()
    }

    private fun setCountryIsoUI(countryIso: String) {
        // The previous code is read before currentCountry is replaced, for the change check below.
        val oldCountryIso = if (currentCountry != null) getCountryIso() else null
        currentCountry = countryMapper.getCountry(countryIso)
        // The check compares the old code with the requested code, not the resolved one, so a code
        // the mapper does not know still notifies listeners.
        if (currentCountry == null) {
            //invalid country iso, use defaults
            currentCountry = countryMapper.getCountry("US")
        }
        findViewById<AppCompatImageButton>(R.id.countryButton).setImageResource(checkNotNull(currentCountry).flagImage)
        val phoneUtil = PhoneNumberUtil.getInstance()
        formatter = phoneUtil.getAsYouTypeFormatter(checkNotNull(currentCountry).countryIso)
        if (oldCountryIso != countryIso) {
            for (listener in onCountryIsoChangedListeners) {
                listener.onCountryIsoChanged()
            }
        }
    }

    /**
     * Rewrites the field in E.164 only when it holds a '+' and the country read from it differs
     * from the current one, ignoring case. The cursor then goes to the end.
     */
    private fun setPhoneNumberForCountry() {
        val oldPhoneNumber = findViewById<AutoCompleteTextView>(R.id.phoneNumberField).text.toString().trim()
        val oldCountryIso = phoneTextFormatter.getCountryIso(oldPhoneNumber)
        //if iso and number codes are the same or there is no '+', no country change
        if (!checkNotNull(currentCountry).countryIso.equals(oldCountryIso, ignoreCase = true) && oldPhoneNumber.contains(
                "+"
            )
        ) {
            findViewById<AutoCompleteTextView>(R.id.phoneNumberField).setText(
                phoneTextFormatter.toE164Format(
                    oldPhoneNumber,
                    checkNotNull(currentCountry).countryIso
                )
            )
            findViewById<AutoCompleteTextView>(R.id.phoneNumberField).setSelection(findViewById<AutoCompleteTextView>(R.id.phoneNumberField).text.length)
        }
    }

    companion object {
        @BindingAdapter("android:phoneNumber")
        @JvmStatic
        fun bindPhoneNumber(
            phoneNumberEdit: PhoneNumberEdit,
            newPhoneNumber: String?, inverseBindingListener: InverseBindingListener?
        ) {
            // Equal text is not written back, so a value that came from this view does not run the
            // watcher again.
            if (newPhoneNumber != null && phoneNumberEdit.getText() != newPhoneNumber) {
                phoneNumberEdit.setText(newPhoneNumber)
            }
            // Each call replaces the listener added by the previous call, so onChange fires once
            // per edit.
            phoneNumberEdit.phoneNumberBindingListener?.let { phoneNumberEdit.onPhoneNumberChangedListeners.remove(it) }
            phoneNumberEdit.phoneNumberBindingListener = null
            if (inverseBindingListener != null) {
                val listener = object : OnPhoneNumberChangedListener {
                    override fun onPhoneNumberChanged() {
                        inverseBindingListener.onChange()
                    }
                }
                phoneNumberEdit.phoneNumberBindingListener = listener
                phoneNumberEdit.addOnPhoneNumberChangedListener(listener)
            }
        }

        @InverseBindingAdapter(attribute = "android:phoneNumber")
        @JvmStatic
        fun bindPhoneNumberInverse(phoneNumberEdit: PhoneNumberEdit): String {
            // Returns the trimmed display text, not E.164.
            val text = phoneNumberEdit.getText()
            Timber.d("text=$text")
            return text
        }

        @BindingAdapter("onSelectPhoneCountry")
        @JvmStatic
        fun bindOnSelectPhoneCountry(phoneNumber: PhoneNumberEdit, onSelectAction: () -> Unit) {
            // Replaces any click listener already on the flag button.
            phoneNumber.setOnCountryButtonClickListener { onSelectAction.invoke() }
        }

        @BindingAdapter("android:countryIso")
        @JvmStatic
        fun bindCountryIso(
            phoneNumberEdit: PhoneNumberEdit,
            newCountryIso: String?, inverseBindingListener: InverseBindingListener?
        ) {
            // setCountryIso runs on every non-null value, but country listeners fire only when the
            // code changes, so pushing back the same code does not loop.
            if (newCountryIso != null) {
                phoneNumberEdit.setCountryIso(newCountryIso)
            }
            // Replaces the previous binding listener, as in bindPhoneNumber.
            phoneNumberEdit.countryIsoBindingListener?.let { phoneNumberEdit.onCountryIsoChangedListeners.remove(it) }
            phoneNumberEdit.countryIsoBindingListener = null
            if (inverseBindingListener != null) {
                val listener = object : OnCountryIsoChangedListener {
                    override fun onCountryIsoChanged() {
                        inverseBindingListener.onChange()
                    }
                }
                phoneNumberEdit.countryIsoBindingListener = listener
                phoneNumberEdit.addOnCountryIsoChangedListener(listener)
            }
        }

        @InverseBindingAdapter(attribute = "android:countryIso")
        @JvmStatic
        fun bindCountryIsoInverse(phoneNumberEdit: PhoneNumberEdit): String {
            // Throws if no country has been set yet.
            val countryIso = phoneNumberEdit.getCountryIso()
            Timber.d("countryIso=$countryIso")
            return countryIso
        }
    }
}
