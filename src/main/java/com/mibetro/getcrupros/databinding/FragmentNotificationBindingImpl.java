/*
 * Binds the notification settings screen to a NotificationVm. Only the cover's visibility is
 * driven by data, and it follows the view model's hasRunningNetworkCalls LiveData. Setting the
 * view model, a change of that LiveData or a call to invalidateAll sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings then re-reads the LiveData, re-registers its observer and
 * updates the cover. The expandable list is only located here and has no binding.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;

import com.mibetro.getcrupros.R;

public class FragmentNotificationBindingImpl extends FragmentNotificationBinding  {

    /**
     * Only the list is looked up by resource id, at array index 2; the root (0) and the cover (1)
     * are found by tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.notificationSettings, 2);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    // regular field ids.
    private static final int INDEX_VIEW_MODEL_HAS_RUNNING_NETWORK_CALLS = 0;

    /**
     * Starts as all ones, but the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public FragmentNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private FragmentNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One LiveData slot, INDEX_VIEW_MODEL_HAS_RUNNING_NETWORK_CALLS.
        super(bindingComponent, root, 1
            , (com.mibetro.common.ui.CoverView) bindings[1]
            , (android.widget.ExpandableListView) bindings[2]
            );
        this.cover.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 4 selects the view model; any other id returns false.
        if (4 == variableId) {
            setViewModel((com.mibetro.getcrupros.ui.settings.notification.NotificationVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.mibetro.getcrupros.ui.settings.notification.NotificationVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 forces hasRunningNetworkCalls to be re-read from the new view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case INDEX_VIEW_MODEL_HAS_RUNNING_NETWORK_CALLS :
                return onChangeViewModelHasRunningNetworkCalls((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHasRunningNetworkCalls(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelHasRunningNetworkCalls, int fieldId) {
        // fieldId 0 means the LiveData's value changed; the resulting 0x1 bit triggers a cover
        // update.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are taken and cleared under the lock, so bits set during this pass start another
        // rebind.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelHasRunningNetworkCallsValue = null;
        com.mibetro.getcrupros.ui.settings.notification.NotificationVm viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelHasRunningNetworkCalls = null;

        // 0x7 covers all three bits, so any change re-reads the value and refreshes the cover; for
        // example, after the LiveData changes, only 0x1 is set. There is no finer split because a
        // single view depends on a single value.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.hasRunningNetworkCalls
                    viewModelHasRunningNetworkCalls = viewModel.getHasRunningNetworkCalls();
                }
                updateLiveDataRegistration(INDEX_VIEW_MODEL_HAS_RUNNING_NETWORK_CALLS, viewModelHasRunningNetworkCalls);


                if (viewModelHasRunningNetworkCalls != null) {
                    // read viewModel.hasRunningNetworkCalls.getValue()
                    viewModelHasRunningNetworkCallsValue = viewModelHasRunningNetworkCalls.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The Boolean is passed without unboxing, so a null from a missing view model or an
            // unset LiveData reaches the adapter as null.
            com.mibetro.common.widget.databinding.Adapters.bindVisibilityVisibleGone(this.cover, viewModelHasRunningNetworkCallsValue);
        }
    }

    /* flag mapping
        flag 0 (0x1L): viewModel.hasRunningNetworkCalls
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
