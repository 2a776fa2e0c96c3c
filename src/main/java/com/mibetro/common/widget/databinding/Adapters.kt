/*
 * Static binding adapters that push nullable bound values onto views: visibility, enabled state,
 * text, rating, list items, the offline banner and keyboard actions. @JvmStatic lets Java callers
 * use each one as a plain static method on Adapters. None keeps state between calls. Most map a
 * null input to a default such as hidden, disabled, zero or an empty list. The Int settings text
 * and the offline banner instead leave the view unchanged on null.
 */
package com.mibetro.common.widget.databinding

import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.inputmethod.EditorInfo.IME_ACTION_DONE
import android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mibetro.common.R
import com.mibetro.common.ui.ColorRatingBar
import com.mibetro.common.ui.OfflineModeBanner
import com.mibetro.common.ui.SettingsCell
import com.mibetro.common.util.DateTimeUtil
import com.mibetro.common.widget.rv.BaseRvAdapter
import com.mibetro.domain.platform.network.state.NetworkState

import java.util.Date

import timber.log.Timber

/**
 * Binding adapters
 */
object Adapters {

    @JvmStatic
    fun bindVisibilityVisibleGone(view: View, b: Boolean?) {
        // Only true shows the view. Both false and null take it out of the layout.
        view.visibility = if (b == true) VISIBLE else GONE
    }

    @JvmStatic
    fun bindVisibilityVisibleInvisible(view: View, b: Boolean?) {
        view.visibility = if (b == true) VISIBLE else INVISIBLE
    }

    @JvmStatic
    fun bindVisibleGoneIfNotNull(view: View, s: String?) {
        // Hides on null, empty or whitespace-only text. For example, "  " gives GONE.
        view.visibility = if (s.isNullOrBlank()) GONE else VISIBLE
    }

    @JvmStatic
    fun bindOfflineBannerState(offlineModeBanner: OfflineModeBanner, state: NetworkState?) {
        Timber.d("state=$state")
        // A null state is only logged, and the banner keeps its last state.
        state?.let {
            offlineModeBanner.setConnectionState(it)
        }
    }

    @JvmStatic
    fun bindRvData(rv: RecyclerView, list: List<*>?) {
        // With no adapter set, nothing happens. A null list is passed on as an empty list.
        val adapter = rv.adapter as BaseRvAdapter<Any?, *>?
        adapter?.setItems(list ?: emptyList())
    }

    @JvmStatic
    fun bindKeyboardActionDone(tv: TextView, onDoneAction: () -> Unit) {
        tv.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == IME_ACTION_DONE || actionId == IME_ACTION_SEARCH) {
                onDoneAction()
                true
            } else {
                false
            }
        }
    }

    @JvmStatic
    fun bindSettingsCellText(view: SettingsCell, s: String?) {
        view.setText(s)
    }

    @JvmStatic
    fun bindSettingsCellText(view: SettingsCell, integer: Int?) {
        // Null keeps the previous text, unlike the String overload, which passes null on.
        if (integer != null) {
            view.setText(integer)
        }
    }

    @JvmStatic
    fun bindTextRes(view: TextView, l: Long?) {
        // Null and 0 both mean there is no date, so the plain invited status is shown.
        if(l == null || l == 0L){
            view.text = view.context.getString(R.string.company_info_status_invited)
        } else{
            // The value is read as epoch seconds: l = 1 gives Date(1000 ms).
            view.text = view.context.getString(R.string.company_info_status_invited_on, DateTimeUtil.formatDateShort(Date(l * 1000)))
        }
    }

    @JvmStatic
    fun bindRating(view: ColorRatingBar, f: Float?) {
        // A null rating is shown as 0.
        view.setRating(f ?: 0F)
    }

    @JvmStatic
    fun bindTextIfNotBlank(view: TextView, s: String?) = view.setText(if (s.isNullOrBlank()) null else s)

    @JvmStatic
    fun bindIsEnabled(view: View, b: Boolean?) {
        // Null disables the view, the same as false.
        view.isEnabled = b == true
    }

}
