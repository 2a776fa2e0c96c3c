/*
 * Binds the change-language layout to its ChangeLanguageVm, where the model's allLocales LiveData
 * supplies the list shown in rvLanguages. setViewModel, invalidateAll and change notices set bits
 * in mDirtyFlags. executeBindings takes and clears those bits under the lock, reads and registers
 * the LiveData again, and passes its value to the RecyclerView adapter helper. The ListView is
 * only looked up by id and receives no binding.
 */
package com.mibetro.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibetro.common.BR;
import com.mibetro.common.R;

public class FragmentChangeLanguageBindingImpl extends FragmentChangeLanguageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The ListView has an id and no expression, so it is found by id at index 2.
        sViewsWithIds.put(R.id.languages, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentChangeLanguageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views: 0 the root layout, 1 rvLanguages, 2 the ListView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentChangeLanguageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, for allLocales.
        super(bindingComponent, root, 1
            , (android.widget.ListView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvLanguages.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the single full-refresh bit.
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
        // Other ids return false, telling the caller that this layout has no such variable.
        if (BR.viewModel == variableId) {
            setViewModel((com.mibetro.common.settings.change_language.ChangeLanguageVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.mibetro.common.settings.change_language.ChangeLanguageVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass fetch allLocales from the new model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAllLocales((androidx.lifecycle.MutableLiveData<java.util.List<java.util.Locale>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAllLocales(androidx.lifecycle.MutableLiveData<java.util.List<java.util.Locale>> ViewModelAllLocales, int fieldId) {
        // Only whole-value notices mark 0x1; any other field id returns false.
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
            // Snapshot and clear under the lock so that notices arriving during the bind are kept
            // for the next pass.
            mDirtyFlags = 0;
        }
        java.util.List<java.util.Locale> viewModelAllLocalesGetValue = null;
        com.mibetro.common.settings.change_language.ChangeLanguageVm viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.util.List<java.util.Locale>> viewModelAllLocales = null;

        // Any of the three bits reads the list again; a null model or value passes null to the
        // adapter helper.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.allLocales
                    viewModelAllLocales = viewModel.getAllLocales();
                }
                // Slot 0 moves to the current LiveData, or to null when no model is set.
                updateLiveDataRegistration(0, viewModelAllLocales);


                if (viewModelAllLocales != null) {
                    // read viewModel.allLocales.getValue()
                    viewModelAllLocalesGetValue = viewModelAllLocales.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            com.mibetro.common.widget.databinding.Adapters.bindRvData(this.rvLanguages, viewModelAllLocalesGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.allLocales
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
