/*
 * Binds a geofencing settings layout to a GeofencingSettingsVm. The check box shows the view
 * model's isEnabled LiveData and reports clicks to the view model as its checked-change listener,
 * and the isQa value is passed to an adapter for the map container. Changes are tracked as bits in
 * mDirtyFlags: 0x1 for the LiveData, 0x2 for a new view model and 0x4 for a full invalidate. The
 * bits are set under the object's lock and consumed by executeBindings.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibetro.getcrupros.R;

public class FragmentSettingsGeofencingBindingImpl extends FragmentSettingsGeofencingBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // mapContainer is found by id and goes into slot 2 of the 3-entry bindings array; slot 0
        // is the root LinearLayout and slot 1 is the check box.
        sViewsWithIds.put(R.id.mapContainer, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSettingsGeofencingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsGeofencingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the isEnabled LiveData in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.CheckBox) bindings[1]
            , (android.view.View) bindings[2]
            );
        this.checkedState.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone reaches every branch of executeBindings, because both masks, 0x7 and
                // 0x6, include it.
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
            setViewModel((com.mibetro.getcrupros.ui.settings.geofencing.GeofencingSettingsVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.mibetro.getcrupros.ui.settings.geofencing.GeofencingSettingsVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; any other id returns false and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsEnabled, int fieldId) {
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
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsEnabled = null;
        boolean viewModelIsEnabledGetValue = false;
        com.mibetro.getcrupros.ui.settings.geofencing.GeofencingSettingsVm viewModel = mViewModel;
        // isQa is a plain value read from the view model and is not observed. It is therefore
        // refreshed only when the view model is replaced or everything is invalidated (mask 0x6),
        // never when isEnabled changes.
        boolean viewModelIsQa = false;

        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x7L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isEnabled
                        viewModelIsEnabled = viewModel.isEnabled();
                    }
                    updateLiveDataRegistration(0, viewModelIsEnabled);


                    // safeUnbox turns a null Boolean into false, so the box is unchecked while the
                    // LiveData has no value or no view model is set.
                    if (viewModelIsEnabled != null) {
                        // read viewModel.isEnabled.getValue()
                        viewModelIsEnabledGetValue = safeUnbox(viewModelIsEnabled.getValue());
                    }
            }
            if ((dirtyFlags & 0x6L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isQa
                        viewModelIsQa = viewModel.isQa();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkedState, viewModelIsEnabledGetValue);
        }
        // The view model is passed as the checked-change listener and null as the attribute-change
        // listener. Clicks on the box therefore reach the view model, but this binding does not
        // write the box state back into isEnabled; the box follows isEnabled again on its next
        // change.
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkedState, viewModel, null);
            com.mibetro.common.widget.databinding.Adapters.bindVisibilityVisibleGone(this.mapContainer, viewModelIsQa);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isEnabled
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
