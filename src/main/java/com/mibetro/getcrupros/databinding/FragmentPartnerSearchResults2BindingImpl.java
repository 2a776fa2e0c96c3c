/*
 * Shows or hides three views from the view model's two LiveData values. Each input owns one bit in
 * mDirtyFlags: a new view model, a LiveData change or a full invalidation sets its bit, and then a
 * rebind is scheduled. executeBindings takes and clears those bits under the lock. It re-reads
 * only the LiveData whose bits or masks are hit and re-registers observers on them. Then it sets
 * visibility on the cover or on the two layouts. The binding holds the view model only through
 * mViewModel and observes its LiveData through local field ids 0 and 1.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibetro.common.widget.databinding.Adapters;
import com.mibetro.getcrupros.R;

/**
 * Partner search results binding: the results page (layout1) shows while the view model has
 * results, the no-results page (layout2) otherwise, and the cover while network calls run.
 */
public class FragmentPartnerSearchResults2BindingImpl extends FragmentPartnerSearchResults2Binding  {

    /**
     * Slots 1, 3 and 5 are bound through binding_N tags, so only the id-only views are listed.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The numbers are slots in the bindings array that mapBindings fills, so they must match
        // the casts in the private constructor: slot 2 is the ListView and slot 4 the Button.
        sViewsWithIds.put(R.id.srfProviderList, 2);
        sViewsWithIds.put(R.id.inviteNoResults, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentPartnerSearchResults2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree from root into a six-slot array, indices 0 to 5, which
        // the private constructor then unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private FragmentPartnerSearchResults2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: 0 observes hasRunningNetworkCalls, 1 observes showFirstLayout.
        super(bindingComponent, root, 2
            , (com.mibetro.common.ui.CoverView) bindings[5]
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ListView) bindings[2]
            );
        // The views are now held in fields, so the tags used to find them while mapping are
        // cleared.
        this.cover.setTag(null);
        this.layout1.setTag(null);
        this.layout2.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This sets flag 3 before any view model exists, so the first pass runs every binding and
        // shows the null-model state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // It assigns rather than ORs, which drops pending bits, but 0x8 lies in both masks
                // 0xd and 0xe (0x8 & 0xd = 0x8), so every binding reruns anyway.
                mDirtyFlags = 0x8L;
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
        // Only variable id 4, the view model, is known here; any other id returns false so the
        // caller learns this binding has no such variable.
        if (4 == variableId) {
            setViewModel((com.mibetro.getcrupros.ui.partner_search_results_fragment.PartnerSearchResultsVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.mibetro.getcrupros.ui.partner_search_results_fragment.PartnerSearchResultsVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies in both masks 0xd and 0xe, so a new view model, or null, makes the next
            // pass re-read both LiveData values and move both observers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the index given to updateLiveDataRegistration in executeBindings:
        // 0 for hasRunningNetworkCalls, 1 for showFirstLayout.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHasRunningNetworkCalls((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelShowFirstLayout((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHasRunningNetworkCalls(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelHasRunningNetworkCalls, int fieldId) {
        // Field id 0 means the observed LiveData's value changed; returning true tells the base
        // class that this binding is now dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowFirstLayout(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelShowFirstLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and zeroed in one locked step. A change that lands during this
            // pass then sets a fresh bit for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelHasRunningNetworkCalls = null;
        java.lang.Boolean viewModelHasRunningNetworkCallsGetValue = null;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewModelShowFirstLayout = null;
        java.lang.Boolean viewModelShowFirstLayoutGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowFirstLayoutGetValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowFirstLayoutGetValue1 = false;
        // The model is read once into a local, so both branches below see the same instance even
        // if setViewModel runs meanwhile.
        com.mibetro.getcrupros.ui.partner_search_results_fragment.PartnerSearchResultsVm viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {


                // Mask 0xd covers flags 0, 2 and 3: the network-call LiveData changed, the view
                // model was replaced, or all was invalidated.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.hasRunningNetworkCalls
                            viewModelHasRunningNetworkCalls = viewModel.getHasRunningNetworkCalls();
                        }
                        // This runs even when the LiveData is null, so the observer on a replaced
                        // model's LiveData is dropped rather than left in place.
                        updateLiveDataRegistration(0, viewModelHasRunningNetworkCalls);

                        if (viewModelHasRunningNetworkCalls != null) {
                            // read viewModel.hasRunningNetworkCalls.getValue()
                            viewModelHasRunningNetworkCallsGetValue = viewModelHasRunningNetworkCalls.getValue();
                        }
                }
                // Mask 0xe covers flags 1, 2 and 3. A change to hasRunningNetworkCalls alone (0x1)
                // skips this branch and leaves both layouts untouched.
                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.showFirstLayout
                            viewModelShowFirstLayout = viewModel.getShowFirstLayout();
                        }
                        // Registration must come before getValue so that any later change to this
                        // LiveData reaches onFieldChange with local id 1.
                        updateLiveDataRegistration(1, viewModelShowFirstLayout);

                        if (viewModelShowFirstLayout != null) {
                            // read viewModel.showFirstLayout.getValue()
                            viewModelShowFirstLayoutGetValue = viewModelShowFirstLayout.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showFirstLayout.getValue())
                        androidxDatabindingViewDataBindingSafeUnboxViewModelShowFirstLayoutGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowFirstLayoutGetValue);


                        // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showFirstLayout.getValue())
                        // (no value yet counts as no results)
                        androidxDatabindingViewDataBindingSafeUnboxViewModelShowFirstLayoutGetValue1 = !androidxDatabindingViewDataBindingSafeUnboxViewModelShowFirstLayoutGetValue;
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The boxed value goes to the adapter as it is, null included, when there is no model
            // or no value yet.
            Adapters.bindVisibilityVisibleGone(this.cover, viewModelHasRunningNetworkCallsGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            Adapters.bindVisibilityVisibleGone(this.layout1, viewModelShowFirstLayoutGetValue);
            // layout2 gets the negation of the unboxed value: true gives layout1 true and layout2
            // false, and null gives layout2 true.
            Adapters.bindVisibilityVisibleGone(this.layout2, androidxDatabindingViewDataBindingSafeUnboxViewModelShowFirstLayoutGetValue1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.hasRunningNetworkCalls
        flag 1 (0x2L): viewModel.showFirstLayout
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
