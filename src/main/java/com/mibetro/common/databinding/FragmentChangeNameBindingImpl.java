/*
 * Binds the change-name screen's views to a ChangeNameVm: the clientName LiveData drives the name
 * field's text in both directions, the hasRunningNetworkCalls LiveData shows or hides the cover
 * view, and the keyboard's done action calls sendRequest. Setters and LiveData callbacks only set
 * bits in mDirtyFlags and ask for a rebind. executeBindings later reads and clears those bits and
 * updates only the views whose inputs changed. Text typed into name flows back through
 * nameandroidTextAttrChanged into clientName, which in turn marks the text binding dirty again.
 */
package com.mibetro.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.mibetro.common.BR;
import com.mibetro.common.generated.callback.Function0;

import kotlin.Unit;

public class FragmentChangeNameBindingImpl extends FragmentChangeNameBinding implements Function0.Listener {

    /**
     * There are no included layouts and no id lookup table, so mapBindings finds every bound view
     * by its binding tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    @Nullable
    private final kotlin.jvm.functions.Function0 mCallback2;
    /**
     * Runs when the name field's text changes, because the first bind installs it as a text
     * watcher. It copies the current text into viewModel.clientName, and drops the edit when
     * either the viewModel or its clientName is null.
     */
    @NonNull
    private InverseBindingListener nameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getClientName()
            //         is viewModel.getClientName().setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(name);
            // localize variables for thread safety
            // viewModel
            com.mibetro.common.settings.change_name.ChangeNameVm viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getClientName()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelClientName = null;
            // viewModel.getClientName() != null
            boolean viewModelClientNameJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelClientName = viewModel.getClientName();

                viewModelClientNameJavaLangObjectNull = (viewModelClientName) != (null);
                if (viewModelClientNameJavaLangObjectNull) {




                    viewModelClientName.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public FragmentChangeNameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: index 0 is the root FrameLayout, 1 is the name AutoCompleteTextView and 2
        // is the cover view, matching the casts in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentChangeNameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields, matching ids 0 (clientName) and 1
        // (hasRunningNetworkCalls) used by onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 2
            , (com.mibetro.common.ui.CoverView) bindings[2]
            , (android.widget.AutoCompleteTextView) bindings[1]
            );
        this.cover.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.mibetro.common.generated.callback.Function0(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so only bit 0x8 is set. Both the 0xd and 0xe masks in
                // executeBindings include 0x8, so a full invalidate refreshes every binding and
                // reattaches the listeners.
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
        if (BR.viewModel == variableId) {
            setViewModel((com.mibetro.common.settings.change_name.ChangeNameVm) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.mibetro.common.settings.change_name.ChangeNameVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both the 0xd and 0xe masks, so a new viewModel rebinds the text and
            // the cover visibility and re-registers both LiveData observers. A null viewModel
            // unregisters them and passes null to both adapters.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for clientName and 1 for
        // hasRunningNetworkCalls. Returning true makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelClientName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelHasRunningNetworkCalls((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelClientName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelClientName, int fieldId) {
        // A LiveData value change arrives as the whole-object id BR._all, and only that id marks
        // the field dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasRunningNetworkCalls(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelHasRunningNetworkCalls, int fieldId) {
        if (fieldId == BR._all) {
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
        // Flags are copied and cleared under the lock. A change that arrives while the views are
        // being updated therefore sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelClientNameGetValue = null;
        com.mibetro.common.settings.change_name.ChangeNameVm viewModel = mViewModel;
        java.lang.Boolean viewModelHasRunningNetworkCallsGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelClientName = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelHasRunningNetworkCalls = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd combines clientName (0x1), viewModel (0x4) and the first bind (0x8). Example: a
            // typed edit sets only 0x1. Since 0x1 & 0xd is non-zero and 0x1 & 0xe is zero, only
            // the text is read and rebound.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getClientName()
                        viewModelClientName = viewModel.getClientName();
                    }
                    // Called even with null, so switching to a null viewModel or a null clientName
                    // drops the old observer.
                    updateLiveDataRegistration(0, viewModelClientName);


                    if (viewModelClientName != null) {
                        // read viewModel.getClientName().getValue()
                        viewModelClientNameGetValue = viewModelClientName.getValue();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getHasRunningNetworkCalls()
                        viewModelHasRunningNetworkCalls = viewModel.getHasRunningNetworkCalls();
                    }
                    updateLiveDataRegistration(1, viewModelHasRunningNetworkCalls);


                    if (viewModelHasRunningNetworkCalls != null) {
                        // read viewModel.getHasRunningNetworkCalls().getValue()
                        viewModelHasRunningNetworkCallsGetValue = viewModelHasRunningNetworkCalls.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            com.mibetro.common.widget.databinding.Adapters.bindVisibilityVisibleGone(this.cover, viewModelHasRunningNetworkCallsGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, viewModelClientNameGetValue);
        }
        // Only invalidateAll sets bit 0x8. The done-key callback and the text watcher are
        // therefore attached on the first bind and on any later full invalidate, not on each data
        // change.
        if ((dirtyFlags & 0x8L) != 0) {

            com.mibetro.common.widget.databinding.Adapters.bindKeyboardActionDone(this.name, mCallback2);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.name, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameandroidTextAttrChanged);
        }
    }
    /**
     * Runs when the done action fires on name. It sends the request through the current viewModel,
     * does nothing when none is set, and returns null as its result.
     */
    @Override
    public final Unit _internalCallbackInvoke(int sourceId) {
        // localize variables for thread safety
        // viewModel
        com.mibetro.common.settings.change_name.ChangeNameVm viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.sendRequest();
        }

        return null;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.clientName
        flag 1 (0x2L): viewModel.hasRunningNetworkCalls
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
