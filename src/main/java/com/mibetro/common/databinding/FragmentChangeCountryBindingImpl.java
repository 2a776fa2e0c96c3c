/*
 * Binds the change-country layout to its ChangeCountryVm through three observed LiveData fields.
 * filteredCountries feeds the RecyclerView, hasRunningNetworkCalls drives the cover, and
 * nonFilteredCountries together with hasRunningNetworkCalls decide the placeholder. setViewModel,
 * invalidateAll and change notices set bits 0x1 to 0x10 in mDirtyFlags. executeBindings takes
 * these bits, re-reads only the sources they touch, adds the bits 0x20 to 0x100 locally for the
 * placeholder test, and updates only the views whose inputs changed. Each view's mask lists its
 * inputs, so a new input has to be added to the matching masks.
 */
package com.mibetro.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibetro.common.BR;

public class FragmentChangeCountryBindingImpl extends FragmentChangeCountryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no id-only views, every view in the array is one of the bound views.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentChangeCountryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views: 0 the root layout, 1 the RecyclerView, 2 the placeholder, 3 the cover.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentChangeCountryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed slots: 0 filteredCountries, 1 nonFilteredCountries, 2
        // hasRunningNetworkCalls.
        super(bindingComponent, root, 3
            , (com.mibetro.common.ui.CoverView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.cover.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.placeholder.setTag(null);
        this.rv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 alone means a full refresh, and every mask in executeBindings contains
                // it.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.mibetro.common.settings.change_country.ChangeCountryVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.mibetro.common.settings.change_country.ChangeCountryVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in every mask, so a new model causes all three LiveData fields to be read
            // and registered again.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateLiveDataRegistration calls, and each case sets its own
        // bit: 0x1, 0x2 or 0x4.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFilteredCountries((androidx.lifecycle.MediatorLiveData<java.util.List<com.mibetro.data.remote.zookeeper.model.Country>>) object, fieldId);
            case 1 :
                return onChangeViewModelNonFilteredCountries((androidx.lifecycle.MutableLiveData<java.util.List<com.mibetro.data.remote.zookeeper.model.Country>>) object, fieldId);
            case 2 :
                return onChangeViewModelHasRunningNetworkCalls((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFilteredCountries(androidx.lifecycle.MediatorLiveData<java.util.List<com.mibetro.data.remote.zookeeper.model.Country>> ViewModelFilteredCountries, int fieldId) {
        // Only whole-value notices count; any other field id returns false and requests no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNonFilteredCountries(androidx.lifecycle.MutableLiveData<java.util.List<com.mibetro.data.remote.zookeeper.model.Country>> ViewModelNonFilteredCountries, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasRunningNetworkCalls(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelHasRunningNetworkCalls, int fieldId) {
        if (fieldId == BR._all) {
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
        synchronized(this) {
            // The derived bits above 0x10 are added only to this local copy, so they never carry
            // over to the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<com.mibetro.data.remote.zookeeper.model.Country> viewModelFilteredCountriesGetValue = null;
        // viewModel.nonFilteredCountries.getValue() == null
        boolean viewModelNonFilteredCountriesGetValueNull = false;
        // !(viewModel.hasRunningNetworkCalls.getValue())
        boolean viewModelHasRunningNetworkCallsGetValue1 = false;
        // viewModel.nonFilteredCountries.getValue()
        java.util.List<com.mibetro.data.remote.zookeeper.model.Country> viewModelNonFilteredCountriesGetValue = null;
        com.mibetro.common.settings.change_country.ChangeCountryVm viewModel = mViewModel;
        boolean placeholderVisible = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelHasRunningNetworkCalls = null;
        // viewModel.filteredCountries
        androidx.lifecycle.MediatorLiveData<java.util.List<com.mibetro.data.remote.zookeeper.model.Country>> viewModelFilteredCountries1 = null;
        // viewModel.nonFilteredCountries.getValue().size()
        int viewModelNonFilteredCountriesGetValueSize = 0;
        boolean viewModelNonFilteredCountriesGetValueSizeZero = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelHasRunningNetworkCalls1 = null;
        // viewModel.nonFilteredCountries
        androidx.lifecycle.MutableLiveData<java.util.List<com.mibetro.data.remote.zookeeper.model.Country>> viewModelNonFilteredCountries = null;
        java.lang.Boolean viewModelHasRunningNetworkCallsValue = null;

        // 0x1f is any input bit; the inner blocks narrow it to each source.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 means filteredCountries, the model or a full refresh, which are the only inputs
            // of the list shown in rv.
            if ((dirtyFlags & 0x19L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.filteredCountries
                        viewModelFilteredCountries1 = viewModel.getFilteredCountries();
                    }
                    // Slot 0 follows whatever LiveData the current model returns, which may be
                    // null.
                    updateLiveDataRegistration(0, viewModelFilteredCountries1);


                    if (viewModelFilteredCountries1 != null) {
                        // read viewModel.filteredCountries.getValue()
                        viewModelFilteredCountriesGetValue = viewModelFilteredCountries1.getValue();
                    }
            }
            // 0x1e adds hasRunningNetworkCalls to the model and full-refresh bits, because the
            // placeholder test built on this list also needs the running flag, so a change to
            // either one evaluates it again.
            if ((dirtyFlags & 0x1eL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.nonFilteredCountries
                        viewModelNonFilteredCountries = viewModel.getNonFilteredCountries();
                    }
                    updateLiveDataRegistration(1, viewModelNonFilteredCountries);


                    if (viewModelNonFilteredCountries != null) {
                        // read viewModel.nonFilteredCountries.getValue()
                        viewModelNonFilteredCountriesGetValue = viewModelNonFilteredCountries.getValue();
                    }


                    // read viewModel.nonFilteredCountries.getValue() == null
                    viewModelNonFilteredCountriesGetValueNull = (viewModelNonFilteredCountriesGetValue) == (null);
                // 0x40 marks a null list and 0x20 a non-null one; only 0x20 lets size() be called
                // below, so a null list never reaches it.
                if((dirtyFlags & 0x1eL) != 0) {
                    if(viewModelNonFilteredCountriesGetValueNull) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
            }
            // 0x1c means the running flag, the model or a full refresh, which are the inputs of
            // the cover.
            if ((dirtyFlags & 0x1cL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.hasRunningNetworkCalls
                        viewModelHasRunningNetworkCalls1 = viewModel.getHasRunningNetworkCalls();
                    }
                    // This registration and the one further down both use slot 2 with the value of
                    // getHasRunningNetworkCalls(), so a single notice sets 0x4.
                    updateLiveDataRegistration(2, viewModelHasRunningNetworkCalls1);


                    if (viewModelHasRunningNetworkCalls1 != null) {
                        // read viewModel.hasRunningNetworkCalls.getValue()
                        viewModelHasRunningNetworkCallsValue = viewModelHasRunningNetworkCalls1.getValue();
                    }
            }
        }

        // Worked case: an empty non-null list gives size 0 and sizeZero true, while a list of 3
        // gives false; a null list skips this block.
        if ((dirtyFlags & 0x20L) != 0) {

                if (viewModelNonFilteredCountriesGetValue != null) {
                    // read viewModel.nonFilteredCountries.getValue().size()
                    viewModelNonFilteredCountriesGetValueSize = viewModelNonFilteredCountriesGetValue.size();
                }


                // read viewModel.nonFilteredCountries.getValue().size() == 0
                viewModelNonFilteredCountriesGetValueSizeZero = (viewModelNonFilteredCountriesGetValueSize) == (0);
        }

        // A null list counts as empty, then 0x100 (null or empty) or 0x80 (has entries) is chosen,
        // and only 0x100 reads the running flag.
        if ((dirtyFlags & 0x1eL) != 0) {

            if (viewModelNonFilteredCountriesGetValueNull) {
                viewModelNonFilteredCountriesGetValueSizeZero = true;
            }
            if((dirtyFlags & 0x1eL) != 0) {
                if(viewModelNonFilteredCountriesGetValueSizeZero) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        // safeUnbox turns a null flag into false, so a missing value counts as not running and its
        // negation is true.
        if ((dirtyFlags & 0x100L) != 0) {

                if (viewModel != null) {
                    // read viewModel.hasRunningNetworkCalls
                    viewModelHasRunningNetworkCalls = viewModel.getHasRunningNetworkCalls();
                }
                updateLiveDataRegistration(2, viewModelHasRunningNetworkCalls);


                if (viewModelHasRunningNetworkCalls != null) {
                    // read viewModel.hasRunningNetworkCalls.getValue()
                    viewModelHasRunningNetworkCallsValue = viewModelHasRunningNetworkCalls.getValue();
                }

                // read !(viewModel.hasRunningNetworkCalls.getValue())
                viewModelHasRunningNetworkCallsGetValue1 = !ViewDataBinding.safeUnbox(viewModelHasRunningNetworkCallsValue);
        }

        if ((dirtyFlags & 0x1eL) != 0) {

            // Example: an empty list with running false gives true, so the placeholder shows;
            // running true gives false, and a non-empty list also gives false because the negated
            // flag keeps its false default when 0x80 skips the read.
            placeholderVisible = ((viewModelNonFilteredCountriesGetValueSizeZero) && (viewModelHasRunningNetworkCallsGetValue1));
        }
        // The cover gets the raw Boolean, which is null when there is no model or no value.
        if ((dirtyFlags & 0x1cL) != 0) {

            com.mibetro.common.widget.databinding.Adapters.bindVisibilityVisibleGone(this.cover, viewModelHasRunningNetworkCallsValue);
        }
        if ((dirtyFlags & 0x1eL) != 0) {

            com.mibetro.common.widget.databinding.Adapters.bindVisibilityVisibleGone(this.placeholder, placeholderVisible);
        }
        // The RecyclerView gets the filtered list, or null when the model or its value is missing.
        if ((dirtyFlags & 0x19L) != 0) {

            com.mibetro.common.widget.databinding.Adapters.bindRvData(this.rv, viewModelFilteredCountriesGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.filteredCountries
        flag 1 (0x2L): viewModel.nonFilteredCountries
        flag 2 (0x4L): viewModel.hasRunningNetworkCalls
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.nonFilteredCountries.getValue() != null
        flag 6 (0x40L): viewModel.nonFilteredCountries.getValue() == null
        flag 7 (0x80L): nonFilteredCountries not empty
        flag 8 (0x100L): nonFilteredCountries null or empty
    flag mapping end*/
}
