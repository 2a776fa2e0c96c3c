/*
 * Shows the filter groups of one provider's Filtering in a list and sends the edited Filtering
 * back to the calling activity. The provider id and the Filtering come from the activity intent,
 * or from saved state after recreation, and go to the view model through init. Tapping a row opens
 * the edit screen, which reports back through the back stack's saved state as a Result; a
 * broadcast for the same provider, or a ReloadFreshList result, reloads the data. The apply menu
 * item asks the view model to save, and the activity only finishes once onChanged receives
 * FilteringSaved.
 */
package com.mibetro.getcrupros.ui.cruchats.filter

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.mibetro.common.base.BaseVm
import com.mibetro.common.error.ErrorDialogHandler
import com.mibetro.common.ui.dialog.AlertDialogFactory
import com.mibetro.common.ui.dialog.AlertDialogFragment
import com.mibetro.domain.model.filtering.FilterRequest
import com.mibetro.domain.model.filtering.Filtering
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.databinding.FragmentFilterCruChatsBinding

/**
 * Passes itself to FiltersListAdapter as that adapter's Contract.
 */
class FilterCruChatsFragment :
    Hilt_FilterCruChatsFragment<FragmentFilterCruChatsBinding, FilterCruChatsVm>(),
    FiltersListAdapter.Contract {

    override val layoutRes = R.layout.fragment_filter_cru_chats
    override val menuRes = R.menu.filtering
    override val vm: FilterCruChatsVm by viewModels()
    private val filterUpdatedReceiver: BroadcastReceiver = FilterUpdatedReceiver()

    /**
     * Held so the network observer can enable or disable the apply item; while it is still null,
     * that call does nothing.
     */
    private var menu: Menu? = null
    /**
     * Lazy because requireContext() only works once the fragment is attached.
     */
    private val adapter: FiltersListAdapter by lazy { FiltersListAdapter(this, requireContext()) }

    override fun onCreateView(rootView: View, savedInstanceState: Bundle?) {
        super.onCreateView(rootView, savedInstanceState)
        val intent = requireActivity().intent
        // A missing extra gives provider id 0.
        val providerId = intent.getIntExtra("ProviderId", 0)

        // After recreation, the saved Filtering replaces the intent's copy, so edits made on this
        // screen are kept; the as? cast gives null if the stored object is not a Filtering.
        val filtering: Filtering? = if (savedInstanceState == null) {
            intent.getSerializableExtra("Filtering") as? Filtering
        } else {
            savedInstanceState.getSerializable("Filtering") as? Filtering
        }

        // Defaults to true when the caller does not set the extra.
        val autoSaveAfterMerge = intent.getBooleanExtra("AutoSaveAfterMerge", true)
        vm.init(providerId, filtering,autoSaveAfterMerge)

        // Every ONLINE emission enables apply and reloads network data; any other state disables
        // apply.
        vm.networkState.observe(viewLifecycleOwner) { state ->
            val isOnline = state == NetworkState.ONLINE
            menu?.findItem(R.id.apply)?.isEnabled = isOnline
            if (isOnline) vm.loadNetworkData()
        }

        // The navigation arguments come from the adapter at the tapped position;
        // getMode(position)!! throws if that row has no mode.
        binding.filterList.setOnItemClickListener { _, _, position: Int, _ ->
            navController.navigate(
                FilterCruChatsFragmentDirections.actionFilterCruChatsFragmentToEditFilterFragment(
                    adapter.getTitle(position, requireContext()),
                    adapter.getGroups(position).toTypedArray(),
                    adapter.getFilterRequest(position),
                    adapter.getMode(position)!!,
                    vm.providerId
                )
            )
        }

        // The edit screen puts its Result under "key_result" in this entry's saved state; removing
        // it after handling stops the same result from being handled again when the LiveData emits
        // anew for a new view.
        navController.currentBackStackEntry?.savedStateHandle?.run {
            getLiveData<Result>("key_result")
                .observe(viewLifecycleOwner) {
                    handleResult(it)
                    remove<Result>("key_result")
                }
        }

        binding.filterList.adapter = adapter
    }

    private fun handleResult(result: Result) {
        // ReloadFreshList is a singleton object, so the equality check matches it.
        if (result == Result.ReloadFreshList) {
            vm.reloadDataAfterFilterChanged()
            return
        }
        if (result is Result.FilterChanged) {
            // A request with id -1 carries the sort order rather than a filter
            if (result.request?.id == -1) {
                if (result.request.options.isNotEmpty()) {
                    // Only the first option is used, parsed as an integer: an option "3" sets
                    // sortBy to 3. A non-numeric value throws NumberFormatException, and a
                    // non-String value throws ClassCastException.
                    val value = result.request.options.iterator().next() as String
                    vm.filtering?.sortBy = Integer.parseInt(value)
                } else {
                    vm.filtering?.sortBy = null
                }
            } else {
                // If the view model has no Filtering, the call is skipped, but the list is still
                // redrawn.
                vm.filtering?.setFilter(result.request)
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreateView when savedInstanceState is not null.
        outState.putSerializable("Filtering", vm.filtering)
    }

    override fun onResume() {
        super.onResume()
        // Registered as not exported, so only broadcasts sent from inside the app arrive, and only
        // while the fragment is resumed.
        ContextCompat.registerReceiver(
            requireActivity(),
            filterUpdatedReceiver,
            IntentFilter("UpdatedFilterForProvider"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onPause() {
        super.onPause()
        requireActivity().unregisterReceiver(filterUpdatedReceiver)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        this.menu = menu
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.apply) {
            saveFilteringAndExit()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * This only starts the save; the activity finishes later, when onChanged receives
     * FilteringSaved.
     */
    private fun saveFilteringAndExit() {
        vm.saveFiltering()
    }

    override fun onChanged(navState: BaseVm.NavState) {
        // General errors are left to ErrorDialogHandler; if it does not handle the code, an error
        // dialog is shown, and either of its buttons finishes the activity.
        if (navState is BaseVm.NavState.ApiError) {
            if (!ErrorDialogHandler.resolveGeneralError(
                    requireContext(),
                    childFragmentManager,
                    navState.errorCode,
                    false
                )
            ) {
                val dialog = AlertDialogFactory.createError(
                    requireContext(),
                    object : AlertDialogFragment.Callback {
                        override fun onPositiveButtonClick() {
                            requireActivity().finish()
                        }

                        override fun onNegativeButtonClick() {
                            requireActivity().finish()
                        }
                    },
                    navState.errorCode
                )
                dialog.show(childFragmentManager)
            }
        } else if (navState is FilterCruChatsVm.FilteringSaved) {
            val activity = requireActivity()
            val result = Intent()
            result.putExtra("ResultUpdatedFilter", navState.filtering)
            activity.setResult(Activity.RESULT_OK, result)
            activity.finish()
        } else if (navState is FilterCruChatsVm.FilteringUpdated) {
            adapter.setData(navState.filteringInfo, navState.filtering)
            adapter.notifyDataSetChanged()
        } else {
            super.onChanged(navState)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private inner class FilterUpdatedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Nothing happens when the view model's provider id is negative. A broadcast with no
            // "ProviderId" reads as -1, so it never matches. Because a missing intent extra gives
            // 0, a broadcast for provider 0 does trigger a reload.
            if (intent != null && vm.providerId >= 0 && vm.providerId == intent.getIntExtra(
                    "ProviderId",
                    -1
                )
            ) {
                vm.reloadDataAfterFilterChanged()
            }
        }
    }

    /**
     * Parcelable so that the edit screen can place it in a SavedStateHandle.
     */
    sealed class Result : Parcelable {
        class FilterChanged : Result {
            val request: FilterRequest?

            constructor(request: FilterRequest?) : super() {
                this.request = request
            }

            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                // Only the request is written, as a Serializable; CREATOR reads it back and casts
                // it to FilterRequest.
                out.writeSerializable(request)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<FilterChanged> = object : Parcelable.Creator<FilterChanged> {
                    override fun createFromParcel(
                        `in`: Parcel
                    ): FilterChanged = FilterChanged(`in`.readSerializable() as FilterRequest?)

                    override fun newArray(size: Int): Array<FilterChanged?> = arrayOfNulls(size)
                }
            }
        }

        object ReloadFreshList : Result() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                // Writes one int that createFromParcel reads and drops, so reading takes the same
                // amount as writing; reading always returns the singleton.
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<ReloadFreshList> =
                object : Parcelable.Creator<ReloadFreshList> {
                    override fun createFromParcel(`in`: Parcel): ReloadFreshList {
                        `in`.readInt()
                        return ReloadFreshList
                    }

                    override fun newArray(size: Int): Array<ReloadFreshList?> = arrayOfNulls(size)
                }
        }
    }

    companion object {
    }
}
