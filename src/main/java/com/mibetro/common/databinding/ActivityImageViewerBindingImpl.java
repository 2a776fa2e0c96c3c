/*
 * Binds the image viewer layout to its ImageViewerVm, showing or hiding the cover from the model's
 * hasRunningNetworkCalls LiveData. setViewModel, invalidateAll and change notices from that
 * LiveData set bits in mDirtyFlags and request a rebind. executeBindings then takes and clears the
 * bits under the lock, re-reads the model and applies the value. The image view is only looked up
 * and never bound.
 */
package com.mibetro.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibetro.common.BR;
import com.mibetro.common.R;

public class ActivityImageViewerBindingImpl extends ActivityImageViewerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The image view has an id but no expression, so it is found by id and placed at index 2.
        sViewsWithIds.put(R.id.image, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityImageViewerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped: 0 the root layout, 1 the cover, 2 the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityImageViewerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, used for hasRunningNetworkCalls.
        super(bindingComponent, root, 1
            , (com.mibetro.common.ui.CoverView) bindings[1]
            , (com.mibetro.common.ui.TouchImageView) bindings[2]
            );
        this.cover.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the cover is bound on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with just the full-refresh bit 0x4.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, telling the caller that this layout has no such variable.
        if (BR.viewModel == variableId) {
            setViewModel((com.mibetro.common.ui.image_viewer.ImageViewerVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.mibetro.common.ui.image_viewer.ImageViewerVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass fetch the LiveData from the new model and register it
            // again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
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
        // Only a whole-value notice marks bit 0x1; any other field id returns false and requests
        // no rebind.
        if (fieldId == BR._all) {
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
            // Taking and clearing the bits under the lock keeps notices that arrive during the
            // bind for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        com.mibetro.common.ui.image_viewer.ImageViewerVm viewModel = mViewModel;
        // viewModel.hasRunningNetworkCalls.getValue()
        java.lang.Boolean viewModelHasRunningNetworkCallsValue = null;
        // viewModel.hasRunningNetworkCalls
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelHasRunningNetworkCalls = null;


        // 0x7 covers all three bits, so any change reads the model again.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.hasRunningNetworkCalls
                    viewModelHasRunningNetworkCalls = viewModel.getHasRunningNetworkCalls();
                }
                // Slot 0 moves to the current LiveData, which is null when there is no model.
                updateLiveDataRegistration(0, viewModelHasRunningNetworkCalls);


                if (viewModelHasRunningNetworkCalls != null) {
                    // read viewModel.hasRunningNetworkCalls.getValue()
                    viewModelHasRunningNetworkCallsValue = viewModelHasRunningNetworkCalls.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The Boolean stays null when the model or its value is missing.
            com.mibetro.common.widget.databinding.Adapters.bindVisibilityVisibleGone(this.cover, viewModelHasRunningNetworkCallsValue);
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
