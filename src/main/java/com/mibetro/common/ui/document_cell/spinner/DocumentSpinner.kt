/*
 * A labelled dropdown view whose label text and colors come from XML attributes. Tapping the
 * middle container opens a ListPopupWindow built by the attached Adapter. The Adapter owns the
 * item list and the selected index. The view registers a notifyDataSetChanged lambda on it, so
 * every data or selection change rewrites the value text with the current item's label. Choosing a
 * different row in the popup updates the selection, refreshes the view through that lambda and
 * reports the item's value to the adapter's callback.
 */
package com.mibetro.common.ui.document_cell.spinner

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import com.mibetro.common.R
import com.mibetro.common.databinding.WidgetDocumentSpinnerBinding
import com.mibetro.common.ui.document_cell.extractColor

class DocumentSpinner @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: WidgetDocumentSpinnerBinding =
            WidgetDocumentSpinnerBinding.inflate(LayoutInflater.from(context), this, true)

    var adapter: Adapter<*>? = null
        set(value) {
            // Detaching the lambda from the previous adapter stops it from writing into this view
            // after replacement.
            field?.notifyDataSetChanged = null
            field = value
            value?.let {
                // Shows the current label at once. Setting a null adapter leaves the old text in
                // place.
                binding.value.text = it.currentItem?.label
            }
            value?.notifyDataSetChanged = {
                binding.value.text = value?.currentItem?.label
            }
        }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.DocumentSpinner).apply {
            if (hasValue(R.styleable.DocumentSpinner_labelText)) {
                setLabelText(getText(R.styleable.DocumentSpinner_labelText))
            }
            if (hasValue(R.styleable.DocumentSpinner_labelColor)) {
                // Both callbacks reach the matching overload, whether the attribute holds a plain
                // color or a reference to a color state list.
                extractColor(context,
                        R.styleable.DocumentSpinner_labelColor,
                        { value -> setLabelColor(value) },
                        { value -> setLabelColor(value) })
            }
            if (hasValue(R.styleable.DocumentSpinner_valueColor)) {
                extractColor(context,
                        R.styleable.DocumentSpinner_valueColor,
                        { value -> setValueColor(value) },
                        { value -> setValueColor(value) })
            }
            // The TypedArray is not touched after recycling.
            recycle()
        }

        binding.middleContainer.setOnClickListener(ShowPopupClickListener())
    }

    fun setLabelText(text: CharSequence) {
        binding.label.text = text
    }

    fun setLabelColor(color: Int) {
        binding.label.setTextColor(color)
    }

    fun setLabelColor(color: ColorStateList) {
        binding.label.setTextColor(color)
    }

    fun setValueColor(color: Int) {
        binding.value.setTextColor(color)
    }

    fun setValueColor(color: ColorStateList) {
        binding.value.setTextColor(color)
    }

    private inner class ShowPopupClickListener : OnClickListener {
        private var mPopupWindow: ListPopupWindow? = null
        override fun onClick(v: View) {
            if (isEnabled) {
                // A tap while the popup is showing does nothing, so popups never stack.
                mPopupWindow?.takeIf { it.isShowing }?.let { return }

                // With no adapter, or only one item, nothing opens. Otherwise the popup is rebuilt
                // on each tap so it reflects the current data.
                adapter?.takeIf { !it.isSingleOptionSelected() }?.let { adapter ->
                    mPopupWindow = adapter.createPopup(context, binding.value, binding.value.textColors)
                } ?: return
                mPopupWindow?.show()
            }
        }
    }

    abstract class Adapter<T> {
        /**
         * Set by DocumentSpinner when it is attached, and invoked after every data or selection
         * change.
         */
        internal var notifyDataSetChanged: (() -> Unit)? = null
        /**
         * Stays within the data bounds; the single-argument setData keeps the old index unless
         * the new list is too short for it, in which case it returns to 0.
         */
        internal var selectedPosition: Int = 0
            private set
        private var mData: List<SpinnerItem<T>> = emptyList()
        abstract val callback: OnItemChangeListener<T>
        val currentItem: SpinnerItem<T>?
            get() {
                // Both setData overloads keep selectedPosition inside the data bounds, so only the
                // empty list needs guarding here.
                return if (mData.isEmpty()) null else mData[selectedPosition]
            }

        fun setData(data: List<SpinnerItem<T>>) {
            // For example, old index 3 with a new two-item list resets to 0, while old index 1
            // with two items stays 1.
            if (selectedPosition >= data.size) selectedPosition = 0
            mData = data
            notifyDataSetChanged?.invoke()
        }

        fun setData(data: List<SpinnerItem<T>>, selectedPosition: Int) {
            // An empty list always fails this check, since no index is valid.
            require(!(selectedPosition < 0 || selectedPosition >= data.size)) {
                "Invalid selected position(data size=${data.size}, selected position=$selectedPosition)"
            }
            this.selectedPosition = selectedPosition
            mData = data
            notifyDataSetChanged?.invoke()
        }

        fun updateSelectedPosition(selectedPosition: Int) {
            require(!(selectedPosition < 0 || selectedPosition >= mData.size)) { "Invalid selected position(data size=${mData.size}, selected position=$selectedPosition)" }
            this.selectedPosition = selectedPosition
            notifyDataSetChanged?.invoke()
        }

        internal fun isSingleOptionSelected(): Boolean {
            // With one item, the setData rules force selectedPosition to 0, so this is true for
            // any one-item list.
            return mData.size == 1 && selectedPosition == 0
        }

        internal fun createPopup(context: Context, anchor: View, valueColor: ColorStateList): ListPopupWindow {
            return ListPopupWindow(context).apply {
                setAnchorView(anchor)
                isModal = true
                // Picking the already selected row only dismisses the popup. A new row updates the
                // selection, which refreshes the spinner text, and then the callback receives the
                // item's value.
                setOnItemClickListener { _, _, position, _ ->
                    if (position != selectedPosition) {
                        updateSelectedPosition(position)
                        callback.onItemChanged(mData[position].value)
                    }
                    dismiss()
                }
                // ArrayAdapter writes each item into the text view of the stock single-line
                // layout, using toString for items that are not text.
                setAdapter(object : ArrayAdapter<SpinnerItem<T>>(context,
                        android.R.layout.simple_list_item_1,
                        mData) {
                    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                        return (super.getView(position, convertView, parent) as TextView).also {
                            // The selected row gets the theme color, and other rows reuse the
                            // spinner's current value colors.
                            if (position == selectedPosition) {
                                it.setTextColor(ContextCompat.getColor(context, R.color.colorThemeMain))
                            } else {
                                it.setTextColor(valueColor)
                            }
                        }
                    }
                })
            }
        }

        interface OnItemChangeListener<T> {
            fun onItemChanged(item: T)
        }
    }
}
