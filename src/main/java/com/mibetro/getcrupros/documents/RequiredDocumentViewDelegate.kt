/*
 * Turns RequiredDocument items, wrapped in HolderData, into list rows for a delegate-based
 * adapter, reusing row views through a Holder cached in the view tag. getView picks one of two
 * binding paths by status. INCOMPLETE rows show the title and status in red with an upload-pending
 * note and hide the file name and date. Other rows show white text, the file name and the creation
 * time, formatted either shifted to the configured time zone with its name appended or with
 * default formatting. Both paths share bindCommonPart for the icon, title and next button, and the
 * row's item is stored under a second tag key for the shared click listener.
 */
package com.mibetro.getcrupros.documents

import android.content.Context
import android.graphics.Color
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mibetro.common.util.DateTimeUtil
import com.mibetro.common.util.FileIconUtil
import com.mibetro.domain.model.attachment.RequiredDocument
import com.mibetro.domain.model.attachment.RequiredDocumentStatusEnum
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.documents.common.AbsAdapterDelegate
import java.util.Date

/**
 * <p>
 * Adapter delegate which parses [RequiredDocument] into UI
 * </p>
 */

class RequiredDocumentViewDelegate(
    private val fileClickListener: View.OnClickListener,
    private val timeZoneName: String,
    private val timeZoneOffset: Int
) : AbsAdapterDelegate<RequiredDocumentViewDelegate.HolderData>(ITEM_VIEW_TYPE) {

    /**
     * Wrapping lets isForViewType recognise this delegate's items by type in a mixed list.
     */
    class HolderData(val document: RequiredDocument)

    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is HolderData
    }

    override fun getView(item: HolderData, view: View?, viewGroup: ViewGroup): View {
        val v: View
        val holder: Holder

        // A recycled view is assumed to come from this delegate, because its tag is cast straight
        // to Holder.
        if (view == null) {
            v = checkNotNull(
                LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.li_required_document_item, viewGroup, false
                )
            )
            holder = Holder(v)
            v.tag = holder
        } else {
            v = view
            holder = view.tag as Holder
        }
        val document: RequiredDocument = item.document
        val context: Context = holder.iconFileType.context
        // Both branches set visibility and text colours, so a recycled row does not keep the other
        // state's look.
        if (document.status === RequiredDocumentStatusEnum.INCOMPLETE) {
            bindIncompleteState(context, holder, document)
        } else {
            bindFileExistState(context, holder, document)
        }

        // Uses the app_name resource id only as a tag key, separate from the Holder tag, so the
        // click listener can read the HolderData from the clicked view.
        v.setTag(R.string.app_name, item)
        v.setOnClickListener(fileClickListener)
        return v
    }

    private fun bindCommonPart(holder: Holder, document: RequiredDocument) {
        holder.iconFileType.setImageResource(
            FileIconUtil.getInstance().getFileIcon(
                document.fileName,
                document.mimeType
            )
        )

        // A null isReadOnly counts as editable and shows the button.
        if (document.isReadOnly == true) {
            holder.btnNext.visibility = View.INVISIBLE
        } else {
            holder.btnNext.visibility = View.VISIBLE
        }

        holder.tvDisplayAs.text = document.title
    }

    private fun bindFileExistState(
        context: Context,
        holder: Holder,
        document: RequiredDocument
    ) {
        bindCommonPart(holder, document)

        holder.tvFilename.visibility = View.VISIBLE
        holder.tvDateTime.visibility = View.VISIBLE

        holder.tvDisplayAs.setTextColor(Color.WHITE)
        holder.tvStatus.setTextColor(Color.WHITE)
        // Status is assumed non-null here; label is a string resource id.
        holder.tvStatus.text = context.getString(document.status!!.label)
        holder.tvFilename.text = document.fileName
        val formatDate: String
        // createdAt is treated as seconds and multiplied by 1000 to get milliseconds; an empty
        // zone name falls back to default formatting with no suffix.
        if (timeZoneName.isNotEmpty()) {
            formatDate = DateTimeUtil.formatMediumDateTime(
                DateTimeUtil.adjustDateForTimezone(
                    document.createdAt!! * 1000, timeZoneOffset
                )
            ) + " (" + timeZoneName + ")"
        } else {
            formatDate = DateTimeUtil.formatMediumDateTime(
                Date(
                    document.createdAt!! * 1000
                )
            )
        }
        // When createdBy is null or empty, only the date is shown; otherwise the template combines
        // date and author.
        if (document.createdBy.isNullOrEmpty()) {
            holder.tvDateTime.text = formatDate
        } else {
            holder.tvDateTime.text = context.getString(
                R.string.documents_sent_on_by_template,
                formatDate, document.createdBy
            )
        }
    }

    private fun bindIncompleteState(
        context: Context,
        holder: Holder,
        document: RequiredDocument
    ) {
        bindCommonPart(holder, document)

        holder.tvFilename.visibility = View.GONE
        holder.tvDateTime.visibility = View.GONE

        holder.tvDisplayAs.setTextColor(Color.RED)

        val pendingText: String = context.getString(R.string.required_document_wait_for_upload)
        // Two lines: the status label, then the pending-upload note.
        val message: String = context.getString(document.status!!.label) + "\n" + pendingText
        holder.tvStatus.text = message

        holder.tvStatus.setTextColor(Color.RED)
        // Adds 8dp of extra line spacing between those two lines, for example 16px at density 2.0.
        holder.tvStatus.setLineSpacing(dpToPx(context, 8).toFloat(), 1f)
    }

    /**
     * The result is truncated by toInt, for example 3dp at density 1.5 gives 4.5, which becomes
     * 4px.
     */
    private fun dpToPx(context: Context, dp: Int): Int {
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics)
            .toInt()
    }

    /**
     * Rows of this type are always clickable.
     */
    override fun isEnabled(): Boolean {
        return true
    }

    class Holder(view: View) {
        val iconFileType: ImageView = view.findViewById(R.id.iconFileType)
        val tvDisplayAs: TextView = view.findViewById(R.id.tvDisplayAs)
        val tvStatus: TextView = view.findViewById(R.id.tvStatus)
        val tvFilename: TextView = view.findViewById(R.id.tvFilename)
        val tvDateTime: TextView = view.findViewById(R.id.tvDateTime)
        val btnNext: View = view.findViewById(R.id.btnNext)

    }

    companion object {
        /**
         * Passed to the base class as this delegate's view type.
         */
        const val ITEM_VIEW_TYPE: Int = 2
    }
}
