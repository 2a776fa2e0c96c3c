/*
 * Minimal view model exposing only network state, used by MainContactsActivity.
 */
package com.mibetro.getcrupros.ui.contacts

import androidx.lifecycle.LiveData

import com.mibetro.common.base.BaseVm
import com.mibetro.domain.platform.network.state.NetworkState

class TmpContactsVm(val networkState: LiveData<NetworkState?>) : BaseVm()
