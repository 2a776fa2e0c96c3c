/*
 * Binds the contacts screen layout to its view model. The only bound value is the view model's
 * hasRunningNetworkCalls LiveData, which decides whether the cover view is shown. executeBindings
 * reads that LiveData, registers it in observation slot 0 so later value changes come back through
 * onFieldChange, and passes its current value to the visibility adapter. The tabs, the
 * swipe-refresh layout and the pager are only located here, not bound.
 */
package com.mibetro.getcrupros.databinding;

import com.mibetro.getcrupros.R;

public class FragmentContactsBindingImpl extends FragmentContactsBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These three views have ids but no expressions, so they take indexes 2 to 4. The cover
        // view is 1 and the root 0, five slots in all, as passed to mapBindings.
        sViewsWithIds.put(R.id.tabs, 2);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 3);
        sViewsWithIds.put(R.id.vp, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    public FragmentContactsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentContactsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // One local field slot is reserved, used by the hasRunningNetworkCalls LiveData registered
        // at index 0.
        super(bindingComponent, root, 1
            , (com.mibetro.common.ui.CoverView) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[4]
            );
        this.coverView.setTag(null);
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 falls inside the 0x7 mask, so it forces both the full read and the
                // visibility update.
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
        if (4 == variableId) {
            setViewModel((com.mibetro.getcrupros.ui.contacts.ContactsVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.mibetro.getcrupros.ui.contacts.ContactsVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Marks the model as changed, so the next pass fetches the LiveData from the new model
            // and moves the registration to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, and its changes come from the LiveData
        // registered in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHasRunningNetworkCalls((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHasRunningNetworkCalls(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelHasRunningNetworkCalls, int fieldId) {
        // Field id 0 signals that the whole value changed. It sets bit 0x1, and returning true
        // lets the base class schedule a rebind.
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
        java.lang.Boolean viewModelHasRunningNetworkCalls = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelHasRunningNetworkCallsLiveData = null;
        com.mibetro.getcrupros.ui.contacts.ContactsVm viewModel = mViewModel;

        // 0x7 covers every bit, so a model change, a value change or invalidate-all each reread
        // the value.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.hasRunningNetworkCalls
                    viewModelHasRunningNetworkCallsLiveData = viewModel.getHasRunningNetworkCalls();
                }
                // Registers the current LiveData in slot 0 and drops the one observed before.
                // Passing null, as happens with no view model, leaves nothing observed.
                updateLiveDataRegistration(0, viewModelHasRunningNetworkCallsLiveData);

                if (viewModelHasRunningNetworkCallsLiveData != null) {
                    // read viewModel.hasRunningNetworkCalls.getValue()
                    viewModelHasRunningNetworkCalls = viewModelHasRunningNetworkCallsLiveData.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The value may be null when there is no view model or the LiveData holds nothing yet,
            // and the adapter receives it as is.
            com.mibetro.common.widget.databinding.Adapters.bindVisibilityVisibleGone(this.coverView, viewModelHasRunningNetworkCalls);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel.hasRunningNetworkCalls
        0x2L: viewModel
        0x4L: null (invalidate all)
    flag mapping end*/
}
