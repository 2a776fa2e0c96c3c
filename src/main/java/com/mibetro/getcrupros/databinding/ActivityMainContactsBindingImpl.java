/*
 * Binds the contacts layout's offline banner to the network state exposed by a TmpContactsVm.
 * Setting the view model, or a change in its observed LiveData, marks a dirty bit and requests a
 * rebind. executeBindings then reads and clears the bits, refreshes the LiveData observation in
 * slot 0 and hands its current value to Adapters.bindOfflineBannerState.
 */
package com.mibetro.getcrupros.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibetro.getcrupros.ui.contacts.TmpContactsVm;

public class ActivityMainContactsBindingImpl extends ActivityMainContactsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // No view is looked up by id. Of the 2 slots from mapBindings, slot 0 is the root layout and
    // slot 1 the banner.
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ActivityMainContactsBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ActivityMainContactsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field, slot 0, is reserved for observing the network-state LiveData.
    super(bindingComponent, root, 1
        , (com.mibetro.common.ui.OfflineModeBanner) bindings[1]
    );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.offlineBanner.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x4 is set by no other path; it only makes the 0x7 check below pass on a full
      // invalidation.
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
    // Any id other than 4 returns false without touching the view model.
    if (4 == variableId) {
      setViewModel((com.mibetro.getcrupros.ui.contacts.TmpContactsVm) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable TmpContactsVm ViewModel) {
    this.mViewModel = ViewModel;
    synchronized (this) {
      // Bit 0x2 records a new view model, and the notify below uses the same id 4 as setVariable.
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
          // Only fieldId 0 counts as a value change; it sets bit 0x1 and returns true so a rebind
          // follows.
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
      // The snapshot and reset happen together under the lock, so a change during binding sets new
      // bits and leads to another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.lifecycle.LiveData<com.mibetro.domain.platform.network.state.NetworkState> viewModelNetworkState = null;
    com.mibetro.getcrupros.ui.contacts.TmpContactsVm viewModel = mViewModel;
    com.mibetro.domain.platform.network.state.NetworkState viewModelNetworkStateGetValue = null;

    if ((dirtyFlags & 0x7L) != 0) {


      if (viewModel != null) {
        // read viewModel.networkState
        viewModelNetworkState = viewModel.getNetworkState();
      }
      // Called on every pass so slot 0 follows whichever LiveData the current view model returns,
      // or none when it is null.
      updateLiveDataRegistration(0, viewModelNetworkState);


      if (viewModelNetworkState != null) {
        // read viewModel.networkState.getValue()
        viewModelNetworkStateGetValue = viewModelNetworkState.getValue();
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {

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
