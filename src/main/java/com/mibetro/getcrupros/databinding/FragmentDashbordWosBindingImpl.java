/*
 * Connects a DashboardWOsVm to the dashboard layout by watching three of its LiveData values and
 * feeding them into two views through the Adapters helpers. A new view model or a LiveData change
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings then copies and clears those
 * bits, re-reads only the values whose bits are set, re-registers their observers, and calls the
 * matching adapter. The constructor must end with invalidateAll so that the first pass binds
 * everything.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibetro.common.widget.databinding.Adapters;
import com.mibetro.getcrupros.R;

public class FragmentDashbordWosBindingImpl extends FragmentDashbordWosBinding  {

    /**
     * Gives each view that has only an id its slot in the bindings array. Slots 0 to 2 are missing
     * here because those three views carry binding expressions and are found by their tags
     * instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.scrollView, 3);
        sViewsWithIds.put(R.id.wosContainer, 4);
        sViewsWithIds.put(R.id.predefinedFiltersContainer, 5);
        sViewsWithIds.put(R.id.filterWaitingAcceptance, 6);
        sViewsWithIds.put(R.id.filterOverdue, 7);
        sViewsWithIds.put(R.id.filterNegativeVerification, 8);
        sViewsWithIds.put(R.id.filterOpenReactiveWo, 9);
        sViewsWithIds.put(R.id.filterOpenPrRmWo, 10);
        sViewsWithIds.put(R.id.filterRequireCompletionDetails, 11);
        sViewsWithIds.put(R.id.pieHeader, 12);
        sViewsWithIds.put(R.id.pieChart, 13);
        sViewsWithIds.put(R.id.legendaTags, 14);
        sViewsWithIds.put(R.id.cover, 15);
        sViewsWithIds.put(R.id.btnScrollToBottom, 16);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentDashbordWosBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the total slot count: 3 tagged views plus the 14 ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }
    private FragmentDashbordWosBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of LiveData fields observed, matching registration ids 0, 1 and 2.
        // Array slots are reordered here into the base constructor's parameter order; for example,
        // bindings[16] becomes btnScrollToBottom.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (android.widget.ProgressBar) bindings[15]
            , (com.mibetro.getcrupros.ui.dashboard.wos.widget.PredefinedFilterCell) bindings[8]
            , (com.mibetro.getcrupros.ui.dashboard.wos.widget.PredefinedFilterCell) bindings[10]
            , (com.mibetro.getcrupros.ui.dashboard.wos.widget.PredefinedFilterCell) bindings[9]
            , (com.mibetro.getcrupros.ui.dashboard.wos.widget.PredefinedFilterCell) bindings[7]
            , (com.mibetro.getcrupros.ui.dashboard.wos.widget.PredefinedFilterCell) bindings[11]
            , (com.mibetro.getcrupros.ui.dashboard.wos.widget.PredefinedFilterCell) bindings[6]
            , (com.mibetro.getcrupros.widget.TagsContainer) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (com.mibetro.getcrupros.scoring.feedbacks.charts.PieChartView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TableLayout) bindings[5]
            , (android.widget.ScrollView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the markers that mapBindings used to find the three tagged views, once the lookup
        // is done.
        this.mboundView0.setTag(null);
        this.offlinePlaceholder.setTag(null);
        this.swipeRefreshContainer.setTag(null);
        // Stores this binding on the root view, so the binding can be fetched from that view
        // later.
        setRootTag(root);
        // Runs last so that every field is assigned before the first rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the bits instead of OR-ing them in. 0x10 alone is enough, because
                // every mask in executeBindings includes 0x10, so all three values are re-read and
                // all three adapters run.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 belongs to this layout. Any other id returns false, so the caller
        // knows the variable was not applied here.
        if (4 == variableId) {
            setViewModel((com.mibetro.getcrupros.ui.dashboard.wos.DashboardWOsVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.mibetro.getcrupros.ui.dashboard.wos.DashboardWOsVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 3 is in all three masks, so a new view model re-reads all three LiveData values
            // and moves their observers to it.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration id given to updateLiveDataRegistration, so ids 0, 1 and
        // 2 go to the matching handler. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowOfflineEmptyState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelNetworkState((androidx.lifecycle.LiveData<com.mibetro.domain.platform.network.state.NetworkState>) object, fieldId);
            case 2 :
                return onChangeViewModelShowContentState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowOfflineEmptyState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowOfflineEmptyState, int fieldId) {
        // fieldId 0 means the whole value changed. Setting bit 0 and returning true makes the base
        // class schedule a rebind, and that pass runs only the 0x19 branch.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNetworkState(androidx.lifecycle.LiveData<com.mibetro.domain.platform.network.state.NetworkState> ViewModelNetworkState, int fieldId) {
        // Sets bit 1, so the next pass runs only the 0x1a branch, which feeds the online flag to
        // swipeRefreshContainer.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowContentState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowContentState, int fieldId) {
        // Sets bit 2, which selects the 0x1c branch for swipeRefreshContainer's visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives while binding runs sets
        // a fresh bit and causes another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelShowOfflineEmptyStateGetValue = null;
        androidx.lifecycle.LiveData<com.mibetro.domain.platform.network.state.NetworkState> viewModelNetworkState = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowOfflineEmptyState = null;
        boolean viewModelNetworkStateIsOnline = false;
        // Read once into a local, so every branch in this pass uses the same view model.
        com.mibetro.getcrupros.ui.dashboard.wos.DashboardWOsVm viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowContentState = null;
        java.lang.Boolean viewModelShowContentStateGetValue = null;
        com.mibetro.domain.platform.network.state.NetworkState viewModelNetworkStateGetValue = null;

        // 0x1f is the union of the three masks below.
        if ((dirtyFlags & 0x1fL) != 0) {


                // 0x19 covers bits 4, 3 and 0: a full invalidation, a new view model, or an
                // offline-empty-state change.
                if ((dirtyFlags & 0x19L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.showOfflineEmptyState
                            viewModelShowOfflineEmptyState = viewModel.getShowOfflineEmptyState();
                        }
                        // Registration runs even when the LiveData is null. Passing null drops the
                        // observer left from an earlier view model.
                        updateLiveDataRegistration(0, viewModelShowOfflineEmptyState);

                        if (viewModelShowOfflineEmptyState != null) {
                            // read viewModel.showOfflineEmptyState.getValue()
                            viewModelShowOfflineEmptyStateGetValue = viewModelShowOfflineEmptyState.getValue();
                        }
                }
                // 0x1a covers bits 4, 3 and 1. For example, a networkState change sets only 0x2:
                // 0x2 & 0x1a is nonzero, while 0x2 & 0x19 and 0x2 & 0x1c are zero, so only this
                // branch runs.
                if ((dirtyFlags & 0x1aL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.networkState
                            viewModelNetworkState = viewModel.getNetworkState();
                        }
                        updateLiveDataRegistration(1, viewModelNetworkState);

                        if (viewModelNetworkState != null) {
                            // read viewModel.networkState.getValue()
                            viewModelNetworkStateGetValue = viewModelNetworkState.getValue();
                        }


                        // If the view model, the LiveData or its value is null, isOnline keeps its
                        // default of false.
                        if (viewModelNetworkStateGetValue != null) {
                            // read viewModel.networkState.getValue().isOnline()
                            viewModelNetworkStateIsOnline = viewModelNetworkStateGetValue.isOnline();
                        }
                }
                // 0x1c covers bits 4, 3 and 2.
                if ((dirtyFlags & 0x1cL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.showContentState
                            viewModelShowContentState = viewModel.getShowContentState();
                        }
                        updateLiveDataRegistration(2, viewModelShowContentState);

                        if (viewModelShowContentState != null) {
                            // read viewModel.showContentState.getValue()
                            viewModelShowContentStateGetValue = viewModelShowContentState.getValue();
                        }
                }
        }
        // Writes happen only after all reads. Each write uses the same mask as its read, so a view
        // is touched only when its value was refreshed in this pass.
        if ((dirtyFlags & 0x19L) != 0) {

            // The Boolean may be null when there is no view model or no value yet. It is passed on
            // as is.
            Adapters.bindVisibilityVisibleGone(this.offlinePlaceholder, viewModelShowOfflineEmptyStateGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Receives true only when the network state reports online. It receives false
            // otherwise, including when the state is missing.
            Adapters.bindIsEnabled(this.swipeRefreshContainer, viewModelNetworkStateIsOnline);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // swipeRefreshContainer has two separate bindings, from networkState and from
            // showContentState, and each is updated on its own bit.
            Adapters.bindVisibilityVisibleGone(this.swipeRefreshContainer, viewModelShowContentStateGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showOfflineEmptyState
        flag 1 (0x2L): viewModel.networkState
        flag 2 (0x4L): viewModel.showContentState
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
