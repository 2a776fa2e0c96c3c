/*
 * Caches a row's provider cell and new-messages icon, found once by id from the inflated view, for
 * later binding.
 */
package com.mibetro.getcrupros.ui.dashboard.select_provider.adapter

import android.view.View
import android.widget.ImageView
import com.mibetro.common.util.provider.ProviderView
import com.mibetro.getcrupros.R

class ViewHolder(view: View) {
    val providerView: ProviderView = view.findViewById(R.id.mycru_provider_cell)
    val mNewMessages: ImageView = view.findViewById(R.id.newMessagesStatus)
}
