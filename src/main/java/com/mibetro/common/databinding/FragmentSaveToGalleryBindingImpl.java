/*
 * Binds a checkbox to a SaveToGalleryVm. The checked state follows the canSaveMediaToGallery
 * LiveData, observed in slot 0, and a click calls onSaveMediaToGallerySettingClick on the view
 * model. setViewModel, invalidateAll and the LiveData change handler set bits in mDirtyFlags and
 * schedule a rebind. executeBindings then takes and clears the bits, rereads the LiveData and
 * pushes its value into the checkbox.
 */
package com.mibetro.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibetro.common.BR;
import com.mibetro.common.R;

public class FragmentSaveToGalleryBindingImpl extends FragmentSaveToGalleryBinding implements com.mibetro.common.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the header is found by id, in slot 2; the checkbox (slot 1) and the root (slot 0)
        // are found by tag, so mapBindings gets 3 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentSaveToGalleryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentSaveToGalleryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed local field: the canSaveMediaToGallery LiveData in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.checkbox.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.mibetro.common.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Overwrites pending bits with 0x4; since 0x7 includes it, the next pass both rebinds the
     * checkbox and attaches mCallback1, which happens only under 0x4.
     */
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

    /**
     * Accepts only BR.viewModel, casting the value to SaveToGalleryVm; any other id returns false
     * and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.mibetro.common.settings.save_to_gallery.SaveToGalleryVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 makes executeBindings read canSaveMediaToGallery from the new model and move the
     * slot-0 observer there; the listener is not reattached, because the click handler reads
     * mViewModel when clicked.
     */
    public void setViewModel(@Nullable com.mibetro.common.settings.save_to_gallery.SaveToGalleryVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCanSaveMediaToGallery((com.mibetro.common.base.livedata.BooleanPrefLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Only a BR._all notification from the LiveData marks bit 0x1 and returns true to trigger a
     * rebind; other field ids are ignored.
     */
    private boolean onChangeViewModelCanSaveMediaToGallery(com.mibetro.common.base.livedata.BooleanPrefLiveData ViewModelCanSaveMediaToGallery, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mibetro.common.base.livedata.BooleanPrefLiveData viewModelCanSaveMediaToGallery = null;
        boolean viewModelCanSaveMediaToGalleryGetValueCheckboxChecked = false;
        com.mibetro.common.settings.save_to_gallery.SaveToGalleryVm viewModel = mViewModel;
        java.lang.Boolean viewModelCanSaveMediaToGalleryGetValue = null;

        // Any of the three bits (0x7) leads to a full reread, since the checkbox is the only bound
        // value.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x7L) != 0) {
                    // read viewModel.canSaveMediaToGallery
                    viewModelCanSaveMediaToGallery = null;

                    if (viewModel != null) {
                        // read viewModel.canSaveMediaToGallery
                        viewModelCanSaveMediaToGallery = viewModel.getCanSaveMediaToGallery();
                    }
                    // Registering on every pass keeps slot 0 pointed at the current model's
                    // LiveData, or at null when there is no model.
                    updateLiveDataRegistration(0, viewModelCanSaveMediaToGallery);

                    // read viewModel.canSaveMediaToGallery.getValue()
                    viewModelCanSaveMediaToGalleryGetValue = viewModelCanSaveMediaToGallery != null ? viewModelCanSaveMediaToGallery.getValue() : null;
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.canSaveMediaToGallery.getValue())
                    viewModelCanSaveMediaToGalleryGetValueCheckboxChecked = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCanSaveMediaToGalleryGetValue);
            }
        }
        // safeUnbox turns a null Boolean (no model, no LiveData or no value) into false, so the
        // checkbox receives unchecked in all those cases.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkbox, viewModelCanSaveMediaToGalleryGetValueCheckboxChecked);
        }
        // The listener is attached on the initial bind only; later passes with 0x1 or 0x2 leave it
        // in place.
        if ((dirtyFlags & 0x4L) != 0) {

            this.checkbox.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.mibetro.common.settings.save_to_gallery.SaveToGalleryVm viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // sourceId is not checked, as mCallback1 is the only listener; mViewModel is read once
        // into a local, so the null check and the call see the same object, and with no model the
        // click does nothing here.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onSaveMediaToGallerySettingClick();
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.canSaveMediaToGallery
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
