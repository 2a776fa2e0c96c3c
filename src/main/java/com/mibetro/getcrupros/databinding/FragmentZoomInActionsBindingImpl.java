/*
 * Binds a zoom-in settings screen to a ZoomInActionsVm: three Boolean LiveData values drive the
 * checked and enabled state of three check boxes, and clicks on two of those boxes call back into
 * the view model. Changes come in through setViewModel, invalidateAll or onFieldChange. Each of
 * these sets bits in mDirtyFlags and requests a rebind. executeBindings later takes a snapshot of
 * those bits and updates only the views whose inputs changed. Bit 0x10, set by invalidateAll and
 * therefore by the constructor, runs every block and is the only bit that attaches the click
 * listeners.
 */
package com.mibetro.getcrupros.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mibetro.getcrupros.R;

public class FragmentZoomInActionsBindingImpl extends FragmentZoomInActionsBinding implements com.mibetro.getcrupros.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 4 to 6 hold the three row layouts looked up by id. The root and the three check
        // boxes fill slots 0 to 3 of the seven-element array that the private constructor
        // receives.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.zoomInActionItem, 4);
        sViewsWithIds.put(R.id.allWOItem, 5);
        sViewsWithIds.put(R.id.extremeWOItem, 6);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    private final View.OnClickListener mCallback11;
    private final View.OnClickListener mCallback12;

    public FragmentZoomInActionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentZoomInActionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 matches the three local field ids (0 to 2) that onFieldChange handles. bindings[1]
        // to bindings[3] are the zoom-in, all and extreme check boxes, in that order.
        super(bindingComponent, root, 3
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.allWOCheckBox.setTag(null);
        this.extremeWOCheckBox.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.zoomInActionCheckBox.setTag(null);
        setRootTag(root);
        // These source ids are the ones _internalCallbackOnClick switches on: 1 belongs to the all
        // check box's listener and 2 to the extreme check box's listener.
        mCallback12 = new com.mibetro.getcrupros.generated.callback.OnClickListener(this, 2);
        mCallback11 = new com.mibetro.getcrupros.generated.callback.OnClickListener(this, 1);
        // Schedules the first full bind. Until it runs, the check boxes keep their layout
        // defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because 0x10 already satisfies every mask in
                // executeBindings, so any pending bits are covered.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is accepted and it is routed to setViewModel. Any other id returns
        // false, so the caller knows the variable was not consumed.
        if (4 == variableId) {
            setViewModel((com.mibetro.getcrupros.ui.settings.zoom.ZoomInActionsVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.mibetro.getcrupros.ui.settings.zoom.ZoomInActionsVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is part of all three value masks (0x19, 0x1a, 0x1c), so a new view model
            // re-reads and re-registers all three LiveData. It leaves the click listeners alone;
            // they read mViewModel at click time and need no rebind.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0, 1 and 2 are the slots given to updateLiveDataRegistration for the
        // weather, group-enabled and all LiveData. Returning true asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsWeatherWoChecked((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsGroupEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelIsAllWoChecked((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsWeatherWoChecked(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsWeatherWoChecked, int fieldId) {
        // Only fieldId 0 marks the value dirty. Any other id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsGroupEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsGroupEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsAllWoChecked(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsAllWoChecked, int fieldId) {
        if (fieldId == 0) {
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
            // Flags are copied and cleared under the lock, so a change that arrives while views
            // are being updated sets fresh bits for the next pass instead of being lost. Example:
            // if only isGroupEnabled fired, dirtyFlags is 0x2, so only the 0x1a blocks run and the
            // 0x19 and 0x1c blocks are skipped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mibetro.getcrupros.ui.settings.zoom.ZoomInActionsVm viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsWeatherWoChecked = null;
        boolean viewModelIsWeatherWoCheckedGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsGroupEnabled = null;
        boolean viewModelIsGroupEnabledGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsAllWoChecked = null;
        boolean viewModelIsAllWoCheckedGetValue = false;

        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x19L) != 0) {

                // read viewModel.isWeatherWoChecked()
                viewModelIsWeatherWoChecked = (viewModel != null) ? viewModel.isWeatherWoChecked() : null;

                // Moves the observer to whichever LiveData the current view model returns, or
                // drops it when that is null. safeUnbox then turns a null value into false.
                updateLiveDataRegistration(0, viewModelIsWeatherWoChecked);


                // read safeUnbox(viewModel.isWeatherWoChecked().getValue())
                viewModelIsWeatherWoCheckedGetValue = androidx.databinding.ViewDataBinding.safeUnbox((viewModelIsWeatherWoChecked != null) ? viewModelIsWeatherWoChecked.getValue() : null);
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                // read viewModel.isGroupEnabled()
                viewModelIsGroupEnabled = (viewModel != null) ? viewModel.isGroupEnabled() : null;

                updateLiveDataRegistration(1, viewModelIsGroupEnabled);


                // read safeUnbox(viewModel.isGroupEnabled().getValue())
                viewModelIsGroupEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox((viewModelIsGroupEnabled != null) ? viewModelIsGroupEnabled.getValue() : null);
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                // read viewModel.isAllWoChecked()
                viewModelIsAllWoChecked = (viewModel != null) ? viewModel.isAllWoChecked() : null;

                updateLiveDataRegistration(2, viewModelIsAllWoChecked);


                // read safeUnbox(viewModel.isAllWoChecked().getValue())
                viewModelIsAllWoCheckedGetValue = androidx.databinding.ViewDataBinding.safeUnbox((viewModelIsAllWoChecked != null) ? viewModelIsAllWoChecked.getValue() : null);
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.allWOCheckBox, viewModelIsAllWoCheckedGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.allWOCheckBox.setEnabled(viewModelIsGroupEnabledGetValue);
            this.extremeWOCheckBox.setEnabled(viewModelIsGroupEnabledGetValue);
            // The zoom-in box shows the group-enabled value as its checked state, and the same
            // value decides whether the other two boxes can be used.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.zoomInActionCheckBox, viewModelIsGroupEnabledGetValue);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Listeners are set only on a full invalidation. Because the constructor invalidates,
            // they are attached on the first bind.
            this.allWOCheckBox.setOnClickListener(mCallback11);
            this.extremeWOCheckBox.setOnClickListener(mCallback12);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.extremeWOCheckBox, viewModelIsWeatherWoCheckedGetValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.mibetro.getcrupros.ui.settings.zoom.ZoomInActionsVm viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // A click that arrives while no view model is set does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onClickAllWo();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onClickWeatherWo();
                }
                break;
            }
        }
    }

    // dirty flags start at all bits set so the first pass binds everything
    private long mDirtyFlags = 0xffffffffffffffffL;
    /*flag mapping
        flag 0 (0x1L): viewModel.isWeatherWoChecked
        flag 1 (0x2L): viewModel.isGroupEnabled
        flag 2 (0x4L): viewModel.isAllWoChecked
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
