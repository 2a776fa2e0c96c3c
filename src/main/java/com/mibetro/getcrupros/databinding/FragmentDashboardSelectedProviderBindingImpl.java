/*
 * Binds the dashboard selected-provider layout to two LiveData values of its view model. The
 * current provider supplies the name text, enables the name view when a provider exists, and
 * drives the whole root through the visible/invisible adapter. The providers count shows the
 * selector container only when it is above 1. Each LiveData has its own observation slot, so a
 * change to one sets its own dirty bit, and executeBindings recomputes only the branch whose mask
 * covers that bit. The view-model bit and the invalidate-all bit are in both masks, so either one
 * reruns both branches.
 */
package com.mibetro.getcrupros.databinding;

import com.mibetro.getcrupros.R;

public class FragmentDashboardSelectedProviderBindingImpl extends FragmentDashboardSelectedProviderBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The id-only views take indexes 3 and 4, after the root at 0, the selector container at 1
        // and the provider text at 2, five slots in all.
        sViewsWithIds.put(R.id.spinner_arrow, 3);
        sViewsWithIds.put(R.id.openCruChats, 4);
    }
    // views
    private final android.widget.LinearLayout rootView;

    public FragmentDashboardSelectedProviderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentDashboardSelectedProviderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Two local field slots: 0 for currentProvider and 1 for providersCount, matching the
        // updateLiveDataRegistration calls.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[2]
            , (com.mibetro.getcrupros.ui.dashboard.wos.widget.PredefinedFilterCell) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            );
        this.currentProvider.setTag(null);
        this.rootView = (android.widget.LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.selectorContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in both 0xd and 0xe, so the first pass fills both branches.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setViewModel((com.mibetro.getcrupros.ui.dashboard.selected_provider.DashboardSelectedProviderVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.mibetro.getcrupros.ui.dashboard.selected_provider.DashboardSelectedProviderVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is also in both masks, so a new model rereads and re-registers both LiveData
            // values.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number tells which LiveData fired, and each handler sets its own bit.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCurrentProvider((androidx.lifecycle.MutableLiveData<com.mibetro.domain.model.provider.LinkedProvider>) object, fieldId);
            case 1 :
                return onChangeViewModelProvidersCount((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCurrentProvider(androidx.lifecycle.MutableLiveData<com.mibetro.domain.model.provider.LinkedProvider> ViewModelCurrentProvider, int fieldId) {
        // Field id 0 means the whole value changed. Bit 0x1 reruns only the provider branch.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProvidersCount(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelProvidersCount, int fieldId) {
        // Bit 0x2 reruns only the count branch.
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
        // Copies and clears the bits under the lock, so changes made during the pass schedule a
        // new one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCurrentProviderGetName = null;
        com.mibetro.getcrupros.ui.dashboard.selected_provider.DashboardSelectedProviderVm viewModel = mViewModel;
        com.mibetro.domain.model.provider.LinkedProvider viewModelCurrentProviderGetValue = null;
        boolean viewModelCurrentProviderGetValueJavaLangObjectNull = false;
        java.lang.Integer viewModelProvidersCountGetValue = null;
        int viewModelProvidersCount = 0;
        androidx.lifecycle.MutableLiveData<com.mibetro.domain.model.provider.LinkedProvider> viewModelCurrentProvider = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelProvidersCount2 = null;
        boolean viewModelProvidersCountSafeUnboxViewModelProvidersCountGetValueGt1 = false;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is 0x1, 0x4 and 0x8, every bit except the count bit. For example, a
            // providersCount change alone gives dirtyFlags 0x2, and 0x2 & 0xd is 0, so this branch
            // and its registration are skipped while the 0xe branch runs.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentProvider
                        viewModelCurrentProvider = viewModel.getCurrentProvider();
                    }
                    // Registering in slot 0 replaces any earlier LiveData there. With no view
                    // model, null is passed and nothing is observed.
                    updateLiveDataRegistration(0, viewModelCurrentProvider);

                    if (viewModelCurrentProvider != null) {
                        // read viewModel.currentProvider.getValue()
                        viewModelCurrentProviderGetValue = viewModelCurrentProvider.getValue();
                    }

                    // read viewModel.currentProvider.getValue() != null
                    viewModelCurrentProviderGetValueJavaLangObjectNull = (viewModelCurrentProviderGetValue) != (null);

                    // A null provider leaves the name null. The non-null flag computed just above
                    // is what sets the enabled state of the text and the root's visibility.
                    if (viewModelCurrentProviderGetValue != null) {
                        // read viewModel.currentProvider.getValue().getName()
                        viewModelCurrentProviderGetName = viewModelCurrentProviderGetValue.getName();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.providersCount
                        viewModelProvidersCount2 = viewModel.getProvidersCount();
                    }
                    updateLiveDataRegistration(1, viewModelProvidersCount2);

                    // safeUnbox below turns a missing value into 0. For example, a count of 2
                    // gives true and shows the selector, while 1, 0 or no value gives false and
                    // hides it through the visible/gone adapter.
                    if (viewModelProvidersCount2 != null) {
                        // read viewModel.providersCount.getValue()
                        viewModelProvidersCountGetValue = viewModelProvidersCount2.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.providersCount.getValue())
                    viewModelProvidersCount = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProvidersCountGetValue);

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.providersCount.getValue()) > 1
                    viewModelProvidersCountSafeUnboxViewModelProvidersCountGetValueGt1 = (viewModelProvidersCount) > (1);
            }
        }
        // All three updates share the same non-null flag and name. The root uses the
        // visible/invisible adapter, unlike the selector's visible/gone one.
        if ((dirtyFlags & 0xdL) != 0) {

            this.currentProvider.setEnabled(viewModelCurrentProviderGetValueJavaLangObjectNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentProvider, viewModelCurrentProviderGetName);
            com.mibetro.common.widget.databinding.Adapters.bindVisibilityVisibleInvisible(this.rootView, viewModelCurrentProviderGetValueJavaLangObjectNull);
        }
        // Runs whenever the count bit, the model bit or the invalidate bit is set, in step with
        // the 0xe compute branch.
        if ((dirtyFlags & 0xeL) != 0) {

            com.mibetro.common.widget.databinding.Adapters.bindVisibilityVisibleGone(this.selectorContainer, viewModelProvidersCountSafeUnboxViewModelProvidersCountGetValueGt1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel.currentProvider
        0x2L: viewModel.providersCount
        0x4L: viewModel
        0x8L: null (invalidate all)
    flag mapping end*/
}
