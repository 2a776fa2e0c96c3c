/*
 * Shows the currently selected linked provider and passes user actions to the hosting activity,
 * which must implement DashboardSelectedProviderCallback. onAttach takes the activity as the
 * callback and onDetach clears it, so every call is null-safe and is dropped while the fragment is
 * detached. The selected provider lives in the view model's LiveData. Taps on the chats label pass
 * that provider to the activity, and layout changes ask the activity to reposition its hint.
 */
package com.mibetro.getcrupros.ui.dashboard.selected_provider

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.mibetro.common.base.BaseFragment
import com.mibetro.domain.model.provider.LinkedProvider
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.databinding.FragmentDashboardSelectedProviderBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DashboardSelectProviderFragment : Hilt_DashboardSelectProviderFragment<FragmentDashboardSelectedProviderBinding, DashboardSelectedProviderVm>() {

    override val vm: DashboardSelectedProviderVm by viewModels()

    override val layoutRes: Int
        get() = R.layout.fragment_dashboard_selected_provider

    private var callback: DashboardSelectedProviderCallback? = null

    override fun onCreateView(view: View, savedInstanceState: Bundle?) {
        super.onCreateView(view, savedInstanceState)

        binding.selectorContainer.setOnClickListener {
            callback?.openProviderSelectView()
        }

        binding.openCruChats.bindText(R.string.dashboard_lbl_view_cruchats, true)
        binding.openCruChats.setOnClickListener {
            vm.currentProvider.value?.let { currentProvider ->
                callback?.onLinkedProviderClicked(currentProvider)
            }
        }

        // Re-posts any provider already kept in the view model, so a recreated view restores the
        // selection and triggers a hint update.
        setProvider(vm.currentProvider.value)

        binding.currentProvider.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            callback?.updateHintVisibilityAndPosition(binding.selectorContainer, binding.spinnerArrow)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            callback = activity as DashboardSelectedProviderCallback
        } catch (e: ClassCastException) {
            throw ClassCastException(activity.toString() + " must implement com.mibetro.getcrupros.dashboard.SelectProviderFragment.Callback")
        }
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    fun setProvider(provider: LinkedProvider?) {
        // postValue delivers asynchronously, so reading currentProvider right after this call may
        // still return the old value.
        vm.currentProvider.postValue(provider)
        callback?.updateHintVisibilityAndPosition(binding.selectorContainer, binding.spinnerArrow)
    }

}
