/*
 * Wires the filter layout's fragment host and offline banner and keeps the banner matched to a
 * TmpActivityVm's network state. A new view model or a LiveData change sets a dirty bit and
 * requests a rebind. executeBindings takes and clears the bits, re-registers the current
 * network-state LiveData in slot 0 and passes its value, possibly null, to
 * Adapters.bindOfflineBannerState.
 */
package com.mibetro.getcrupros.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibetro.common.tmp.TmpActivityVm;
import com.mibetro.getcrupros.R;

public class ActivityTmpFilterBindingImpl extends ActivityTmpFilterBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The fragment host is the only view found by id, in slot 2 of 3; slot 0 is the root layout
    // and slot 1 the banner.
    sViewsWithIds.put(R.id.nav_host_cruchats_filter, 2);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ActivityTmpFilterBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ActivityTmpFilterBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (androidx.fragment.app.FragmentContainerView) bindings[2]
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
      // Bit 0x4 comes only from a full invalidation, so the 0x7 test passes even before a view
      // model is set.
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
    // Variable id 4 is the only one handled, and the notify in setViewModel uses the same id.
    if (4 == variableId) {
      setViewModel((com.mibetro.common.tmp.TmpActivityVm) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable TmpActivityVm ViewModel) {
    this.mViewModel = ViewModel;
    synchronized (this) {
      // Bit 0x2 marks the view model itself as changed, which also forces its LiveData to be read
      // again.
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
          // A value change in slot 0 sets bit 0x1, and returning true tells the base class to
          // schedule a rebind.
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
      dirtyFlags = mDirtyFlags;
      // The flags are taken and zeroed together under the lock, so updates during binding are not
      // lost and trigger another pass.
      mDirtyFlags = 0;
    }
    androidx.lifecycle.LiveData<com.mibetro.domain.platform.network.state.NetworkState> viewModelNetworkState = null;
    com.mibetro.domain.platform.network.state.NetworkState viewModelNetworkStateGetValue = null;
    com.mibetro.common.tmp.TmpActivityVm viewModel = mViewModel;

    // For example, a LiveData change alone leaves 0x1, and 0x1 & 0x7 = 0x1, so the full
    // read-and-bind runs either way.
    if ((dirtyFlags & 0x7L) != 0) {


      if (viewModel != null) {
        // read viewModel.networkState
        viewModelNetworkState = viewModel.getNetworkState();
      }
      // Refreshed on each pass so observation follows the current view model's LiveData, or stops
      // when the view model is null.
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
