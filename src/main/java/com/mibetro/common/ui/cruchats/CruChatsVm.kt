/*
 * A BaseVm subclass that only exposes a network-state LiveData and a DataStoreManager as public
 * properties.
 */
package com.mibetro.common.ui.cruchats

import androidx.lifecycle.LiveData
import com.mibetro.common.base.BaseVm
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.domain.platform.network.state.NetworkState

class CruChatsVm(val networkState: LiveData<NetworkState>,
                 val dataStoreManager: DataStoreManager
) : BaseVm() {

}
