/*
 * Wires the main layout's views and keeps the offline banner in step with the view model's network
 * state. setViewModel, or a change in the observed LiveData, sets a dirty bit and requests a
 * rebind. executeBindings then takes and clears the bits, re-reads the network-state LiveData,
 * re-registers it in slot 0 and passes its value to Adapters.bindOfflineBannerState.
 */
package com.mibetro.getcrupros.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibetro.common.ui.main.MainVm;
import com.mibetro.getcrupros.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the nav host is looked up by id. Of the 3 slots, slot 0 is the root and slot 1 the
    // banner, which is found by its binding tag.
    sViewsWithIds.put(R.id.nav_host_main, 2);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ActivityMainBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (androidx.fragment.app.FragmentContainerView) bindings[2]
        , (com.mibetro.common.ui.OfflineModeBanner) bindings[1]
    );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.offlineBanner.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x4 is set by no other path; it makes a full invalidation pass the 0x7 check.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only variable id 4 is accepted and routed to setViewModel; any other id returns false.
    if (4 == variableId) {
      setViewModel((com.mibetro.common.ui.main.MainVm) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable MainVm ViewModel) {
    this.mViewModel = ViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeViewModelNetworkState((androidx.lifecycle.LiveData<com.mibetro.domain.platform.network.state.NetworkState>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelNetworkState(
      androidx.lifecycle.LiveData<com.mibetro.domain.platform.network.state.NetworkState> ViewModelNetworkState,
      int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          // Sets bit 0x1 and returns true so a rebind is scheduled; other field ids leave the
          // flags untouched.
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copies and clears the flags under the lock, so changes that arrive during binding set
      // fresh bits and trigger another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.lifecycle.LiveData<com.mibetro.domain.platform.network.state.NetworkState> viewModelNetworkState = null;
    com.mibetro.domain.platform.network.state.NetworkState viewModelNetworkStateGetValue = null;
    com.mibetro.common.ui.main.MainVm viewModel = mViewModel;

    // Any of the three bits triggers the same work. For example, setViewModel sets 0x2, and 0x2 &
    // 0x7 = 0x2, which is non-zero.
    if ((dirtyFlags & 0x7L) != 0) {


      if (viewModel != null) {
        // read viewModel.networkState
        viewModelNetworkState = viewModel.getNetworkState();
      }
      // Re-registering on each pass moves observation to the current view model's LiveData, or to
      // none when the view model is null.
      updateLiveDataRegistration(0, viewModelNetworkState);


      if (viewModelNetworkState != null) {
        // read viewModel.networkState.getValue()
        viewModelNetworkStateGetValue = viewModelNetworkState.getValue();
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // With no view model or no value yet, null is passed to the adapter.
      com.mibetro.common.widget.databinding.Adapters
          .bindOfflineBannerState(this.offlineBanner, viewModelNetworkStateGetValue);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.networkState
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
  flag mapping end*/
}
