/*
 * Holds the dashboard's selected linked provider as LiveData and exposes a provider count that is
 * recomputed from the database controller each time the selection changes.
 */
package com.mibetro.getcrupros.ui.dashboard.selected_provider

import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.mibetro.common.base.BaseVm
import com.mibetro.database.controllers.DBClientProviderController
import com.mibetro.domain.model.provider.LinkedProvider

class DashboardSelectedProviderVm @ViewModelInject
constructor(
        private val dbClientProviderController: DBClientProviderController
) : BaseVm() {
    val currentProvider = MutableLiveData<LinkedProvider?>()
    // The mapping ignores the provider itself, so a null selection still yields a fresh count.
    val providersCount: LiveData<Int> = currentProvider.map {
        dbClientProviderController.count
    }
}
