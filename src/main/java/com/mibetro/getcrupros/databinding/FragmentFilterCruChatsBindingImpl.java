/*
 * Feeds the view model's hasRunningNetworkCalls LiveData into a private ProgressBar through
 * Adapters.bindVisibilityVisibleGone, while filterList is only exposed. A new view model sets bit
 * 1 and a LiveData change sets bit 0. Either one requests a rebind, and executeBindings copies and
 * clears the bits, re-registers the observer as id 0, and passes on the current Boolean.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibetro.common.widget.databinding.Adapters;
import com.mibetro.getcrupros.R;

public class FragmentFilterCruChatsBindingImpl extends FragmentFilterCruChatsBinding  {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the list is looked up by id, at slot 2. Slots 0 and 1 are the root and the progress
        // bar, both found by tag.
        sViewsWithIds.put(R.id.filterList, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Private because it is only written from executeBindings.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView1;

    public FragmentFilterCruChatsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private FragmentFilterCruChatsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, hasRunningNetworkCalls, registered as id 0.
        super(bindingComponent, root, 1
            , (android.widget.ListView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 lies inside the 0x7 mask, so the first pass reads and binds the value.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setViewModel((com.mibetro.getcrupros.ui.cruchats.filter.FilterCruChatsVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.mibetro.getcrupros.ui.cruchats.filter.FilterCruChatsVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 1 lies in the 0x7 mask, so swapping view models re-reads the LiveData and moves
            // the observer to the new one.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHasRunningNetworkCalls((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHasRunningNetworkCalls(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelHasRunningNetworkCalls, int fieldId) {
        // A whole-value change (fieldId 0) sets bit 0 and returns true, so the base class
        // schedules a rebind.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock; a change during binding sets a new bit for a later
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mibetro.getcrupros.ui.cruchats.filter.FilterCruChatsVm viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelHasRunningNetworkCalls = null;
        java.lang.Boolean viewModelHasRunningNetworkCallsGetValue = null;

        // 0x7 covers all three bits, so any dirty bit leads to one re-read of the single LiveData.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.hasRunningNetworkCalls
                    viewModelHasRunningNetworkCalls = viewModel.getHasRunningNetworkCalls();
                }
                // Passing null when there is no view model drops any observer left on a previous
                // one.
                updateLiveDataRegistration(0, viewModelHasRunningNetworkCalls);


                if (viewModelHasRunningNetworkCalls != null) {
                    // read viewModel.hasRunningNetworkCalls.getValue()
                    viewModelHasRunningNetworkCallsGetValue = viewModelHasRunningNetworkCalls.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The value stays null when the view model, the LiveData or its value is null, and it
            // is passed on unchanged.
            Adapters.bindVisibilityVisibleGone(this.mboundView1, viewModelHasRunningNetworkCallsGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.hasRunningNetworkCalls
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
