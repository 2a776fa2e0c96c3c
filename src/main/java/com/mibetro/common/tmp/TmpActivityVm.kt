/*
 * Exposes an injected network-state live data to its activity, with no other logic.
 */
package com.mibetro.common.tmp

import androidx.lifecycle.LiveData

import com.mibetro.common.base.BaseVm
import com.mibetro.domain.platform.network.state.NetworkState
import javax.inject.Inject

class TmpActivityVm @Inject constructor(
    val networkState: LiveData<NetworkState>
) : BaseVm()
