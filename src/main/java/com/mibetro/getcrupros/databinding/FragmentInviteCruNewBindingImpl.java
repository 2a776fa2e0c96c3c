/*
 * Connects an invite form to an `InviteVm`: a check box, a length-limited message box, a phone
 * number field with a country picker, and an invite button, all inside a root `ScrollView`. Each
 * `LiveData` value read from the view model is watched under a local field id from 0 to 4. A
 * change sets a dirty bit in `mDirtyFlags` through `onFieldChange` and asks for a rebind.
 * `executeBindings` then takes the bits and pushes only the affected values into the views. The
 * inverse listeners carry user edits back into the same `LiveData`, and a button click calls the
 * view model's invite action.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;

import androidx.databinding.InverseBindingListener;

import com.mibetro.getcrupros.generated.callback.OnClickListener;

/**
 * Acts as its own click target: the button's click listener is built with this object and forwards
 * to `_internalCallbackOnClick`.
 */
public class FragmentInviteCruNewBindingImpl extends FragmentInviteCruNewBinding implements OnClickListener.Listener {

    // IDs for views that don't have them and are not given an id in Java code
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.ScrollView mboundView0;
    // variables
    private com.mibetro.getcrupros.databinding.FragmentInviteCruNewBindingImpl.Function0Impl mViewModelSelectPhoneCountryKotlinJvmFunctionsFunction0;
    // listeners
    private InverseBindingListener isCruLeadandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.isCruLead.get()
            //         is viewModel.isCruLead.set((java.lang.Boolean) callbackArg_0)
            boolean callbackArg_0 = isCruLead.isChecked();
            // localize variables for thread safety
            // viewModel
            com.mibetro.getcrupros.ui.invite.InviteVm viewModel = mViewModel;
            // viewModel.isCruLead != null
            boolean viewModelIsCruLeadJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.isCruLead
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsCruLead = null;



            // The field is copied into a local first, so a concurrent `setViewModel` cannot swap
            // it between the null check and the write.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelIsCruLead = viewModel.isCruLead();

