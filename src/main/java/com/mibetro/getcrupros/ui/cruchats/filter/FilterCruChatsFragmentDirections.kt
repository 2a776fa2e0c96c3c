/*
 * Builds the navigation action that carries filter-editing arguments from the chat filter screen
 * to the edit filter screen. The companion factory wraps its five values in a private
 * NavDirections data class. That class's arguments getter packs the values into a new Bundle under
 * fixed string keys each time it is read. It stores request and mode as Parcelable or
 * Serializable, depending on which interface their classes implement at runtime.
 */
package com.mibetro.getcrupros.ui.cruchats.filter

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mibetro.domain.model.filtering.FilterGroup
import com.mibetro.domain.model.filtering.FilterRequest
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.ui.cruchats.filter.edit.FilterSelectionMode
import java.io.Serializable

/**
 * Holds only the factory in its companion object, so callers reach the action without creating an
 * instance.
 */
class FilterCruChatsFragmentDirections {
  private data class ActionFilterCruChatsFragmentToEditFilterFragment(
    val title: String,
    val groups: Array<FilterGroup>?,
    val request: FilterRequest?,
    val mode: FilterSelectionMode,
    val providerId: Int
  ) : NavDirections {
    /**
     * Fixed action id from the navigation resources, paired with the argument keys below.
     */
    override val actionId: Int = R.id.action_filterCruChatsFragment_to_editFilterFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        result.putParcelableArray("groups", this.groups)
        // This check runs on every read of arguments. If FilterRequest implements neither
        // interface, reading arguments throws instead of returning a Bundle. A null request passes
        // the nullable cast and is stored as null.
        if (Parcelable::class.java.isAssignableFrom(FilterRequest::class.java)) {
          result.putParcelable("request", this.request as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(FilterRequest::class.java)) {
          result.putSerializable("request", this.request as Serializable?)
        } else {
          throw UnsupportedOperationException(FilterRequest::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(FilterSelectionMode::class.java)) {
          // Unlike request, mode is non-null, so the cast is non-nullable.
          result.putParcelable("mode", this.mode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FilterSelectionMode::class.java)) {
          result.putSerializable("mode", this.mode as Serializable)
        } else {
          throw UnsupportedOperationException(FilterSelectionMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putInt("providerId", this.providerId)
        return result
      }
  }

  companion object {
    /**
     * Returns the action as plain NavDirections, so callers only see actionId and arguments.
     */
    fun actionFilterCruChatsFragmentToEditFilterFragment(
      title: String,
      groups: Array<FilterGroup>?,
      request: FilterRequest?,
      mode: FilterSelectionMode,
      providerId: Int
    ): NavDirections = ActionFilterCruChatsFragmentToEditFilterFragment(title, groups, request,
        mode, providerId)
  }
}
