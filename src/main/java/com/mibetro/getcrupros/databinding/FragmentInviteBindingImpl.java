/*
 * Feeds the InviteVm's hasRunningNetworkCalls LiveData into coverView through
 * Adapters.bindVisibilityVisibleGone; tabs and vp are only looked up and exposed. Setting a view
 * model marks bit 1 and a LiveData change marks bit 0. Both request a rebind, and executeBindings
 * copies and clears the bits, re-registers the observer as id 0, and passes on the current
 * Boolean.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibetro.common.widget.databinding.Adapters;
import com.mibetro.getcrupros.R;

public class FragmentInviteBindingImpl extends FragmentInviteBinding  {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // tabs and vp are found by id at slots 2 and 3. Slot 0 is the root and slot 1 is
        // coverView, both found by tag.
        sViewsWithIds.put(R.id.tabs, 2);
        sViewsWithIds.put(R.id.vp, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentInviteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root, coverView, tabs and vp.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private FragmentInviteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field; bindings[1] becomes coverView.
        super(bindingComponent, root, 1
            , (com.mibetro.common.ui.CoverView) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            );
        // Clears the markers that mapBindings used to find coverView and the root.
        this.coverView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, so the first rebind sees every field assigned. It sets bit 2, which lies in
        // the 0x7 mask.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 4 maps to the view model; any other id returns false.
        if (4 == variableId) {
            setViewModel((com.mibetro.getcrupros.ui.invite.InviteVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.mibetro.getcrupros.ui.invite.InviteVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 1 makes the next pass re-read hasRunningNetworkCalls from the new view model and
            // move the observer to it.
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
        // Only whole-value changes (fieldId 0) mark bit 0. Returning true asks the base class to
        // rebind.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mibetro.getcrupros.ui.invite.InviteVm viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelHasRunningNetworkCalls = null;
        java.lang.Boolean viewModelHasRunningNetworkCallsGetValue = null;

        // Every dirty bit lies in 0x7, so any change re-reads the single LiveData.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.hasRunningNetworkCalls
                    viewModelHasRunningNetworkCalls = viewModel.getHasRunningNetworkCalls();
                }
                updateLiveDataRegistration(0, viewModelHasRunningNetworkCalls);


                if (viewModelHasRunningNetworkCalls != null) {
                    // read viewModel.hasRunningNetworkCalls.getValue()
                    viewModelHasRunningNetworkCallsGetValue = viewModelHasRunningNetworkCalls.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null view model, LiveData or value leaves the Boolean null, and it is passed on
            // unchanged.
            Adapters.bindVisibilityVisibleGone(this.coverView, viewModelHasRunningNetworkCallsGetValue);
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