                viewModelIsCruLeadJavaLangObjectNull = (viewModelIsCruLead) != (null);
                if (viewModelIsCruLeadJavaLangObjectNull) {




                    // `setValue` notifies the observer registered under field id 0, which marks
                    // bit 0x1 and schedules a rebind that pushes the same value back to the check
                    // box.
                    viewModelIsCruLead.setValue(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Fires when the message container reports a text edit and copies its current text into
     * `viewModel.inviteMessage`.
     */
    private InverseBindingListener limitedLengthInputContaineronTextChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.inviteMessage.get()
            //         is viewModel.inviteMessage.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = com.mibetro.getcrupros.widget.LimitedLengthInputContainer.bindTextInverse(limitedLengthInputContainer);
            // localize variables for thread safety
            // viewModel.inviteMessage != null
            boolean viewModelInviteMessageJavaLangObjectNull = false;
            // viewModel
            com.mibetro.getcrupros.ui.invite.InviteVm viewModel = mViewModel;
            // viewModel.inviteMessage
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelInviteMessage = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                // A null view model or a null message `LiveData` drops the edit silently.
                viewModelInviteMessage = viewModel.getInviteMessage();

                viewModelInviteMessageJavaLangObjectNull = (viewModelInviteMessage) != (null);
                if (viewModelInviteMessageJavaLangObjectNull) {




                    viewModelInviteMessage.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Fires when the phone widget reports a new country and stores the widget's country code in
     * `viewModel.countryIso`.
     */
    private InverseBindingListener phoneNumberonCountryIsoChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.countryIso.get()
            //         is viewModel.countryIso.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = com.mibetro.common.widget.phone.PhoneNumberEdit.bindCountryIsoInverse(phoneNumber);
            // localize variables for thread safety
            // viewModel.countryIso != null
            boolean viewModelCountryIsoJavaLangObjectNull = false;
            // viewModel
            com.mibetro.getcrupros.ui.invite.InviteVm viewModel = mViewModel;
            // viewModel.countryIso
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCountryIso = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                // The country value is written only when both the view model and its `LiveData`
                // exist.
                viewModelCountryIso = viewModel.getCountryIso();

                viewModelCountryIsoJavaLangObjectNull = (viewModelCountryIso) != (null);
                if (viewModelCountryIsoJavaLangObjectNull) {




                    viewModelCountryIso.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Fires on phone number edits and copies the widget's number string into
     * `viewModel.phoneNumber`.
     */
    private InverseBindingListener phoneNumberonNumberChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.phoneNumber.get()
            //         is viewModel.phoneNumber.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = com.mibetro.common.widget.phone.PhoneNumberEdit.bindPhoneNumberInverse(phoneNumber);
            // localize variables for thread safety
            // viewModel.phoneNumber != null
            boolean viewModelPhoneNumberJavaLangObjectNull = false;
            // viewModel
            com.mibetro.getcrupros.ui.invite.InviteVm viewModel = mViewModel;
            // viewModel.phoneNumber
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhoneNumber = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPhoneNumber = viewModel.getPhoneNumber();

                viewModelPhoneNumberJavaLangObjectNull = (viewModelPhoneNumber) != (null);
                if (viewModelPhoneNumberJavaLangObjectNull) {




                    // Writing here sets bit 0x2 through `onFieldChange`, so the next rebind sends
                    // the number back to the widget.
                    viewModelPhoneNumber.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Bits 0x1 to 0x10 mark the five `LiveData` values, 0x20 a new view model and 0x40 a full
     * refresh. Starting at -1 makes every bit set, so `hasPendingBindings` is true from
     * construction on.
     */
    private long mDirtyFlags = -1L;

    /**
     * The 5 passed to `mapBindings` is the size of the bindings array, indexes 0 to 4, which the
     * private constructor unpacks.
     */
    public FragmentInviteCruNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private FragmentInviteCruNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 here is the local field count, matching the five ids used in
        // `updateLiveDataRegistration` and `onFieldChange`.
        super(bindingComponent, root, 5
            , (android.widget.Button) bindings[4]
            , (android.widget.CheckBox) bindings[1]
            , (com.mibetro.getcrupros.widget.LimitedLengthInputContainer) bindings[3]
            , (com.mibetro.common.widget.phone.PhoneNumberEdit) bindings[2]
            );
        // Tags are cleared once the views have been matched, so they no longer carry the binding
        // markers.
        this.invite.setTag(null);
        this.isCruLead.setTag(null);
        this.limitedLengthInputContainer.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.phoneNumber.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new com.mibetro.getcrupros.generated.callback.OnClickListener(this, 1);
        // Schedules the first full bind. It must come after `mCallback19` is built, because the
        // 0x40 pass installs that listener on the button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x40 lies inside every mask in `executeBindings`, so
                // any bits already pending are covered anyway.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit, including the initial -1, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 4, the same id `setViewModel` notifies, is accepted; any other id returns
     * false and the value is ignored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setViewModel((com.mibetro.getcrupros.ui.invite.InviteVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x20. Every read mask in `executeBindings` contains 0x20, so a new view model
     * re-reads all five values and replaces the country-picker wrapper.
     */
    public void setViewModel(com.mibetro.getcrupros.ui.invite.InviteVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(4);
        // Requests a rebind rather than running one, so several changes before the next frame are
        // applied in one `executeBindings`.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the registration order in `executeBindings`: 0 is `isCruLead`, 1
        // the phone number, 2 the country, 3 the message, 4 button enabled. Unknown ids return
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsCruLead((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelPhoneNumber((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCountryIso((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelInviteMessage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelInviteButtonEnabled((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsCruLead(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsCruLead, int fieldId) {
        // Only field id 0 counts as a change; any other id returns false and marks nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhoneNumber(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhoneNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCountryIso(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCountryIso, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelInviteMessage(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelInviteMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Also receives changes from a `MediatorLiveData`, which `LiveData` observation treats like
     * any other source.
     */
    private boolean onChangeViewModelInviteButtonEnabled(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelInviteButtonEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared under the lock. A change that arrives during the view
        // writes below sets fresh bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once, so the whole pass uses one view model even if `setViewModel` runs
        // concurrently.
        com.mibetro.getcrupros.ui.invite.InviteVm viewModel = mViewModel;
        boolean androidDatabindingsafeUnboxViewModelIsCruLeadGetViewModelInviteButtonEnableAndroidDatabindingsafeUnboxViewModelInviteButtonEnabledGet = false;
        boolean androidDatabindingsafeUnboxViewModelIsCruLeadGet = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhoneNumber = null;
        java.lang.Boolean viewModelIsCruLeadGet = null;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewModelInviteButtonEnabled = null;
        java.lang.String viewModelPhoneNumberGet = null;
        java.lang.Boolean viewModelInviteButtonEnabledGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelInviteMessage = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsCruLead = null;
        com.mibetro.getcrupros.databinding.FragmentInviteCruNewBindingImpl.Function0Impl viewModelSelectPhoneCountryKotlinJvmFunctionsFunction0 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCountryIso = null;
        java.lang.String viewModelInviteMessageGet = null;
        java.lang.String viewModelCountryIsoGet = null;

        // 0x7f is every bit, so a pass with no flags set skips all reads and all view writes.
        if ((dirtyFlags & 0x7fL) != 0) {


            // A null view model yields a null function, and `Function0Impl.setValue` also returns
            // null for a null model, so the picker is never handed a wrapper with no target.
            if ((dirtyFlags & 0x60L) != 0) {

                    // read viewModel::selectPhoneCountry
                    viewModelSelectPhoneCountryKotlinJvmFunctionsFunction0 = (((viewModel) == (null)) ? (com.mibetro.getcrupros.databinding.FragmentInviteCruNewBindingImpl.Function0Impl)null : ((com.mibetro.getcrupros.databinding.FragmentInviteCruNewBindingImpl.Function0Impl) (((mViewModelSelectPhoneCountryKotlinJvmFunctionsFunction0 == null) ? (mViewModelSelectPhoneCountryKotlinJvmFunctionsFunction0 = new com.mibetro.getcrupros.databinding.FragmentInviteCruNewBindingImpl.Function0Impl()) : mViewModelSelectPhoneCountryKotlinJvmFunctionsFunction0).setValue(viewModel))));
            }


            // Mask 0x61 means `isCruLead` changed, the view model changed, or a full refresh. For
            // example, only `isCruLead` changing gives flags 0x1, and 0x1 & 0x61 is non-zero,
            // while 0x1 & 0x62 is zero, so only this block runs.
            if ((dirtyFlags & 0x61L) != 0) {


                    // read viewModel.isCruLead
                    viewModelIsCruLead = ((viewModel) != (null)) ? viewModel.isCruLead() : null;

                    // Registering under id 0 moves the observer to the current `LiveData`, or
                    // drops it when null, so changes in the old instance stop marking this binding
                    // dirty.
                    updateLiveDataRegistration(0, viewModelIsCruLead);


                    // read viewModel.isCruLead.get()
                    viewModelIsCruLeadGet = ((viewModelIsCruLead) != (null)) ? viewModelIsCruLead.getValue() : null;


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isCruLead.get())
                    androidDatabindingsafeUnboxViewModelIsCruLeadGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsCruLeadGet);
            }
            // A null view model or null `LiveData` leaves the number null, and that null is still
            // passed to the widget.
            if ((dirtyFlags & 0x62L) != 0) {


                    // read viewModel.phoneNumber
                    viewModelPhoneNumber = ((viewModel) != (null)) ? viewModel.getPhoneNumber() : null;

                    updateLiveDataRegistration(1, viewModelPhoneNumber);


                    // read viewModel.phoneNumber.get()
                    viewModelPhoneNumberGet = ((viewModelPhoneNumber) != (null)) ? viewModelPhoneNumber.getValue() : null;
            }
            if ((dirtyFlags & 0x64L) != 0) {


                    // read viewModel.countryIso
                    viewModelCountryIso = ((viewModel) != (null)) ? viewModel.getCountryIso() : null;

                    updateLiveDataRegistration(2, viewModelCountryIso);


                    // read viewModel.countryIso.get()
                    viewModelCountryIsoGet = ((viewModelCountryIso) != (null)) ? viewModelCountryIso.getValue() : null;
            }
            // Message text is read on bit 0x8, a new view model, or a full refresh.
            if ((dirtyFlags & 0x68L) != 0) {


                    // read viewModel.inviteMessage
                    viewModelInviteMessage = ((viewModel) != (null)) ? viewModel.getInviteMessage() : null;

                    updateLiveDataRegistration(3, viewModelInviteMessage);


                    // read viewModel.inviteMessage.get()
                    viewModelInviteMessageGet = ((viewModelInviteMessage) != (null)) ? viewModelInviteMessage.getValue() : null;
            }
            // `safeUnbox` turns a null `Boolean` into false, so a missing view model or value
            // leaves the invite button disabled.
            if ((dirtyFlags & 0x70L) != 0) {


                    // read viewModel.inviteButtonEnabled
                    viewModelInviteButtonEnabled = ((viewModel) != (null)) ? viewModel.getInviteButtonEnabled() : null;

                    updateLiveDataRegistration(4, viewModelInviteButtonEnabled);


                    // read viewModel.inviteButtonEnabled.get()
                    viewModelInviteButtonEnabledGet = ((viewModelInviteButtonEnabled) != (null)) ? viewModelInviteButtonEnabled.getValue() : null;


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.inviteButtonEnabled.get())
                    androidDatabindingsafeUnboxViewModelIsCruLeadGetViewModelInviteButtonEnableAndroidDatabindingsafeUnboxViewModelInviteButtonEnabledGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelInviteButtonEnabledGet);
            }
        }
        // Only the enabled state is tied to this flag; the click listener below is installed once.
        if ((dirtyFlags & 0x70L) != 0) {

            this.invite.setEnabled(androidDatabindingsafeUnboxViewModelIsCruLeadGetViewModelInviteButtonEnableAndroidDatabindingsafeUnboxViewModelInviteButtonEnabledGet);
        }
        // Bit 0x40 is set only by `invalidateAll`, so listeners are attached on full refreshes and
        // never on ordinary value changes.
        if ((dirtyFlags & 0x40L) != 0) {

            this.invite.setOnClickListener(mCallback19);
            // Passes no checked-change handler of its own, only the inverse listener, so user taps
            // reach `isCruLead` through `isCruLeadandroidCheckedAttrChanged`.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.isCruLead, null, isCruLeadandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // A null `isCruLead` value unboxes to false and shows as unchecked.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.isCruLead, androidDatabindingsafeUnboxViewModelIsCruLeadGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // The message listener goes in with each text update rather than in the 0x40 block.
            com.mibetro.getcrupros.widget.LimitedLengthInputContainer.bindText(this.limitedLengthInputContainer, viewModelInviteMessageGet, limitedLengthInputContaineronTextChanged);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // The cast hands the wrapper over as a plain Kotlin function, so the widget can call
            // `selectPhoneCountry` without knowing this class.
            com.mibetro.common.widget.phone.PhoneNumberEdit.bindOnSelectPhoneCountry(this.phoneNumber, (kotlin.jvm.functions.Function0<kotlin.Unit>)viewModelSelectPhoneCountryKotlinJvmFunctionsFunction0);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // Country is pushed before the number, so the widget already holds the current country
            // when `bindPhoneNumber` receives the number.
            com.mibetro.common.widget.phone.PhoneNumberEdit.bindCountryIso(this.phoneNumber, viewModelCountryIsoGet, phoneNumberonCountryIsoChanged);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            com.mibetro.common.widget.phone.PhoneNumberEdit.bindPhoneNumber(this.phoneNumber, viewModelPhoneNumberGet, phoneNumberonNumberChange);
        }
    }
    /**
     * Built in the constructor with this binding and source id 1; it is the only click callback
     * here.
     */
    private final android.view.View.OnClickListener mCallback19;
    /**
     * The `sourceId` is not checked, because only one callback exists; a click with no view model
     * attached does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.mibetro.getcrupros.ui.invite.InviteVm viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            // Clicks on this form call `invitePro`; the customer form's click handler calls
            // `inviteCustomer` instead.
            viewModel.invitePro();
        }
    }
    /**
     * Adapts the view model's `selectPhoneCountry` method to a Kotlin `Function0`, so the phone
     * widget can call it without a lambda being made on every rebind.
     */
    public static class Function0Impl implements kotlin.jvm.functions.Function0<kotlin.Unit>{
        private com.mibetro.getcrupros.ui.invite.InviteVm value;
        public Function0Impl setValue(com.mibetro.getcrupros.ui.invite.InviteVm value) {
            this.value = value;
            // Returns null for a null model, so the caller stores null rather than a wrapper whose
            // `invoke` would dereference null.
            return ((value) == (null)) ? (null) : this;}
        @Override
        public kotlin.Unit invoke() {
            // Calls through the stored model; a wrapper is only handed out after a non-null
            // `setValue`.
            this.value.selectPhoneCountry();
        return null;
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel.isCruLead
        flag 1 (0x2L): viewModel.phoneNumber
        flag 2 (0x4L): viewModel.countryIso
        flag 3 (0x8L): viewModel.inviteMessage
        flag 4 (0x10L): viewModel.inviteButtonEnabled
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
